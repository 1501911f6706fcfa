/*
 * Collects small static helpers for strings, contexts and ints, plus two interface callbacks
 * carried by the static instances zza and zza$1. The static methods keep no state of their own.
 * normalize builds on lowerCase, and the byte escaper turns any byte sequence into printable,
 * backslash-escaped text.
 */
package androidx.savedstate;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.internal.ads.zzdjw;
import com.google.android.gms.internal.measurement.zzka;
import com.google.android.gms.internal.measurement.zzoj;
import com.google.android.gms.measurement.internal.zzed;
import com.google.android.gms.measurement.internal.zzeh;

import java.util.List;
import java.util.Locale;

public final class R$id implements zzdjw, zzed {
   public static final R$id zza = new R$id();
   public static final R$id zza$1 = new R$id();

   /**
    * Lowercases with Locale.ENGLISH so the result does not change with the device locale, for
    * example under Turkish dotless-i rules. Null becomes the empty string rather than throwing.
    */
   public static String lowerCase(String text) {
      Locale locale = Locale.ENGLISH;
      String result;
      if (text != null) {
         result = text.toLowerCase(locale);
      } else {
         result = "";
      }

      return result;
   }

   // Null-safe equality check
   public static boolean zza(Object obj, String nextaction) {
      boolean result;
      // The same reference, including both being null, gives true without calling equals. A null
      // obj against a non-null string gives false.
      if (obj != nextaction) {
         if (obj == null) {
            result = false;
         } else {
            result = obj.equals(nextaction);
         }
      } else {
         result = true;
      }

      return result;
   }

   @Override
   public Object zza_2() {
      List list = zzeh.zzaI;
      return zzoj.zza.zza().zzH();
   }

   /**
    * Casts its argument without a check, so any object that is not a
    * VideoController.VideoLifecycleCallbacks throws ClassCastException. Otherwise it forwards to
    * onVideoEnd.
    */
   @Override
   public void zza(Object obj) {
      ((VideoController.VideoLifecycleCallbacks)obj).onVideoEnd();
   }

   /**
    * Lowercases first, then trims, so null gives an empty string and "  AbC " gives "abc".
    */
   public static String normalize(String text) {
      return lowerCase(text).trim();
   }

   /**
    * Unwraps ContextWrapper base contexts recursively until it reaches an Activity. A chain that
    * ends in any other Context returns null.
    */
   public static Activity resolveContext(Context context) {
      if (context instanceof Activity) {
         return (Activity)context;
      } else {
         return context instanceof ContextWrapper ? (Activity)resolveContext(((ContextWrapper)context).getBaseContext()) : null;
      }
   }

   // Escapes the bytes like a C string literal, using octal escapes for non-printable bytes
   public static String zza(zzka bytes) {
      StringBuilder builder = new StringBuilder(bytes.zzd());

      // Each byte yields one or more chars. The three tests before the switch and its cases write
      // two-char backslash escapes, printable bytes are copied as they are, and all others become
      // a backslash plus three octal digits.
      for(int i = 0; i < bytes.zzd(); ++i) {
         byte b = bytes.zza(i);
         if (b != 34) {
            if (b != 39) {
               if (b != 92) {
                  switch(b) {
                  case 7:
                     builder.append("\\a");
                     break;
                  case 8:
                     builder.append("\\b");
                     break;
                  case 9:
                     builder.append("\\t");
                     break;
                  case 10:
                     builder.append("\\n");
                     break;
                  case 11:
                     builder.append("\\v");
                     break;
                  case 12:
                     builder.append("\\f");
                     break;
                  case 13:
                     builder.append("\\r");
                     break;
                  default:
                     // Bytes are signed, so values 128 to 255 arrive negative and are caught by b
                     // < 32. The masks keep only eight bits, and adding 48 turns each 0 to 7 into
                     // its digit char, so b = -1 gives 3, 7, 7 and the text \377.
                     if (b < 32 || b > 126) {
                        builder.append('\\');
                        builder.append((char)((b >>> 6 & 3) + 48));
                        builder.append((char)((b >>> 3 & 7) + 48));
                        builder.append((char)((b & 7) + 48));
                        break;
                     }

                     builder.append((char)b);
                  }
               } else {
                  builder.append("\\\\");
               }
            } else {
               builder.append("\\'");
            }
         } else {
            builder.append("\\\"");
         }
      }

      return builder.toString();
   }

   public static int clamp(int value, int min, int max) {
      // min is checked first, so when min is greater than max, values below min return min:
      // clamp(5, 10, 3) returns 10.
      if (value < min) {
         return min;
      }

      if (value > max) {
         return max;
      }

      return value;
   }
}
