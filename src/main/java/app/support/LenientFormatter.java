/*
 * Formats a template by replacing each %s in turn with the next argument, and tolerates null
 * arguments and arguments whose toString throws. Every argument is first turned into a string in
 * place; the strings are then substituted in order. Arguments left over once the placeholders run
 * out are appended in square brackets.
 */
package app.support;

import app.internal.StringUtils;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class LenientFormatter {
    public static String lenientFormat(String template, Object... args) {
        int argIndex = 0;
        int index = 0;
        int length;
        while (true) {
            length = args.length;
            if (index >= length) {
                break;
            }
            Object arg = args[index];
            String text;
            // A throwing toString is logged and replaced with a marker naming the class, identity
            // hash and exception type, so one bad argument does not stop formatting.
            if (arg == null) {
                text = "null";
            } else {
                try {
                    text = arg.toString();
                } catch (Exception e) {
                    String objectName = arg.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(arg));
                    Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for ".concat(objectName), e);
                    text = "<" + objectName + " threw " + e.getClass().getName() + ">";
                }
            }
            // The caller's args array is overwritten with these strings.
            args[index] = text;
            index++;
        }
        int templateLength = template.length();
        // The capacity allows about sixteen characters per argument.
        StringBuilder sb = new StringBuilder(templateLength + length * 16);
        int start = 0;
        int argCount;
        while (true) {
            argCount = args.length;
            if (argIndex >= argCount) {
                break;
            }
            int placeholder = template.indexOf("%s", start);
            if (placeholder == -1) {
                break;
            }
            sb.append(template, start, placeholder);
            sb.append(args[argIndex]);
            argIndex++;
            start = placeholder + 2;
        }
        sb.append(template, start, template.length());
        // Example: template "a%sb" with args (1, 2) fills the one placeholder to get "a1b", leaves
        // 2 over, and returns "a1b [2]".
        if (argIndex < argCount) {
            sb.append(" [");
            sb.append(args[argIndex]);
            for (int i = argIndex + 1; i < args.length; i++) {
                sb.append(", ");
                sb.append(args[i]);
            }
            sb.append(']');
        }
        return sb.toString();
    }
}
