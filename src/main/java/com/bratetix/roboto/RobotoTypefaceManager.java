package com.bratetix.roboto;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;

/**
 * Gives the system's Roboto typefaces by index (the values of the RobotoTextView "typeface"
 * attribute in attrs.xml). No font files are shipped; each face is created once and cached.
 */
public class RobotoTypefaceManager {

    public static final int ROBOTO_REGULAR = 0;
    public static final int ROBOTO_ITALIC = 1;
    public static final int ROBOTO_BOLD = 2;
    public static final int ROBOTO_BOLD_ITALIC = 3;
    public static final int ROBOTO_LIGHT = 4;
    public static final int ROBOTO_LIGHT_ITALIC = 5;
    public static final int ROBOTO_THIN = 6;
    public static final int ROBOTO_THIN_ITALIC = 7;
    public static final int ROBOTO_MEDIUM = 8;
    public static final int ROBOTO_MEDIUM_ITALIC = 9;
    public static final int ROBOTO_BLACK = 10;
    public static final int ROBOTO_BLACK_ITALIC = 11;
    public static final int ROBOTO_CONDENSED = 12;
    public static final int ROBOTO_CONDENSED_ITALIC = 13;
    public static final int ROBOTO_CONDENSED_BOLD = 14;
    public static final int ROBOTO_CONDENSED_BOLD_ITALIC = 15;

    private static final SparseArray<Typeface> typefaces = new SparseArray<>(16);

    /**
     * The typeface for the index; an unknown index gives Roboto regular.
     */
    public static Typeface obtainTypeface(Context context, int typefaceValue) {
        synchronized (typefaces) {
            Typeface typeface = typefaces.get(typefaceValue);
            if (typeface == null) {
                typeface = createTypeface(typefaceValue);
                typefaces.put(typefaceValue, typeface);
            }
            return typeface;
        }
    }

    private static Typeface createTypeface(int typefaceValue) {
        switch (typefaceValue) {
            case ROBOTO_ITALIC:
                return Typeface.create("sans-serif", Typeface.ITALIC);
            case ROBOTO_BOLD:
                return Typeface.create("sans-serif", Typeface.BOLD);
            case ROBOTO_BOLD_ITALIC:
                return Typeface.create("sans-serif", Typeface.BOLD_ITALIC);
            case ROBOTO_LIGHT:
                return Typeface.create("sans-serif-light", Typeface.NORMAL);
            case ROBOTO_LIGHT_ITALIC:
                return Typeface.create("sans-serif-light", Typeface.ITALIC);
            case ROBOTO_THIN:
                return Typeface.create("sans-serif-thin", Typeface.NORMAL);
            case ROBOTO_THIN_ITALIC:
                return Typeface.create("sans-serif-thin", Typeface.ITALIC);
            case ROBOTO_MEDIUM:
                return Typeface.create("sans-serif-medium", Typeface.NORMAL);
            case ROBOTO_MEDIUM_ITALIC:
                return Typeface.create("sans-serif-medium", Typeface.ITALIC);
            case ROBOTO_BLACK:
                return Typeface.create("sans-serif-black", Typeface.NORMAL);
            case ROBOTO_BLACK_ITALIC:
                return Typeface.create("sans-serif-black", Typeface.ITALIC);
            case ROBOTO_CONDENSED:
                return Typeface.create("sans-serif-condensed", Typeface.NORMAL);
            case ROBOTO_CONDENSED_ITALIC:
                return Typeface.create("sans-serif-condensed", Typeface.ITALIC);
            case ROBOTO_CONDENSED_BOLD:
                return Typeface.create("sans-serif-condensed", Typeface.BOLD);
            case ROBOTO_CONDENSED_BOLD_ITALIC:
                return Typeface.create("sans-serif-condensed", Typeface.BOLD_ITALIC);
            case ROBOTO_REGULAR:
            default:
                return Typeface.create("sans-serif", Typeface.NORMAL);
        }
    }
}
