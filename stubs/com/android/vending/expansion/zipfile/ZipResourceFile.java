// Stand-in for the Play APK-expansion zip library (com.android.vending.expansion.zipfile, not
// served): reads the central directory of zip files and maps each entry name to where its data
// lies, so that an entry stored without compression can be opened as an AssetFileDescriptor.
package com.android.vending.expansion.zipfile;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

/**
 * Only the entry map is offered here; the library's ZipResourceFile also has
 * getAssetFileDescriptor(String) and getInputStream(String).
 */
public class ZipResourceFile {

    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int CENTRAL_SIGNATURE = 0x02014b50;
    private static final int LOCAL_SIGNATURE = 0x04034b50;
    private static final int EOCD_LEN = 22;
    private static final int LOCAL_HEADER_LEN = 30;
    private static final int STORED = 0;

    public final HashMap<String, ZipEntryRO> mHashMap = new HashMap<>();

    public static final class ZipEntryRO {

        private final File mFile;
        private final int mMethod;
        private final long mUncompressedLength;
        private final long mOffset;

        ZipEntryRO(File file, int method, long uncompressedLength, long offset) {
            mFile = file;
            mMethod = method;
            mUncompressedLength = uncompressedLength;
            mOffset = offset;
        }

        // Null for a compressed entry, which has no plain byte range in the file.
        public AssetFileDescriptor getAssetFileDescriptor() {
            if (mMethod != STORED) {
                return null;
            }
            try {
                ParcelFileDescriptor pfd = ParcelFileDescriptor.open(mFile, ParcelFileDescriptor.MODE_READ_ONLY);
                return new AssetFileDescriptor(pfd, mOffset, mUncompressedLength);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public ZipResourceFile(String zipFileName) throws IOException {
        addPatchFile(zipFileName);
    }

    void addPatchFile(String zipFileName) throws IOException {
        File file = new File(zipFileName);
        try (RandomAccessFile f = new RandomAccessFile(file, "r")) {
            long fileLength = f.length();
            if (fileLength < EOCD_LEN) {
                throw new IOException("Not a zip file: " + zipFileName);
            }
            // The end-of-central-directory record ends the file, followed by a comment of up to
            // 65535 bytes.
            int scanLen = (int) Math.min(fileLength, EOCD_LEN + 65535);
            byte[] tail = new byte[scanLen];
            f.seek(fileLength - scanLen);
            f.readFully(tail);
            ByteBuffer tb = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN);
            int eocd = -1;
            for (int i = scanLen - EOCD_LEN; i >= 0; i--) {
                if (tb.getInt(i) == EOCD_SIGNATURE) {
                    eocd = i;
                    break;
                }
            }
            if (eocd < 0) {
                throw new IOException("No zip directory in " + zipFileName);
            }
            int numEntries = tb.getShort(eocd + 10) & 0xffff;
            long dirSize = tb.getInt(eocd + 12) & 0xffffffffL;
            long dirOffset = tb.getInt(eocd + 16) & 0xffffffffL;

            byte[] dir = new byte[(int) dirSize];
            f.seek(dirOffset);
            f.readFully(dir);
            ByteBuffer db = ByteBuffer.wrap(dir).order(ByteOrder.LITTLE_ENDIAN);
            byte[] local = new byte[LOCAL_HEADER_LEN];
            ByteBuffer lb = ByteBuffer.wrap(local).order(ByteOrder.LITTLE_ENDIAN);
            int p = 0;
            for (int n = 0; n < numEntries; n++) {
                if (db.getInt(p) != CENTRAL_SIGNATURE) {
                    throw new IOException("Bad zip directory entry in " + zipFileName);
                }
                int method = db.getShort(p + 10) & 0xffff;
                long uncompressed = db.getInt(p + 24) & 0xffffffffL;
                int nameLen = db.getShort(p + 28) & 0xffff;
                int extraLen = db.getShort(p + 30) & 0xffff;
                int commentLen = db.getShort(p + 32) & 0xffff;
                long localOffset = db.getInt(p + 42) & 0xffffffffL;
                String name = new String(dir, p + 46, nameLen, "UTF-8");

                f.seek(localOffset);
                f.readFully(local);
                if (lb.getInt(0) != LOCAL_SIGNATURE) {
                    throw new IOException("Bad local header for " + name + " in " + zipFileName);
                }
                long dataOffset = localOffset + LOCAL_HEADER_LEN + (lb.getShort(26) & 0xffff)
                        + (lb.getShort(28) & 0xffff);
                mHashMap.put(name, new ZipEntryRO(file, method, uncompressed, dataOffset));
                p += 46 + nameLen + extraLen + commentLen;
            }
        }
    }
}
