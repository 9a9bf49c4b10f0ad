/*
 * Holds one fixed int array that other code reads as a shared static table.
 */
package app.attrs;

public final class ThemeAttrs {
    public static final int[] themeAttrs = {16842927, 2130903450, 2130903451, 2130903452, 2130903453, 2130903454,
            2130903455, 2130903456, 2130903457, 2130903559, 2130903641};
}
