package app.common.util.helper;

/**
 * Log-message builders (the results are only built, never printed).
 */
public class DebugLog {

    public static String concat(String message, int value) {
        return message + value;
    }

    public static StringBuilder newBuilder(String message) {
        return new StringBuilder(message);
    }
}
