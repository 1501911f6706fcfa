/*
 * Wraps one object whose meaning depends on which constructor built the instance: a block-mixing
 * state, a view group's overlay, a Crashlytics settings file, a handler registry holder, or a
 * renderer owner. Each method casts that shared field to the one type it needs, so a method only
 * works on an instance made by the matching constructor. readCachedSettings loads and parses the
 * JSON settings file. zza_3 sends each entry of a response to a name-keyed handler, and zza
 * spreads a 256-byte block across many fields of a state object. addDsidCookieHeaders is static
 * and uses no instance state, and createRenderers builds a fresh two-renderer array on each call.
 */
package androidx.transition;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.internal.ads.zzanz;
import com.google.android.gms.internal.ads.zzaoy;
import com.google.android.gms.internal.ads.zzcnb;
import com.google.android.gms.internal.ads.zzcvc;
import com.google.android.gms.internal.ads.zzcve;
import com.google.android.gms.internal.ads.zzcvf;
import com.google.android.gms.internal.ads.zzdbu;
import com.google.android.gms.internal.ads.zzfiv;
import com.google.android.gms.internal.ads.zzfix;
import com.google.android.gms.internal.ads.zzfmm;
import com.google.android.gms.internal.ads.zzgr;
import com.google.android.gms.internal.ads.zzio;
import com.google.android.gms.internal.ads.zznb;
import com.google.android.gms.internal.ads.zzne;
import com.google.android.gms.internal.ads.zzog;
import com.google.android.gms.internal.ads.zzoi;
import com.google.android.gms.internal.ads.zzos;
import com.google.android.gms.internal.ads.zzoy;
import com.google.android.gms.internal.ads.zzxh;
import com.google.firebase.crashlytics.internal.common.CommonUtils;
import com.google.firebase.crashlytics.internal.persistence.FileStore;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class ViewGroupOverlayApi18 implements zzanz, zzfmm {
    /**
     * Holds whatever the constructor was given. It is never reassigned, and each method casts it
     * to its own expected type, so calling a method on an instance built for a different purpose
     * throws ClassCastException. readCachedSettings is the exception because its cast sits inside
     * a catch-all try block.
     */
    public final Object mViewGroupOverlay;

    /**
     * Java picks this overload at compile time for a zzaoy argument. Only the block-mixing zza
     * method relies on the field being a zzaoy.
     */
    public ViewGroupOverlayApi18(zzaoy state) {
        this.mViewGroupOverlay = state;
    }

    /**
     * Returns the parsed settings object, or null when the file is absent or anything fails while
     * reading or parsing. Success is the only path that yields a non-null result.
     */
    public final JSONObject readCachedSettings() {
        // Level 3 is Log.DEBUG. Checking isLoggable first skips the call entirely when debug
        // output is off for this tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", (Throwable) null);
        }
        JSONObject jsonObject = null;
        FileInputStream fileInputStream = null;
        try {
            // The cast is inside the try block, so a field that is not a File, or is null, lands
            // in the catch below and the method returns null instead of throwing.
            File file = (File) this.mViewGroupOverlay;
            // A missing file is treated as normal. It returns null after at most a verbose (level
            // 2) message and never logs an error.
            if (!file.exists()) {
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", (Throwable) null);
                }
                return null;
            }
            // The whole file is read into one string before parsing. An empty or malformed file
            // makes the JSONObject constructor throw JSONException, which the catch handles.
            fileInputStream = new FileInputStream(file);
            String streamToString = CommonUtils.streamToString(fileInputStream);
            jsonObject = new JSONObject(streamToString);
            return jsonObject;
        } catch (Exception e) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e);
            return jsonObject;
        } finally {
            // Runs on all three exits, including the early return for a missing file. In that
            // case, and when the FileInputStream constructor itself throws, fileInputStream is
            // still null when it is passed to closeOrLog.
            CommonUtils.closeOrLog(fileInputStream, "Error while closing settings cache file.");
        }
    }

    // Passes each entry's JSON to the handler registered under its name.
    @Override
    public final Object zza_3(Object obj) {
        // The registry holds two name-keyed maps. zza maps names to handlers that take the entry's
        // JSONObject, and zzb maps names to handlers that take a flat String map.
        zzcvc handlers = ((zzdbu) this.mViewGroupOverlay).zzd;
        zzfix response = (zzfix) obj;
        // Entries are handled in list order, and the cast to ArrayList is unchecked. If the list
        // were null, the for-each would throw NullPointerException before any handler runs.
        for (zzfiv entry : (ArrayList<zzfiv>) response.zzb.zzc) {
            // The zza map is consulted first, so a name registered in both maps reaches only the
            // JSONObject handler. A name registered in neither map is skipped without any message.
            if (handlers.zza.containsKey(entry.zza)) {
                ((zzcvf) handlers.zza.get(entry.zza)).zza(entry.zzb);
            } else if (handlers.zzb.containsKey(entry.zza)) {
                zzcve mapHandler = (zzcve) handlers.zzb.get(entry.zza);
                JSONObject params = entry.zzb;
                // A new map is built for each entry. It is filled only from the top-level keys of
                // the entry's JSON object.
                HashMap hashMap = new HashMap();
                Iterator<String> keys = params.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optString turns non-string values into their text form, so nested structure
                    // arrives as JSON text. For example, {"a":1,"b":{"c":true}} becomes "a" to "1"
                    // and "b" to "{\"c\":true}".
                    String value = params.optString(key);
                    if (value != null) {
                        hashMap.put(key, value);
                    }
                }
                mapHandler.zza(hashMap);
            }
        }
        // Returns the same response object it received, not a copy, whatever the handlers did with
        // its entries.
        return response;
    }

    /**
     * Overload resolution selects this constructor for arguments whose static type matches none of
     * the more specific overloads. The object is stored as given.
     */
    public ViewGroupOverlayApi18(Object obj) {
        this.mViewGroupOverlay = obj;
    }

    public ViewGroupOverlayApi18(ViewGroup group) {
        // Stores the group's ViewGroupOverlay (available from API 18), not the group itself. A
        // null group throws NullPointerException here.
        this.mViewGroupOverlay = group.getOverlay();
    }

    public ViewGroupOverlayApi18(FileStore store) {
        // This only names a path under the store's Crashlytics directory and creates nothing on
        // disk. readCachedSettings needs an instance built by this constructor.
        this.mViewGroupOverlay = new File(store.crashlyticsDir, "com.crashlytics.settings.json");
    }

    /**
     * Static, so it never touches the instance field. It adds up to two header entries to map, and
     * Map.put overwrites any existing value under the same key.
     */
    public static void addDsidCookieHeaders(Map map, JSONObject jsonObject) {
        // A null settings object leaves the map unchanged and logs nothing.
        if (jsonObject != null) {
            // optJSONObject returns null both when "pii" is absent and when it is not an object.
            // Either case leads to the message passed to zze.zza instead of any map change.
            JSONObject optJSONObject = jsonObject.optJSONObject("pii");
            if (optJSONObject != null) {
                // Each value is copied only when non-empty. The "" default means an absent key
                // counts as empty, so pii {"doritos":"a"} adds one entry and pii {"doritos_v2":""}
                // adds none.
                if (!TextUtils.isEmpty(optJSONObject.optString("doritos", ""))) {
                    map.put("x-afma-drt-cookie", optJSONObject.optString("doritos", ""));
                }
                if (!TextUtils.isEmpty(optJSONObject.optString("doritos_v2", ""))) {
                    map.put("x-afma-drt-v2-cookie", optJSONObject.optString("doritos_v2", ""));
                    // Both return statements simply end the method. The v2 check is the last step
                    // whichever way it goes.
                    return;
                }
                return;
            }
            zze.zza("DSID signal does not exist.");
        }
    }

    // Reads 64 little-endian words from the input and mixes them into the state's fields.
    @Override
    public final void zza(byte[] input, byte[] output) {
        // The state object is only written in this method, never read. Every field it receives
        // therefore depends on the 256 input bytes alone, not on earlier calls.
        zzaoy state = (zzaoy) this.mViewGroupOverlay;
        // Word k is built from bytes 4k to 4k+3, so input needs at least 256 bytes or an
        // ArrayIndexOutOfBoundsException is thrown. The & 0xff mask stops Java's signed bytes from
        // sign-extending. Without it, byte 0x80 would become 0xFFFFFF80 and overwrite the higher
        // bytes.
        int x0 = input[0] & 0xff | (input[1] & 0xff) << 8 | (input[2] & 0xff) << 16 | (input[3] & 0xff) << 24;
        // A chained assignment keeps word 1 as a local for later use and also stores it in zzb.
        int x1 = state.zzb = input[4] & 0xff | (input[5] & 0xff) << 8 | (input[6] & 0xff) << 16
                | (input[7] & 0xff) << 24;
        int x2 = input[8] & 0xff | (input[9] & 0xff) << 8 | (input[10] & 0xff) << 16 | (input[11] & 0xff) << 24;
        int x3 = state.zzd = input[12] & 0xff | (input[13] & 0xff) << 8 | (input[14] & 0xff) << 16
                | (input[15] & 0xff) << 24;
        int x4 = input[16] & 0xff | (input[17] & 0xff) << 8 | (input[18] & 0xff) << 16 | (input[19] & 0xff) << 24;
        int x5 = state.zzf = input[20] & 0xff | (input[21] & 0xff) << 8 | (input[22] & 0xff) << 16
                | (input[23] & 0xff) << 24;
        int x6 = input[24] & 0xff | (input[25] & 0xff) << 8 | (input[26] & 0xff) << 16 | (input[27] & 0xff) << 24;
        int x7 = state.zzh = input[28] & 0xff | (input[29] & 0xff) << 8 | (input[30] & 0xff) << 16
                | (input[31] & 0xff) << 24;
        int x8 = input[32] & 0xff | (input[33] & 0xff) << 8 | (input[34] & 0xff) << 16 | (input[35] & 0xff) << 24;
        int x9 = input[36] & 0xff;
        // Reading the low byte into a separate local first gives the same word, because | is
        // order-independent. For example, bytes 01 02 00 00 still give 0x0201.
        int x10 = state.zzj = (input[37] & 0xff) << 8 | x9 | (input[38] & 0xff) << 16 | (input[39] & 0xff) << 24;
        int x11 = input[40] & 0xff;
        int x12 = (input[41] & 0xff) << 8 | x11 | (input[42] & 0xff) << 16 | (input[43] & 0xff) << 24;
        int x13 = input[44] & 0xff;
        int x14 = state.zzl = (input[45] & 0xff) << 8 | x13 | (input[46] & 0xff) << 16 | (input[47] & 0xff) << 24;
        int x15 = input[48] & 0xff;
        int x16 = (input[49] & 0xff) << 8 | x15 | (input[50] & 0xff) << 16 | (input[51] & 0xff) << 24;
        int x17 = input[52] & 0xff;
        // Word 13 is stored only into zzn and is not used again in this method. Words 34, 48, 52
        // and 62 are treated the same way.
        state.zzn = (input[53] & 0xff) << 8 | x17 | (input[54] & 0xff) << 16 | (input[55] & 0xff) << 24;
        int x18 = input[56] & 0xff | (input[57] & 0xff) << 8 | (input[58] & 0xff) << 16 | (input[59] & 0xff) << 24;
        int x19 = input[60] & 0xff;
        int x20 = state.zzp = (input[61] & 0xff) << 8 | x19 | (input[62] & 0xff) << 16 | (input[63] & 0xff) << 24;
        int x21 = input[64] & 0xff;
        int x22 = (input[65] & 0xff) << 8 | x21 | (input[66] & 0xff) << 16 | (input[67] & 0xff) << 24;
        int x23 = input[68] & 0xff;
        int x24 = state.zzr = (input[69] & 0xff) << 8 | x23 | (input[70] & 0xff) << 16 | (input[71] & 0xff) << 24;
        int x25 = input[72] & 0xff;
        int x26 = (input[73] & 0xff) << 8 | x25 | (input[74] & 0xff) << 16 | (input[75] & 0xff) << 24;
        int x27 = input[76] & 0xff;
        int x28 = state.zzt = (input[77] & 0xff) << 8 | x27 | (input[78] & 0xff) << 16 | (input[79] & 0xff) << 24;
        int x29 = input[80] & 0xff;
        int x30 = (input[81] & 0xff) << 8 | x29 | (input[82] & 0xff) << 16 | (input[83] & 0xff) << 24;
        int x31 = input[84] & 0xff;
        int x32 = state.zzv = (input[85] & 0xff) << 8 | x31 | (input[86] & 0xff) << 16 | (input[87] & 0xff) << 24;
        int x33 = input[88] & 0xff;
        int x34 = (input[89] & 0xff) << 8 | x33 | (input[90] & 0xff) << 16 | (input[91] & 0xff) << 24;
        int x35 = input[92] & 0xff;
        int x36 = state.zzx = (input[93] & 0xff) << 8 | x35 | (input[94] & 0xff) << 16 | (input[95] & 0xff) << 24;
        int x37 = input[96] & 0xff;
        int x38 = (input[97] & 0xff) << 8 | x37 | (input[98] & 0xff) << 16 | (input[99] & 0xff) << 24;
        int x39 = input[100] & 0xff;
        int x40 = state.zzz = (input[101] & 0xff) << 8 | x39 | (input[102] & 0xff) << 16 | (input[103] & 0xff) << 24;
        int x41 = input[104] & 0xff;
        int x42 = (input[105] & 0xff) << 8 | x41 | (input[106] & 0xff) << 16 | (input[107] & 0xff) << 24;
        int x43 = input[108] & 0xff;
        int x44 = state.zzB = (input[109] & 0xff) << 8 | x43 | (input[110] & 0xff) << 16 | (input[111] & 0xff) << 24;
        int x45 = input[112] & 0xff;
        int x46 = (input[113] & 0xff) << 8 | x45 | (input[114] & 0xff) << 16 | (input[115] & 0xff) << 24;
        int x47 = input[116] & 0xff;
        int x48 = (input[117] & 0xff) << 8 | x47 | (input[118] & 0xff) << 16 | (input[119] & 0xff) << 24;
        // Assigning after building the local has the same effect as the chained assignments used
        // elsewhere.
        state.zzD = x48;
        int x49 = input[120] & 0xff;
        int x50 = (input[121] & 0xff) << 8 | x49 | (input[122] & 0xff) << 16 | (input[123] & 0xff) << 24;
        int x51 = input[124] & 0xff;
        int x52 = (input[125] & 0xff) << 8 | x51 | (input[126] & 0xff) << 16 | (input[127] & 0xff) << 24;
        state.zzF = x52;
        int x53 = input[128] & 0xff;
        int x54 = (input[129] & 0xff) << 8 | x53 | (input[130] & 0xff) << 16 | (input[131] & 0xff) << 24;
        int x55 = input[132] & 0xff;
        int x56 = (input[133] & 0xff) << 8 | x55 | (input[134] & 0xff) << 16 | (input[135] & 0xff) << 24;
        int x57 = input[136] & 0xff;
        state.zzI = (input[137] & 0xff) << 8 | x57 | (input[138] & 0xff) << 16 | (input[139] & 0xff) << 24;
        int x58 = input[140] & 0xff | (input[141] & 0xff) << 8 | (input[142] & 0xff) << 16 | (input[143] & 0xff) << 24;
        int x59 = input[144] & 0xff;
        int x60 = (input[145] & 0xff) << 8 | x59 | (input[146] & 0xff) << 16 | (input[147] & 0xff) << 24;
        int x61 = input[148] & 0xff;
        int x62 = (input[149] & 0xff) << 8 | x61 | (input[150] & 0xff) << 16 | (input[151] & 0xff) << 24;
        state.zzL = x62;
        int x63 = input[152] & 0xff;
        int x64 = (input[153] & 0xff) << 8 | x63 | (input[154] & 0xff) << 16 | (input[155] & 0xff) << 24;
        int x65 = input[156] & 0xff;
        int x66 = (input[157] & 0xff) << 8 | x65 | (input[158] & 0xff) << 16 | (input[159] & 0xff) << 24;
        state.zzN = x66;
        int x67 = input[160] & 0xff;
        int x68 = (input[161] & 0xff) << 8 | x67 | (input[162] & 0xff) << 16 | (input[163] & 0xff) << 24;
        int x69 = input[164] & 0xff;
        int x70 = (input[165] & 0xff) << 8 | x69 | (input[166] & 0xff) << 16 | (input[167] & 0xff) << 24;
        state.zzP = x70;
        int x71 = input[168] & 0xff;
        int x72 = (input[169] & 0xff) << 8 | x71 | (input[170] & 0xff) << 16 | (input[171] & 0xff) << 24;
        int x73 = input[172] & 0xff;
        int x74 = state.zzR = (input[173] & 0xff) << 8 | x73 | (input[174] & 0xff) << 16 | (input[175] & 0xff) << 24;
        int x75 = input[176] & 0xff;
        int x76 = (input[177] & 0xff) << 8 | x75 | (input[178] & 0xff) << 16 | (input[179] & 0xff) << 24;
        int x77 = input[180] & 0xff;
        int x78 = (input[181] & 0xff) << 8 | x77 | (input[182] & 0xff) << 16 | (input[183] & 0xff) << 24;
        state.zzT = x78;
        int x79 = input[184] & 0xff;
        int x80 = (input[185] & 0xff) << 8 | x79 | (input[186] & 0xff) << 16 | (input[187] & 0xff) << 24;
        int x81 = input[188] & 0xff;
        int x82 = (input[189] & 0xff) << 8 | x81 | (input[190] & 0xff) << 16 | (input[191] & 0xff) << 24;
        state.zzV = x82;
        int x83 = input[192] & 0xff;
        state.zzW = (input[193] & 0xff) << 8 | x83 | (input[194] & 0xff) << 16 | (input[195] & 0xff) << 24;
        int x84 = input[196] & 0xff | (input[197] & 0xff) << 8 | (input[198] & 0xff) << 16 | (input[199] & 0xff) << 24;
        int x85 = input[200] & 0xff;
        int x86 = (input[201] & 0xff) << 8 | x85 | (input[202] & 0xff) << 16 | (input[203] & 0xff) << 24;
        int x87 = input[204] & 0xff;
        int x88 = state.zzZ = (input[205] & 0xff) << 8 | x87 | (input[206] & 0xff) << 16 | (input[207] & 0xff) << 24;
        int x89 = input[208] & 0xff;
        state.zzaa = (input[209] & 0xff) << 8 | x89 | (input[210] & 0xff) << 16 | (input[211] & 0xff) << 24;
        int x90 = input[212] & 0xff | (input[213] & 0xff) << 8 | (input[214] & 0xff) << 16 | (input[215] & 0xff) << 24;
        int x91 = input[216] & 0xff;
        int x92 = (input[217] & 0xff) << 8 | x91 | (input[218] & 0xff) << 16 | (input[219] & 0xff) << 24;
        int x93 = input[220] & 0xff;
        int x94 = (input[221] & 0xff) << 8 | x93 | (input[222] & 0xff) << 16 | (input[223] & 0xff) << 24;
        int x95 = input[224] & 0xff;
        int x96 = (input[225] & 0xff) << 8 | x95 | (input[226] & 0xff) << 16 | (input[227] & 0xff) << 24;
        int x97 = input[228] & 0xff;
        int x98 = (input[229] & 0xff) << 8 | x97 | (input[230] & 0xff) << 16 | (input[231] & 0xff) << 24;
        state.zzaf = x98;
        int x99 = input[232] & 0xff;
        int x100 = (input[233] & 0xff) << 8 | x99 | (input[234] & 0xff) << 16 | (input[235] & 0xff) << 24;
        int x101 = input[236] & 0xff;
        int x102 = state.zzah = (input[237] & 0xff) << 8 | x101 | (input[238] & 0xff) << 16
                | (input[239] & 0xff) << 24;
        int x103 = input[240] & 0xff;
        int x104 = (input[241] & 0xff) << 8 | x103 | (input[242] & 0xff) << 16 | (input[243] & 0xff) << 24;
        int x105 = input[244] & 0xff;
        int x106 = (input[245] & 0xff) << 8 | x105 | (input[246] & 0xff) << 16 | (input[247] & 0xff) << 24;
        state.zzaj = x106;
        int x107 = input[248] & 0xff;
        state.zzak = (input[249] & 0xff) << 8 | x107 | (input[250] & 0xff) << 16 | (input[251] & 0xff) << 24;
        int x108 = input[252] & 0xff;
        int x109 = (input[253] & 0xff) << 8 | x108 | (input[254] & 0xff) << 16;
        // Word 63 is assembled in two steps with the same result. If the top byte is 0x80 or
        // above, the int becomes negative, which is harmless because only bitwise operators
        // follow.
        int x110 = (0xff & input[255]) << 24 | x109;
        // From here on only &, |, ^ and ~ appear, with no shifts or arithmetic. Each bit of every
        // result therefore depends only on the same bit position of the input words.
        int x111 = x82 & x66;
        int x112 = ~x66;
        int x113 = x70 & x56;
        int x114 = ~x70;
        int x115 = x56 & x114;
        int x116 = x56 & ~x115;
        int x117 = x70 ^ x56;
        int x118 = ~x56;
        int x119 = x70 & x118;
        int x120 = x56 | x119;
        int x121 = ~x52;
        int x122 = x66 & x121;
        int x123 = x82 & x122;
        int x124 = x82 & x121;
        int x125 = x66 | x52;
        int x126 = x66 ^ x52;
        int x127 = x82 & x126;
        int x128 = x126 ^ x127;
        int x129 = x126 ^ x82 & ~x126;
        int x130 = x66 & x52;
        int x131 = x82 & ~(x52 & ~x130);
        int x132 = x122 ^ x131;
        int x133 = x130 ^ x111;
        int x134 = x52 & x112;
        int x135 = x82 & x134;
        int x136 = x134 ^ x124;
        int x137 = ~x48;
        int x138 = x62 & x137;
        int x139 = ~x78;
        int x140 = x48 ^ x138;
        int x141 = x106 & x112;
        int x142 = x66 ^ x106;
        int x143 = x66 | x106;
        int x144 = ~x106;
        int x145 = x66 & x106;
        int x146 = ~x145;
        int x147 = x106 & x146;
        int x148 = x98 & ~x116;
        // In Java, & binds tighter than ^, which binds tighter than |. This line therefore means
        // x148 ^ (x84 & x113), and regrouping terms in these expressions changes the results.
        int x149 = x148 ^ x84 & x113;
        int x150 = ~x98;
        int x151 = x58 & x150;
        int x152 = x98 & x58;
        int x153 = x58 & ~x152;
        int x154 = x98 & x119;
        int x155 = x120 ^ x148 ^ x84;
        int x156 = x116 ^ x98 & x114;
        int x157 = x115 ^ x84 & ~x156;
        int x158 = x156 ^ x156 & ~x84;
        int x159 = x98 & ~x117;
        int x160 = x56 ^ x154 ^ x84 & ~(x56 ^ x98 & x118);
        int x161 = x154 ^ x84 & x98;
        int x162 = x119 ^ x98;
        int x163 = x119 ^ x98 & x117 ^ x84 & x162;
        int x164 = x115 ^ x98;
        int x165 = x164 ^ x84 & ~x162;
        int x166 = x164 ^ (x84 | x156);
        int x167 = ~x58;
        int x168 = x98 & x167;
        int x169 = x98 & x70;
        int x170 = x115 ^ x113 & x98 ^ x84 & ~(x119 ^ x169);
        int x171 = x56 ^ x84 & (x120 ^ x159);
        int x172 = x98 ^ x58;
        int x173 = x117 ^ x98 & ~x119 ^ x84 & (x115 ^ x159);
        int x174 = x98 | x58;
        int x175 = x174 & x167;
        int x176 = x70 ^ x98 ^ x84 & ~(x116 ^ x169);
        int x177 = x94 & (x122 ^ x124);
        // The ~ applies only to the parenthesized group, and the result is then masked with word
        // 63 (x110).
        int x178 = x94 & ~x133 ^ ~(x111 ^ x66 ^ x94 & x136) & x110;
        int x179 = ~x94;
        int x180 = x130 ^ x82 & x125 ^ x94 & x128 ^ x110 & ~(x82 & x179);
        int x181 = x94 & ~(x66 ^ x135);
        int x182 = x122 ^ x82 & x112 ^ x181 ^ x110 & (x130 ^ x123 ^ x177);
        int x183 = x82 & ~x125 ^ x94 & x123 ^ x110 & (x133 ^ x136 & x179);
        int x184 = x129 ^ x94 & x125 ^ x110 & ~(x127 ^ x134 & x179);
        int x185 = x127 ^ x94 & (x122 ^ x135) ^ x110 & ~(x52 ^ x131 ^ x177);
        int x186 = x132 ^ x181 ^ x110 & (x129 ^ x94 & x52);
        int x187 = x128 ^ x94 ^ x110 & ~(x132 ^ (x66 ^ x124) & x179);
        int x188 = x48 & x90;
        int x189 = x90 & x137;
        int x190 = x90 & ~x189;
        int x191 = x48 ^ x90;
        int x192 = x62 & ~x191;
        int x193 = x191 ^ x62;
        int x194 = x48 & ~x90;
        int x195 = x62 & ~x194;
        int x196 = x90 | x194;
        int x197 = x191 ^ x62 & x191 ^ x194 & x139;
        int x198 = x10 & x118;
        int x199 = x10 & x56;
        int x200 = x56 ^ x199;
        int x201 = x143 ^ x7 & x106;
        int x202 = x142 ^ x7;
        int x203 = x7 & ~(x143 & x144);
        int x204 = x145 ^ x7;
        int x205 = x147 ^ x7 & x112;
        int x206 = x7 & x145;
        int x207 = x147 ^ x206;
        int x208 = x142 ^ x7 & (x66 & x144) ^ x52 & x141;
        // This expression continues onto the next line. The whole value, x209, later feeds zze.
        int x209 = x191 ^ x62 & x196 ^ x195 & x139 ^ x7 & ~(x190 ^ x62 & x90 ^ (x90 ^ x62 & x188) & x139)
                ^ x106 & ~(x48 ^ x48 & x139 ^ x7 & (x188 ^ x62 & x189 ^ x90 & x139));
        int x210 = x7 & x146;
        int x211 = x145 ^ x210;
        int x212 = x66 ^ x7 & ~x143;
        int x213 = x192 ^ (x78 | x190) ^ x7 & (x140 ^ (x188 ^ x62) & x139) ^ x106 & ~(x197 ^ x7 & x197);
        int x214 = x7 & ~x147;
        int x215 = x145 ^ x214;
        int x216 = x193 ^ x78 & ~(x191 ^ x192) ^ x7 & ~(x90 ^ x192 ^ (x78 | x90 ^ x195))
                ^ x106 & (x196 ^ x138 ^ x140 & x139 ^ x7 & (x140 ^ x78 & (x189 ^ x62 & x48)));
        int x217 = x52 & ~(x145 ^ x206);
        int x218 = x141 ^ x210;
        int x219 = x7 & ~x142 ^ x52 & (x106 ^ x7 & x143);
        int x220 = x106 ^ x7 & x144;
        int x221 = x7 & x141;
        int x222 = x66 ^ x206;
        int x223 = x193 ^ x78 ^ x7 & ~((x48 ^ x62 & x194) & x139)
                ^ ~(x90 ^ x62 & ~(x48 | x90) ^ x7 & (x90 ^ x78 & (x90 ^ x138))) & x106;
        int x224 = ~x5;
        int x225 = x74 & x224;
        int x226 = x88 ^ x225;
        int x227 = x88 ^ x5;
        int x228 = x74 & ~x227;
        int x229 = x227 ^ x74;
        int x230 = x74 & x227;
        int x231 = x5 ^ x74 & x88;
        int x232 = x5 & ~x88;
        int x233 = x74 & x232;
        int x234 = x232 ^ x225;
        // zzby uses only words 29 and 5. Its position among the local computations does not
        // matter, because no state field is read back.
        state.zzby = x48 & x224;
        int x235 = x88 & x5;
        int x236 = ~x235;
        int x237 = x74 & ~(x5 & x236);
        int x238 = x235 ^ x237;
        int x239 = x74 & x235;
        int x240 = x88 | x5;
        int x241 = x240 ^ x239;
        int x242 = x240 ^ x228;
        int x243 = x240 & x224;
        int x244 = x74 & ~x243;
        int x245 = x240 ^ x74;
        int x246 = x74 & x5;
        // Many outputs end by XOR-ing in one more input word. Here zze = x209 ^ x4, where x4 is
        // word 4 (bytes 16 to 19), so flipping one bit of that word flips the same bit of zze.
        int x247 = x209 ^ x4;
        state.zze = x247;
        int x248 = ~x3;
        int x249 = x154 ^ x163 & x248;
        int x250 = x166 ^ x3 & ~x176;
        int x251 = x149 ^ (x3 | x161);
        int x252 = x166 ^ x173 & x248;
        int x253 = x170 ^ (x3 | x171);
        int x254 = x158 ^ (x3 | x157);
        int x255 = x155 ^ x160 & x248;
        int x256 = x165 ^ x3;
        int x257 = state.zzc = x223 ^ x2;
        // x258 = ~x1 acts as a mask. x182 & x258 keeps x182's bits only where word 1 has a 0 bit.
        int x258 = ~x1;
        // zzk = x187 ^ (x182 & ~x1) ^ x12. Wherever a bit of word 1 is 1, the x182 term drops out
        // and that bit is just x187 ^ x12.
        state.zzk = x187 ^ x182 & x258 ^ x12;
        int x259 = x180 ^ x178 & x258 ^ x104;
        state.zzai = x259;
        // Grouped as x186 ^ (x1 | x185) ^ x100. Where word 1 has a 1 bit, the middle term is 1
        // whatever x185 holds.
        int x260 = state.zzag = x186 ^ (x1 | x185) ^ x100;
        int x261 = x184 ^ (x1 | x183) ^ x8;
        state.zzi = x261;
        int x262 = ~x44;
        int x263 = x237 & x262;
        int x264 = x44 & x168;
        state.zzae = x245 ^ x238 & x262 ^ x102 & ~(x233 & x262)
                ^ x58 & (x88 ^ x263 ^ x102 & ~(x243 ^ x246 ^ x234 & x262)) ^ x96;
        state.zzU = x231 ^ x240 & x262 ^ x102 & (x235 ^ x244)
                ^ x58 & ~(x88 ^ (x5 ^ x74 & x236) & x262 ^ x102 & ~(x227 ^ x246 ^ (x44 | x245))) ^ x80;
        int x265 = x102 & ~(x230 ^ x263) ^ (x238 ^ (x44 | x239)) ^ x58 & (x241 ^ x228 & x262);
        int x266 = x172 ^ x44 & x174;
        int x267 = x14 & ~(x266 ^ x266 & x248);
        int x268 = x245 ^ x44 & ~x234 ^ x102 & ~(x5 ^ x244 ^ x245 & x262)
                ^ x58 & ~(x238 ^ x44 & x242 ^ x102 & (x229 ^ x226 & x262)) ^ x6;
        state.zzg = x268;
        int x269 = x152 & x262;
        int x270 = x44 | x172;
        int x271 = ~x40;
        int x272 = x200 & x271;
        int x273 = x250 ^ x40 & ~x251 ^ x60;
        state.zzK = x273;
        int x274 = ~x247;
        int x275 = x273 & x274;
        int x276 = x247 | x273;
        int x277 = x40 | x10;
        int x278 = x255 ^ x40 & ~x253;
        int x279 = x256 ^ x40 & ~x249;
        // zza ends with word 0 (bytes 0 to 3), the only place that word is used.
        state.zza = x252 ^ x40 & x254 ^ x0;
        int x280 = x36 & ~x219;
        int x281 = x36 & ~x208;
        int x282 = x213 ^ x34;
        state.zzw = x282;
        int x283 = state.zzaN = x259 ^ x282;
        int x284 = x282 | x259;
        int x285 = ~x282;
        // (x282 | x259) & ~x282 reduces to x259 & ~x282. So zzbl equals x287 from the next line
        // but one.
        int x286 = state.zzbl = x284 & x285;
        int x287 = x259 & x285;
        int x288 = x259 & x282;
        state.zzbd = x288;
        // x282 & ~(x259 & x282) reduces to x282 & ~x259. So zzbB and zzaX (two lines down) hold
        // the same value.
        int x289 = state.zzbB = x282 & ~x288;
        int x290 = ~x259;
        int x291 = state.zzaX = x282 & x290;
        int x292 = x5 & ~x32;
        state.zzbJ = x292 ^ x48;
        int x293 = x5 & ~x292;
        state.zzbG = x293;
        int x294 = x48 & ~x293;
        int x295 = x32 ^ x5;
        state.zzbI = x295 ^ x48 & x295;
        int x296 = ~x295 & x48;
        state.zzbz = x292 ^ x296;
        state.zzaA = x32 ^ x296;
        int x297 = x48 & x32;
        state.zzbD = x5 ^ x297;
        state.zzbK = x295 ^ x297;
        int x298 = x32 | x5;
        state.zzaF = x298 ^ x48;
        state.zzbx = ~x298 & x48 ^ x293;
        int x299 = x32 & x224;
        state.zzaD = x5 | x299;
        state.zzaO = x299 ^ x294;
        state.zzaz = x32 & x5 & x48;
        int x300 = x265 ^ x30;
        state.zzu = x300;
        int x301 = ~x300;
        int x302 = x300 ^ x247;
        int x303 = ~x273 & x300;
        int x304 = x273 & x301 & x274 ^ x303;
        int x305 = x303 & x274;
        int x306 = x300 | x273;
        int x307 = (x301 & x306 | x247) ^ x306;
        int x308 = x273 & x300;
        int x309 = x300 & ~x308;
        int x310 = x309 ^ x276;
        int x311 = x309 ^ x275;
        int x312 = x273 ^ (x247 | x309);
        int x313 = x300 ^ (x247 | x308);
        int x314 = x308 ^ x276;
        int x315 = x28 & x150;
        int x316 = x28 & x167;
        int x317 = x98 ^ x316;
        int x318 = x28 & x168;
        int x319 = x28 & ~x175;
        int x320 = x28 & ~x174;
        int x321 = x172 ^ x28 & x262 ^ (x3 | x28 & ~x153 ^ (x168 ^ x318) & x262)
                ^ x14 & ~((x152 ^ x28 & x152) & x262 ^ (x315 ^ x264) & x248) ^ x64;
        state.zzM = x321;
        int x322 = x151 ^ x28 ^ (x152 ^ x320) & x262 ^ (x317 ^ x44 & ~(x152 ^ x319)) & x248 ^ x267 ^ x76;
        state.zzS = x322;
        int x323 = ~x268;
        // x268 ^ (x322 & ~x268) reduces to x268 | x322. For one bit with x268 = 0 and x322 = 1,
        // the result is 1.
        int x324 = state.zzbE = x268 ^ x322 & x323;
        int x325 = x322 & x268;
        // zzau and zzbe receive the same value, x322 & x268.
        state.zzau = x325;
        state.zzas = x268 ^ x322;
        state.zzbe = x325;
        int x326 = x175 ^ x28 & x58;
        int x327 = x326 ^ (x44 | x319) ^ (x58 ^ x316) & x248 ^ x14 & (x153 ^ x315 & x262 ^ (x3 | x28 & x151 ^ x269))
                ^ x72;
        state.zzQ = x327;
        int x328 = x14 & (x326 ^ (x151 ^ x318) & x262 ^ (x326 ^ x270) & x248)
                ^ (x317 ^ x44 ^ (x3 | x168 ^ x319 ^ (x44 | x174 ^ x320))) ^ x38;
        state.zzy = x328;
        int x329 = ~x261;
        int x330 = x328 & x329;
        int x331 = x328 ^ x261;
        int x332 = x328 & x261;
        int x333 = ~x332;
        int x334 = x261 & x333;
        int x335 = x261 | x328;
        int x336 = x335 & x329;
        state.zzs = x278 ^ x26;
        int x337 = x24 | x56;
        int x338 = x337 & x118;
        int x339 = x338 ^ x199;
        int x340 = ~x337;
        int x341 = x337 ^ x10;
        int x342 = x24 & x56;
        int x343 = ~x342;
        int x344 = x56 & x343;
        // zzO combines words 1, 9, 17, 25 and 33, masks with ~x110 (word 63), and ends by XOR-ing
        // in word 40 (x68).
        int x345 = state.zzO = x10 ^ (x40 | x344) ^ x1 & (x24 ^ x199 ^ x272)
                ^ (x337 ^ x198 ^ x10 & (x24 & x118) & x271 ^ x1 & x340) & ~x110 ^ x68;
        int x346 = x24 ^ x56;
        int x347 = x346 ^ x10 ^ x277 ^ x1 & (x341 ^ x40 & x339);
        int x348 = x347 ^ (x110 | x339 ^ x10 & x343 & x271 ^ x1 & ~(x200 ^ x40 & ~(x338 ^ x198))) ^ x50;
        state.zzE = x348;
        int x349 = ~x348;
        int x350 = x284 & x349;
        // zzbF keeps x321's bits only where x348 or x286 has a 1 bit.
        state.zzbF = x321 & (x348 | x286);
        int x351 = x348 & x290;
        int x352 = x10 & ~x346;
        int x353 = x342 ^ x352;
        int x354 = x347 ^ (x10 ^ (x56 & ~x24 ^ x10 & x340) & x271 ^ x1 & ~(x353 ^ x40 & x337)) & x110 ^ x42;
        state.zzA = x354;
        int x355 = x354 | x247;
        int x356 = ~x260;
        int x357 = x355 & x356;
        int x358 = (x247 ^ x354) & x356;
        int x359 = x260 | x247 ^ x355;
        int x360 = x341 ^ x40 & (x346 ^ x352) ^ x1 & ~(x344 ^ x198 ^ x272)
                ^ (x110 | x344 ^ x352 ^ x353 & x271 ^ x1 & ~(x341 ^ (x40 | x339))) ^ x16;
        state.zzm = x360;
        int x361 = x216 ^ x22;
        state.zzq = x361;
        int x362 = x361 & ~x328;
        int x363 = x330 ^ x362;
        int x364 = x336 ^ x361;
        int x365 = x335 ^ x361;
        int x366 = x361 & ~x335;
        int x367 = x335 ^ x366;
        int x368 = x328 & x361;
        int x369 = x261 ^ x368;
        int x370 = x334 ^ x361 & x333;
        int x371 = x361 & x330;
        int x372 = x261 ^ x361 & x332;
        int x373 = x332 ^ x366;
        int x374 = x331 ^ x329 & x361;
        int x375 = x335 ^ x368;
        int x376 = x335 ^ x362;
        int x377 = x222 ^ (x20 | x205);
        int x378 = ~x20;
        int x379 = x52 & ~(x205 ^ x211 & x378);
        int x380 = x36 & (x207 ^ x20 & ~x220 ^ x217);
        int x381 = x202 ^ x20 & x215;
        int x382 = x218 ^ x203 & x378 ^ x52 & ~(x221 ^ x201 & x378) ^ x280 ^ x86;
        state.zzY = x382;
        int x383 = x382 & x274;
        int x384 = x247 | x383;
        // zzaW = x247 | (x382 & ~x247), which is the same as x247 | x382.
        state.zzaW = x384;
        int x385 = ~x354;
        int x386 = x383 ^ x384 & x385;
        int x387 = x260 | x386;
        int x388 = ~x327;
        int x389 = (x355 ^ x260 & ~(x383 ^ x354)) & x388;
        int x390 = state.zzbi = x384 ^ (x354 | x383);
        int x391 = x247 & ~x382;
        state.zzbc = x391;
        int x392 = x391 & x385;
        int x393 = x247 & ~x391;
        state.zzbL = x393;
        state.zzbt = x386 ^ x393 & x260 ^ (x393 ^ (x260 | x383)) & x388;
        int x394 = x391 ^ x392;
        state.zzaV = x394;
        int x395 = x382 & x385;
        int x396 = x382 ^ x247;
        state.zzbN = x396;
        int x397 = state.zzaY = x247 ^ x392 ^ (x260 | x396 ^ x392);
        int x398 = x382 & x247;
        int x399 = x398 & x385;
        int x400 = x391 ^ x399;
        state.zzav = x397 ^ (x400 ^ x357) & x388;
        // The inner assignment stores zzbP and then reuses that value at once to build zzaS. zzbq,
        // zzbj and zzbo below are built the same way.
        state.zzaS = (state.zzbP = x396 ^ x399 ^ x260) ^ (x327 | x354 ^ x394 & x356);
        state.zzbM = x398 ^ x354 ^ x260 ^ (x384 ^ x355 ^ (x383 ^ (x354 | x391)) & x356 | x327);
        state.zzbv = (state.zzbq = (x354 | x382) ^ x247) ^ x387 ^ x389;
        state.zzap = x394 ^ (x247 ^ x395) & x356 ^ (x393 ^ x395 ^ x359) & x388;
        int x401 = x382 | x247;
        state.zzbO = (x401 ^ (x354 | x396)) & x388 ^ x384;
        state.zzbr = ((x401 | x354) ^ x393) & x356 ^ x390 ^ (x400 ^ x358) & x388;
        int x402 = x36 & (x377 ^ x52 & ~(x207 ^ x66 & x378));
        int x403 = x204 ^ x20 ^ x379 ^ x281 ^ x46;
        state.zzC = x403;
        int x404 = ~x403;
        int x405 = ~x360;
        // zzaB is zzC (x403) masked by ~x268, the complement of zzg.
        state.zzaB = x403 & x323;
        int x406 = ~x307 & x403 ^ x314 ^ (x312 ^ x403 & x302) & x405;
        int x407 = (x247 ^ ~x314 & x403) & x405 ^ (x304 ^ x403 & x310);
        // zzJ ends by XOR-ing in word 35 (x58), and zzX two lines down ends with word 49 (x84).
        state.zzJ = x406 & x356 ^ x407 ^ x58;
        int x408 = x407 ^ x260 & ~x406 ^ x84;
        state.zzX = x408;
        int x409 = state.zzaK = x324 & x404;
        int x410 = (x360 | x310 ^ (x311 | x403)) ^ (x312 ^ x300 & x404);
        state.zzbp = x322 & x404;
        state.zzaQ = x259 & (x325 ^ x409);
        int x411 = x313 ^ x403 & ~x305 ^ (x304 ^ x302 & x404) & x405;
        state.zzal = (x260 | x411) ^ x410 ^ x110;
        state.zzab = x410 ^ x411 & x260 ^ x90;
        int x412 = x202 ^ (x20 | x214);
        int x413 = x381 ^ x52 & ~(x20 & x207) ^ x380 ^ x54;
        state.zzG = x413;
        state.zzao = x361 ^ x413 & x335;
        state.zzbg = x374 ^ (x369 | x413);
        state.zzaC = x365 ^ x413;
        int x414 = ~x345 & x413;
        // zzbu, zzba and zzaT all receive the same value, x414 = ~x345 & x413.
        state.zzbu = x414;
        int x415 = ~x413;
        state.zzaG = x367 ^ x376 & x415;
        int x416 = x363 & x415;
        state.zzbA = x335 ^ x416;
        state.zzar = x361 & x415;
        state.zzaL = x332 ^ (x375 | x413);
        state.zzbH = x372 ^ x413 & x371;
        state.zzba = x414;
        state.zzaH = x373 ^ (x365 | x413);
        state.zzaM = x345 ^ x414;
        state.zzaT = x414;
        state.zzbm = x370 ^ x413 & x370;
        // zzam keeps zzc's bits (x257) only where zzG and zzO are not both 1.
        state.zzam = x257 & ~(x413 & x345);
        state.zzbf = x364 ^ x365 & x415;
        state.zzbk = x331 ^ x413 & x368;
        state.zzbs = x372 ^ (x370 | x413);
        state.zzaR = x331 ^ x416;
        int x417 = x402 ^ (x412 ^ x52 & (x207 ^ x212 & x378)) ^ x92;
        state.zzac = x417;
        int x418 = x321 & ~x417;
        state.zzaU = x417 ^ x418;
        state.zzaI = x348 & ~(x417 ^ x321);
        // zzaZ and zzat hold x321 & x417, and zzbw and zzbb both hold x418 = x321 & ~x417.
        int x419 = state.zzaZ = x321 & x417;
        state.zzbw = x418;
        state.zzbb = x418;
        state.zzat = x419;
        int x420 = x279 ^ x18;
        state.zzo = x420;
        int x421 = x284 ^ (x420 | x284);
        int x422 = ~x420;
        int x423 = x283 & x422;
        int x424 = x423 & x348;
        int x425 = x420 | x259;
        int x426 = x288 ^ x425;
        state.zzbh = x426;
        state.zzax = x321 & ~(x426 ^ x350);
        int x427 = state.zzaE = (x420 | x283) ^ x348 & ~x425;
        int x428 = x287 ^ x420;
        state.zzaJ = x348 & ~x428;
        int x429 = x259 & x422;
        int x430 = x287 ^ x429;
        state.zzaP = x430 & x348;
        int x431 = state.zzbn = x283 ^ x287 & x422;
        int x432 = x284 ^ x425;
        // The inner assignment stores zzbj, which is then XOR-ed into zzaq.
        int x433 = state.zzaq = x321 & ~(x289 ^ x284 & x422 ^ x424)
                ^ (state.zzbj = x431 ^ x348 & ~x432);
        state.zzan = x321 & ~(x286 ^ (x348 | x432)) ^ (x428 ^ x351);
        // Because | binds loosest, this is ((x348 & x420) ^ (x321 & (...))) | x268. Every bit set
        // in zzg (x268) is set in zzaw.
        state.zzaw = x348 & x420 ^ x321 & (x291 ^ x348 & ~x429) | x268;
        state.zzad = (x321 & ((state.zzbo = x288 ^ x423) ^ x348 & ~(x287 ^ x425)) ^ x427) & x323
                ^ x433 ^ x94;
        int x434 = x348 & ~(x283 ^ x429) ^ x426 ^ x321 ^ (x268 | x421 ^ x321 & (x430 & x349)) ^ x56;
        state.zzH = x434;
        // The last two fields come from zzH (x434) and zzX (x408): zzay keeps x408's bits where
        // x434 is 0, and zzbC is their XOR.
        state.zzay = ~x434 & x408;
        state.zzbC = x434 ^ x408;
    }

    /**
     * Builds a new pair of renderers on every call and shares no builder or sink between calls.
     * The third argument goes to the first renderer and the second argument to the second, while
     * handler is passed to both.
     */
    public final zzgr[] createRenderers(Handler handler, zzio listener, zzio otherListener) {
        zzcnb owner = (zzcnb) this.mViewGroupOverlay;
        Context context = owner.zzd;
        // The capabilities come from the static zznb.zza rather than from the owner, and the
        // processor array is empty.
        zznb capabilities = zznb.zza;
        zzne[] processors = new zzne[0];
        zzog builder = new zzog();
        // The condition tests the same variable twice, so it throws NullPointerException exactly
        // when zznb.zza is null.
        if (capabilities == null && capabilities == null) {
            throw new NullPointerException("Both parameters are null");
        }
        builder.zzb = capabilities;
        builder.zzc = new zzoi(processors);
        // The sink is built from the builder after both builder fields are set. It is handed only
        // to the first renderer.
        zzos sink = new zzos(builder);
        // Both renderers receive owner.zzd as their Context.
        return new zzgr[]{new zzoy(context, handler, otherListener, sink), new zzxh(owner.zzd, handler, listener)};
    }
}
