package app.insets;

public final class StringBuilderUtil {
    /** Appends the value and the closing character, then returns the built string. */
    public static String appendClose(StringBuilder builder, int value, char close) {
        builder.append(value);
        builder.append(close);
        return builder.toString();
    }
}
