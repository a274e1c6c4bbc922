package com.bratetix.activity;

/**
 * Identifiers of the advertising networks used for exam banners and interstitials.
 */
public class AdNetworks
{ 
    /**
     * Exam banner served through AdMob.
     */
    public static final int EXAM_BANNER_ADMOB = 1;

    /**
     * Exam banner served through AppBrain.
     */
    public static final int EXAM_BANNER_APPBRAIN = 2;


    /**
     * Exam interstitial served through AdMob.
     */
    public static final int EXAM_INTERESTITIAL_ADMOB = 1;

    /**
     * Exam interstitial served through AppBrain.
     */
    public static final int EXAM_INTERESTITIAL_APPBRAIN = 2;
}
