// Stand-in for the Play APK-expansion zip library (com.android.vending.expansion.zipfile, not
// served): opens the expansion files as one ZipResourceFile, later files overriding earlier ones.
package com.android.vending.expansion.zipfile;

import java.io.IOException;

public class APKExpansionSupport {

    private APKExpansionSupport() {
    }

    // Null when there is no file.
    public static ZipResourceFile getResourceZipFile(String[] expansionFiles) throws IOException {
        ZipResourceFile apkExpansionFile = null;
        for (String expansionFilePath : expansionFiles) {
            if (apkExpansionFile == null) {
                apkExpansionFile = new ZipResourceFile(expansionFilePath);
            } else {
                apkExpansionFile.addPatchFile(expansionFilePath);
            }
        }
        return apkExpansionFile;
    }
}
