/*
 * Holds five constant int arrays of attribute ids, grouped as colour, divider, layout, padding and
 * size sets. Any index into an array depends on the order fixed here.
 */
package app.attrs2;

public final class ThemeAttributes {
    public static final int[] colorAttrs = {16843173, 16843551, 2130903080};
    public static final int[] dividerAttrs = {16843173, 16844052};
    public static final int[] layoutAttrs = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] paddingAttrs = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903478, 2130903486, 2130903487, 2130903488, 2130903994};
    public static final int[] sizeAttrs = {2130903480, 2130903481, 2130903482, 2130903483, 2130903484, 2130903485};
}
