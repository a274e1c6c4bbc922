package com.bratetix.englishgrammarlite;

/**
 * Holds the message permission name as a string constant.
 */
public final class Manifest$permission {
    public static final String C2D_MESSAGE = "com.bratetix.englishgrammar.permission.C2D_MESSAGE";
}
