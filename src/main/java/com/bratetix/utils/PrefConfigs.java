/*
 * Wraps a FirebaseRemoteConfig instance and exposes each app setting as a typed getter that reads
 * its key from that instance on every call, so results follow whatever values the instance
 * currently has active and nothing is cached here. The public constants are the Remote Config keys
 * the getters use. Two integer settings are stored remotely as text and parsed, with 1 as the
 * fallback. isNewVersionAvailable builds on getCurrentGooglePlayVersion to compare the published
 * version string against a version fixed in code.
 */
package com.bratetix.utils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Reads app settings from Firebase Remote Config
 */
public class PrefConfigs {
    /**
     * Each key below must match a parameter name defined in Remote Config exactly, or the getter
     * receives the library's default value for its type.
     */
    public static final String UPDATE_JSON_URL = "update_json_url";
    public static final String UPDATE_JSON_URL_PREMIUM = "update_json_url_premium";

    public static final String ADMOB_ENABLED_BOOL = "admob_enabled";
    public static final String SHARE_IMAGE_URL_STRING = "share_image_url";
    public static final String CURRENT_GOOGLE_PLAY_VERSION_PREMIUM_STRING = "current_google_play_version_premium";
    public static final String CURRENT_GOOGLE_PLAY_VERSION_ULTIMATE_STRING = "current_google_play_version_ultimate";

    public static final String FACEBOOK_ENGLISH_GRAMMAR_STRING = "facebook_english_grammar";
    public static final String FACEBOOK_ENGLISH_GRAMMAR_ID_STRING = "facebook_english_grammar_id";

    public static final String FACEBOOK_BRATETIX_STRING = "facebook_bratetix";
    public static final String FACEBOOK_BRATETIX_ID_STRING = "facebook_bratetix_id";

    public static final String GOOGLE_PLUS_MAXLGIX_STRING = "google_plus_maxlgix";
    public static final String GOOGLE_PLUS_MAXLGIX_PROFILE_ID_STRING = "google_plus_maxlgix_profile";

    public static final String GOOGLE_PLUS_ENGLISH_GRAMMAR_STRING = "google_plus_english_grammar";
    public static final String GOOGLE_PLUS_ENGLISH_GRAMMAR_PROFILE_ID_STRING = "google_plus_english_grammar_profile";

    public static final String TWITTER_ENGLISH_GRAMMAR_STRING = "twitter_english_grammar";

    public static final String ENABLE_APPBRAIN_OFFERWALL_BOOL = "enable_appbrain_offerwall";
    public static final String SHOW_DEVELOPERS_BOOL = "show_developers";
    /**
     * Despite the _INT suffix, this key and the next are read with getString and then parsed to an
     * int.
     */
    public static final String BANNER_NETWORK_IN_EXAM_INT = "banner_network_in_exam";
    public static final String INTERESTITIAL_NETWORK_EXEND_INT = "interestitial_network_exend";

    public static final String SUPPORT_MAIL_ID_STRING = "support_mail_id";
    public static final String SUJITH_PROFILE_URL_STRING = "developer_one_profile_url";
    public static final String ITHI_PROFILE_URL_STRING = "developer_two_profile_url";
    public static final String ADS_ENABLED_BOOL = "ads_enabled";

    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    private boolean admobEnabled = true;
    private String shareImageUrl = "";
    private String currentGooglePlayVersion = "";

    private String facebookEnglishGrammar = "";
    private String facebookEnglishGrammarId = "";
    private String facebookBratetix = "";
    private String facebookBratetixId = "";
    private String googlePlusMaxlgix = "";
    private String googlePlusEnglishGrammar = "";
    private String googlePlusMaxlgixProfileId = "";
    private String googlePlusEnglishGrammarProfileId = "";
    private String twitterEnglishGrammar = "";

    private boolean enableAppbrainOfferwall = true;
    private boolean showDevelopers = false;
    private int bannerNetworkInExam = 1;
    private int interestitialNetworkExend = 1;

    private String supportMailId = "support@mail.example";
    private String sujithProfileUrl = "";
    private String ithiProfileUrl = "";
    private boolean adsEnabled = false;

    /**
     * The instance is stored and queried on each getter call. Fetching and activating remote
     * values is not done here, so until that happens elsewhere the getters return the instance's
     * defaults.
     */
    public PrefConfigs(FirebaseRemoteConfig mFirebaseRemoteConfig) {
        this.mFirebaseRemoteConfig = mFirebaseRemoteConfig;
    }

    public boolean isAdmobEnabled() {
        return mFirebaseRemoteConfig.getBoolean(ADMOB_ENABLED_BOOL);
    }

    public String getShareImageUrl() {
        return mFirebaseRemoteConfig.getString(SHARE_IMAGE_URL_STRING);
    }

    /**
     * Passing true selects the premium version key and false selects the ultimate one.
     */
    public String getCurrentGooglePlayVersion(boolean isPremium) {
        if (isPremium) {
            return mFirebaseRemoteConfig.getString(CURRENT_GOOGLE_PLAY_VERSION_PREMIUM_STRING);
        } else {
            return mFirebaseRemoteConfig.getString(CURRENT_GOOGLE_PLAY_VERSION_ULTIMATE_STRING);
        }
    }

    public String getUpdateJsonUrl() {
        return mFirebaseRemoteConfig.getString(UPDATE_JSON_URL);
    }

    /**
     * Return whether a new version of App is available or not
     *
     * @return boolean
     */
    public boolean isNewVersionAvailable() {
        // This starts as false, so any early exit, including a parse failure on the first part,
        // reports no update.
        boolean isUpdateAvailable = false;
        // Only the ultimate-edition version is compared, because false is passed.
        String gppVersion = getCurrentGooglePlayVersion(false);

        try {
            // Compared part by part as whole numbers: "5.2", "5.10" and "5.1.3" are newer than 5.1.
            String[] remote = gppVersion.split("\\."), current = {"5", "1"};
            // The loop stops as soon as one part is greater. A part missing from the own version
            // counts as 0, so remote 5.1.0 compares 0 with 0 at i=2 and stays false, while 5.1
            // matches every part and also returns false.
            for (int i = 0; i < remote.length && !isUpdateAvailable; i++) {
                int part = Integer.parseInt(remote[i]), own = i < current.length ? Integer.parseInt(current[i]) : 0;
                // A smaller part means the remote version is older. For example, 5.0.9 breaks at
                // i=1 because 0 < 1, leaving false even though 9 appears later.
                if (part < own) break;
                isUpdateAvailable = part > own;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isUpdateAvailable;
    }

    public String getFacebookEnglishGrammar() {
        return mFirebaseRemoteConfig.getString(FACEBOOK_ENGLISH_GRAMMAR_STRING);
    }

    public String getFacebookEnglishGrammarId() {
        return mFirebaseRemoteConfig.getString(FACEBOOK_ENGLISH_GRAMMAR_ID_STRING);
    }

    public String getFacebookBratetix() {
        return mFirebaseRemoteConfig.getString(FACEBOOK_BRATETIX_STRING);
    }

    public String getFacebookBratetixId() {
        return mFirebaseRemoteConfig.getString(FACEBOOK_BRATETIX_ID_STRING);
    }

    public String getGooglePlusMaxlgix() {
        return mFirebaseRemoteConfig.getString(GOOGLE_PLUS_MAXLGIX_STRING);
    }

    public String getGooglePlusEnglishGrammar() {
        return mFirebaseRemoteConfig.getString(GOOGLE_PLUS_ENGLISH_GRAMMAR_STRING);
    }

    public String getGooglePlusMaxlgixProfileId() {
        return mFirebaseRemoteConfig.getString(GOOGLE_PLUS_MAXLGIX_PROFILE_ID_STRING);
    }

    public String getGooglePlusEnglishGrammarProfileId() {
        return mFirebaseRemoteConfig.getString(GOOGLE_PLUS_ENGLISH_GRAMMAR_PROFILE_ID_STRING);
    }

    public String getTwitterEnglishGrammar() {
        return mFirebaseRemoteConfig.getString(TWITTER_ENGLISH_GRAMMAR_STRING);
    }

    public boolean isEnableAppbrainOfferwall() {
        return mFirebaseRemoteConfig.getBoolean(ENABLE_APPBRAIN_OFFERWALL_BOOL);
    }

    public boolean isShowDevelopers() {
        return mFirebaseRemoteConfig.getBoolean(SHOW_DEVELOPERS_BOOL);
    }

    public int getBannerNetworkInExam() {
        String network;
        // This value is used when the remote text cannot be parsed.
        int result = 1;

        // The setting is stored as text in Remote Config, so it is read as a string here.
        network = mFirebaseRemoteConfig.getString(BANNER_NETWORK_IN_EXAM_INT);

        try {
            // Any value that is not a plain integer, such as an empty string, 2.5 or text with
            // spaces, throws and leaves the default of 1.
            result = Integer.parseInt(network);
        } catch (Exception ignored) {
        }
        return result;
    }

    public int getInterestitialNetworkExend() {
        String network;
        int result = 1;

        // This uses the same string read and parse as getBannerNetworkInExam.
        network = mFirebaseRemoteConfig.getString(INTERESTITIAL_NETWORK_EXEND_INT);

        try {
            // Unparseable text falls back to 1 here as well, so both network settings default to
            // the same value.
            result = Integer.parseInt(network);
        } catch (Exception ignored) {
        }
        return result;
    }

    public String getSupportMailId() {
        return mFirebaseRemoteConfig.getString(SUPPORT_MAIL_ID_STRING);
    }


    public String getSujithProfileUrl() {
        return mFirebaseRemoteConfig.getString(SUJITH_PROFILE_URL_STRING);
    }

    public String getIthiProfileUrl() {
        return mFirebaseRemoteConfig.getString(ITHI_PROFILE_URL_STRING);
    }

    public boolean isAdsEnabled() {
        return mFirebaseRemoteConfig.getBoolean(ADS_ENABLED_BOOL);
    }
}
