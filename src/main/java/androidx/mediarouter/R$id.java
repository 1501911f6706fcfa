/*
 * Formats messages leniently: each "%s" takes the next argument, and arguments left over go into a
 * bracketed tail. It also writes a short class tag of a simple name and an identity hash, and a
 * shared instance returns an int read from zzom.
 */
package androidx.mediarouter;

import com.google.android.gms.internal.measurement.zzom;
import com.google.android.gms.internal.measurement.zzon;
import com.google.android.gms.measurement.internal.zzed;
import com.google.android.gms.measurement.internal.zzeh;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class R$id implements zzed {
    public static final R$id zza = new R$id();

    // Replaces each "%s" with the next argument; leftover arguments are appended in brackets.
    public static String zza(String template, Object... args) {
        String converted;
        String argText;
        // Arguments are turned into strings in place, so the caller's array is overwritten. A
        // toString() that throws is logged at WARNING and replaced by a placeholder with the class
        // name, the identity hash and the exception class.
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                argText = "null";
            } else {
                try {
                    converted = arg.toString();
                } catch (Exception e) {
                    String objectId = arg.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(arg));
                    Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for ".concat(objectId), e);
                    converted = "<" + objectId + " threw " + e.getClass().getName() + ">";
                }
                argText = converted;
            }
            args[i] = argText;
        }
        // The capacity assumes about 16 chars per argument, and the builder grows past that when
        // needed.
        StringBuilder sb = new StringBuilder((args.length * 16) + template.length());
        int argIndex = 0;
        int templateStart = 0;
        while (argIndex < args.length) {
            // For example, template "a %s b" with arguments 1, 2 gives "a 1 b [2]", and template
            // "%s%s" with one argument gives "1%s".
            int indexOf = template.indexOf("%s", templateStart);
            if (indexOf == -1) {
                break;
            }
            sb.append(template, templateStart, indexOf);
            sb.append(args[argIndex]);
            templateStart = indexOf + 2;
            argIndex++;
        }
        sb.append(template, templateStart, template.length());
        if (argIndex < args.length) {
            sb.append(" [");
            sb.append(args[argIndex]);
            for (int remaining = argIndex + 1; remaining < args.length; remaining++) {
                sb.append(", ");
                sb.append(args[remaining]);
            }
            sb.append(']');
        }
        return sb.toString();
    }

    /**
     * Writes "null" for null. Otherwise it writes the simple class name followed by '{' and the
     * hex identity hash, and adds no closing brace.
     */
    public static void buildShortClassTag(Object obj, StringBuilder sb) {
        if (obj == null) {
            sb.append("null");
            return;
        }
        String simpleName = obj.getClass().getSimpleName();
        // Anonymous classes have an empty simple name, so the text after the last '.' (char 46) of
        // the full name is used instead; a name with no dot is kept whole.
        if (simpleName.length() <= 0) {
            simpleName = obj.getClass().getName();
            int lastIndexOf = simpleName.lastIndexOf(46);
            if (lastIndexOf > 0) {
                simpleName = simpleName.substring(lastIndexOf + 1);
            }
        }
        sb.append(simpleName);
        sb.append('{');
        sb.append(Integer.toHexString(System.identityHashCode(obj)));
    }

    @Override
    public final Object zza_2() {
        List list = zzeh.zzaI;
        // Returns the zza() value of the zzon from zzom, narrowed to int.
        return (int) ((zzon) zzom.zza.zzb.zza()).zza();
    }
}
