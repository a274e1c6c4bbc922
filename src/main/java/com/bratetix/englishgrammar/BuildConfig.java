package com.bratetix.englishgrammar;

/**
 * Build constants that HomeActivity compares against the update JSON.
 */
public final class BuildConfig {
    public static final int VERSION_CODE = 56;
}
