// Stand-in for the AppBrain SDK (not served here): ad placement ids.
package com.appbrain;

public class AdId {

    public static final AdId DEFAULT = new AdId("DEFAULT");
    public static final AdId EXIT = new AdId("EXIT");
    public static final AdId LEVEL_COMPLETE = new AdId("LEVEL_COMPLETE");

    private final String name;

    private AdId(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
