package app.colors;

/**
 * Colours of the board screens for the chosen theme: 0 tile letter, 1 letter of older tiles,
 * 2 tile fill, 3 tile gradient end, 4 rack, 5 board, 6 board labels, 7 page background.
 */
public final class ColorPalette {
    /** Rows follow the app themes: light, dark, green, red. */
    public static final int[][] THEMES = {
        {0xFF000000, 0xFF555555, 0xFFFFE08A, 0xFFF5C04A, 0xFF37474F, 0xFFFFFFFF, 0xFF000000, 0xFFFFFFFF},
        {0xFFFFFFFF, 0xFFBBBBBB, 0xFF424242, 0xFF212121, 0xFF000000, 0xFF303030, 0xFFFFFFFF, 0xFFFFFFFF},
        {0xFF000000, 0xFF555555, 0xFFC8E6C9, 0xFF81C784, 0xFF1B5E20, 0xFFF1F8E9, 0xFF1B5E20, 0xFFFFFFFF},
        {0xFF000000, 0xFF555555, 0xFFFFFFFF, 0xFFD0D0D0, 0xFFC62828, 0xFFFFEBEE, 0xFFB71C1C, 0xFFFFFFFF},
    };

    /** 1 puts the letter at the bottom of a tile and its value at the top. */
    public static int style;
    /**
     * Index of the row of THEMES in use, so it must stay within 0..3.
     */
    public static int theme;

    /**
     * index is one of the eight slots listed on the class; an index or theme out of range throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int getColor(int index) {
        return THEMES[theme][index];
    }
}
