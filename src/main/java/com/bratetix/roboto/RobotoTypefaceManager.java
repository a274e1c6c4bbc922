package com.bratetix.roboto;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Gives the system's Roboto typefaces by index (the values of the RobotoTextView "typeface"
 * attribute in attrs.xml). No font files are shipped; each face is created once.
 */
public class RobotoTypefaceManager {

    private static final String[] FAMILIES = {"sans-serif", "sans-serif-light", "sans-serif-thin",
            "sans-serif-medium", "sans-serif-black", "sans-serif-condensed"};
    private static final Typeface[] typefaces = new Typeface[FAMILIES.length];

    /**
     * The typeface for the index; an unknown index gives Roboto regular.
     */
    public static synchronized Typeface obtainTypeface(Context context, int typefaceValue) {
        int index = typefaceValue >= 0 && typefaceValue < FAMILIES.length ? typefaceValue : 0;
        if (typefaces[index] == null) {
            typefaces[index] = Typeface.create(FAMILIES[index], Typeface.NORMAL);
        }
        return typefaces[index];
    }
}
