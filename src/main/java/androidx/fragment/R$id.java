/*
 * Splits SEI messages out of a byte buffer and copies the qualifying caption payloads to every
 * given output, with an optional timed sample per output. It also decodes three-byte and four-byte
 * UTF-8 sequences into UTF-16 chars, and throws zzgyp on malformed input. A shared instance serves
 * two callback interfaces, and its zza_2 returns an int read from zzoj.
 */
package androidx.fragment;

import com.google.android.gms.internal.ads.zzaaq;
import com.google.android.gms.internal.ads.zzdw;
import com.google.android.gms.internal.ads.zzef;
import com.google.android.gms.internal.ads.zzgyp;
import com.google.android.gms.internal.measurement.zzoj;
import com.google.android.gms.measurement.internal.zzed;
import com.google.android.gms.measurement.internal.zzeh;
import com.google.firebase.heartbeatinfo.HeartBeatConsumer;

import java.util.List;

public final class R$id implements zzed, HeartBeatConsumer {
    public static final R$id zza = new R$id();

    // Walks the SEI messages of a NAL unit and forwards caption payloads to every output.
    public static void zza(long timeUs, zzef buffer, zzaaq[] outputs) {
        int typeByte;
        int sizeByte;
        while (true) {
            // Each message needs at least one type byte and one size byte, so the loop ends when
            // fewer than two bytes remain.
            int bytesLeft = buffer.zzc - buffer.zzb;
            if (bytesLeft > 1) {
                int payloadType = 0;
                // Type and size use a run-length form: each 255 byte adds 255 and reading
                // continues, so the bytes 255, 3 give 258. If the bytes run out in the middle of a
                // field, the field becomes -1.
                do {
                    if (buffer.zzc - buffer.zzb != 0) {
                        typeByte = buffer.zzk();
                        payloadType += typeByte;
                    } else {
                        payloadType = -1;
                        break;
                    }
                } while (typeByte == 255);
                int payloadSize = 0;
                do {
                    if (buffer.zzc - buffer.zzb != 0) {
                        sizeByte = buffer.zzk();
                        payloadSize += sizeByte;
                    } else {
                        payloadSize = -1;
                        break;
                    }
                } while (sizeByte == 255);
                // The end of the payload is computed before any payload byte is read, so the
                // cursor can be moved there no matter how much the caption branch consumed.
                int nextPosition = buffer.zzb + payloadSize;
                // A missing size, or one larger than the bytes left, sends the cursor to the
                // limit, and the next check then leaves the loop.
                if (payloadSize == -1 || payloadSize > buffer.zzc - buffer.zzb) {
                    zzdw.zze("CeaUtil", "Skipping remainder of malformed SEI NAL unit.");
                    nextPosition = buffer.zzc;
                } else if (payloadType == 4 && payloadSize >= 8) {
                    int countryCode = buffer.zzk();
                    int providerCode = buffer.zzo();
                    int userIdentifier;
                    if (providerCode == 49) {
                        userIdentifier = buffer.zze();
                    } else {
                        userIdentifier = 0;
                    }
                    int userDataTypeCode = buffer.zzk();
                    if (providerCode == 47) {
                        // For provider 47 one byte is skipped, so both providers reach the caption
                        // data at the same offset.
                        buffer.zzG(1);
                    }
                    boolean isCaptionPayload = countryCode == 181 && (providerCode == 49 || providerCode == 47) && userDataTypeCode == 3;
                    if (providerCode == 49) {
                        // 1195456820 is the "GA94" user identifier
                        isCaptionPayload &= userIdentifier == 1195456820;
                    }
                    if (isCaptionPayload) {
                        zzb(timeUs, buffer, outputs);
                    }
                }
                buffer.zzF(nextPosition);
            } else {
                return;
            }
        }
    }

    /**
     * Bit 64 of the flags byte gates the copy, and one byte after the flags is skipped. The low
     * five bits count 3-byte entries, so flags 69 gives 5 * 3 = 15 bytes.
     */
    public static void zzb(long timeUs, zzef buffer, zzaaq[] outputs) {
        int flags = buffer.zzk();
        if ((flags & 64) != 0) {
            buffer.zzG(1);
            int sampleLength = (flags & 31) * 3;
            int start = buffer.zzb;
            for (zzaaq output : outputs) {
                // The cursor is rewound before each output, so every output reads the same bytes
                // from the same start.
                buffer.zzF(start);
                output.zzq(sampleLength, buffer);
                // The sample metadata, with flag 1 and offset 0, is committed only when timeUs
                // differs from this constant.
                if (timeUs != -9223372036854775807L) {
                    output.zzs(timeUs, 1, sampleLength, 0, null);
                }
            }
        }
    }

    /**
     * True unless the byte is a UTF-8 continuation byte (0x80 to 0xBF, signed -128 to -65); for
     * example 0x41 gives true and 0x80 gives false.
     */
    public static boolean zzg(byte b) {
        return b > -65;
    }

    public static void zzb(byte byte1, byte byte2, byte byte3, char[] chars, int index) throws zzgyp {
        if (!zzg(byte2)) {
            // A lead byte of 0xE0 with a second byte below 0xA0 is an overlong form, and a lead
            // byte of 0xED with a second byte at or above 0xA0 is a surrogate; both throw. For
            // example E2 82 AC gives 0x2000 | 0x80 | 0x2C = 0x20AC.
            if (byte1 == -32 && byte2 < -96) {
                throw zzgyp.zzd();
            } else if ((byte1 != -19 || byte2 < -96) && !zzg(byte3)) {
                chars[index] = (char) ((byte3 & 63) | ((byte1 & 15) << 12) | ((byte2 & 63) << 6));
                return;
            }
        }
        throw zzgyp.zzd();
    }

    public static void zza(byte byte1, byte byte2, byte byte3, byte byte4, char[] chars, int index) throws zzgyp {
        // The shift test accepts only code points from U+10000 to U+10FFFF. For lead byte F0 it
        // needs a second byte of at least 0x90, and for F4 a second byte below 0x90.
        if (!zzg(byte2) && (((byte2 + 112) + (byte1 << 28)) >> 30) == 0 && !zzg(byte3) && !zzg(byte4)) {
            int codePoint = ((byte3 & 63) << 6) | ((byte2 & 63) << 12) | ((byte1 & 7) << 18) | (byte4 & 63);
            // The result is split into a surrogate pair: F0 9F 98 80 gives U+1F600, whose high
            // unit is 0x7D + 0xD7C0 = 0xD83D and whose low unit is 0x200 | 0xDC00 = 0xDE00.
            chars[index] = (char) ((codePoint >>> 10) + 55232);
            chars[index + 1] = (char) ((codePoint & 1023) | 56320);
            return;
        }
        throw zzgyp.zzd();
    }

    @Override
    public final Object zza_2() {
        List list = zzeh.zzaI;
        return (int) zzoj.zza.zza().zzG();
    }
}
