package app.styleable;

/**
 * Attribute ids of a styleable, framework attributes first, then the app's own.
 */
public final class StyleableIds {
    /**
     * Entries are in ascending order; inserting or reordering shifts every index used with this
     * array.
     */
    public static final int[] ids = {
            16842948,
            16842987,
            16842993,
            2130968981,
            2130968982,
            2130968983,
            2130968984,
            2130968985,
            2130969117,
            2130969400,
            2130969470,
            2130969481
    };
}
