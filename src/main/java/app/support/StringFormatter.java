package app.support;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A collection of common utility methods for strings.
 */
public abstract class StringFormatter {
    /**
     * Replaces each "%s" in the template with the next parameter; parameters left
     * over are appended in square brackets.
     * @param template the template
     * @param parameters the parameters
     * @return the formatted string
     */
    public static String format(String template, Object... parameters) {
        int parameterCount = parameters.length;
        int templateLength = template.length();
        // Capacity reserves 16 characters per parameter; for example, a 20-character template with
        // 3 parameters starts at 68.
        StringBuilder builder =
                new StringBuilder(templateLength + (parameterCount * 16));
        int i;
        int templateIndex = 0;
        for (i = 0; i < parameters.length; ++i) {
            int placeholderIndex = template.indexOf("%s", templateIndex);
            // When there are fewer placeholders than parameters, the loop stops here and the
            // remaining parameters are appended in brackets. For example, format("a %s", 1, 2)
            // gives "a 1 [2]".
            if (placeholderIndex == -1) {
                break;
            }
            builder.append(template, templateIndex, placeholderIndex);
            builder.append(lenientToString(parameters[i]));
            templateIndex = placeholderIndex + 2;
        }
        // Unused placeholders stay literal; for example, format("%s %s", 1) gives "1 %s".
        builder.append(template, templateIndex, template.length());
        if (i < parameters.length) {
            builder.append(" [");
            // The first extra parameter takes no leading comma.
            builder.append(lenientToString(parameters[i++]));
            for (; i < parameters.length; ++i) {
                builder.append(", ");
                builder.append(lenientToString(parameters[i]));
            }
            builder.append(']');
        }
        return builder.toString();
    }

    /**
     * Returns the input's toString(), or a placeholder naming the input and the
     * exception when toString() throws.
     */
    public static String lenientToString(Object input) {
        if (input == null) {
            return "null";
        }
        try {
            return input.toString();
        } catch (Exception exception) {
            String inputClassName = input.getClass().getName();
            String identityHashCode = Integer.toHexString(System.identityHashCode(input));
            // The +1 accounts for the "@" separator.
            int inputLength = (inputClassName.length() + 1) + String.valueOf(identityHashCode).length();
            String errorString = new StringBuilder(inputLength).append(inputClassName).append("@").append(identityHashCode).toString();
            Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for ".concat(errorString), exception);
            String exceptionClassName = exception.getClass().getName();
            StringBuilder builder =
                    new StringBuilder((errorString.length() + 8) + exceptionClassName.length() + 1);
            builder.append("<").append(errorString).append(" threw ").append(exceptionClassName);
            return builder.append(">").toString();
        }
    }
}
