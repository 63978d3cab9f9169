/*
 * Checks phone or mail accounts and gives the allowed phone length for each prefix: 11 for +86 and
 * 15 for all others. A null prefix counts as non-default.
 */
package shared.app.lib.core.util;

public class PhoneValidator {
    public static final String DEFAULT_PREFIX = "+86";
    public static final int DEFAULT_LENGTH = 11;
    private static final int MAX_LENGTH = 15;

    private static boolean isDefault(String prefix) {
        // "86" and "+86" both count as the default prefix; "+086" does not.
        return prefix != null && DEFAULT_PREFIX.equals(prefix.startsWith("+") ? prefix : "+" + prefix);
    }

    public static int getPhoneLength(String prefix) {
        return isDefault(prefix) ? DEFAULT_LENGTH : MAX_LENGTH;
    }

    /**
     * A value holding "@" is checked as a mail address; otherwise as a number for the prefix, given
     * with or without "+": 11 digits starting with 1 for +86, 5 to 15 digits for others.
     */
    public static boolean isValidPhone(String prefix, String value) {
        if (value == null) {
            return false;
        }
        if (value.contains("@")) {
            return value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
        }
        return isDefault(prefix) ? value.matches("1\\d{10}") : value.matches("\\d{5," + MAX_LENGTH + "}");
    }
}
