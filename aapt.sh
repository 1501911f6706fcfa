#!/usr/bin/env bash
# Compiles the app's and the libraries' resources with aapt: R classes for every package (the app's,
# com.garlano.itunerlib, com.garlano.mytuner.dataprovider and each library, same ids) and the
# resource table that Robolectric loads. Ids are constants: the app's code switches on them.
set -euo pipefail
t=${1:-target}; mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
libs=(); pkgs=(com.garlano.itunerlib com.garlano.mytuner.dataprovider)
for a in $t/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d" classes.jar AndroidManifest.xml 'res/*' 'libs/*' 2>/dev/null || true
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*' || [ $? -eq 11 ]
  # The old support library lends classes only: its resources clash with androidx's.
  case ${d##*/} in com.android.support.*) continue ;; esac
  [ -d "$d/res" ] && libs+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${libs[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r --extra-packages "$extra" -F $t/resources.ap_
# The project ships its own com.garlano.myalarm.Manifest.
rm -f $t/generated-sources/r/com/garlano/myalarm/Manifest.java
cat > $t/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(realpath $t)/resources.ap_
android_custom_package=com.garlano.myalarm
EOT
