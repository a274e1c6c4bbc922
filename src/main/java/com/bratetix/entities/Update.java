/*
 * Describes an available app update: its version, title, release text, change-log lines and a
 * critical flag. getDummy builds a fixed sample with these values.
 */
package com.bratetix.entities;

import java.util.ArrayList;

public class Update {

    /**
     * The sample never sets appCriticalUpdate, so it stays false.
     */
    public static Update getDummy(){
        Update update = new Update();
        update.setReleaseDescription("New version of English grammar available in google playstore.");
        update.setMessageTitle("New version 3.2 available");
        update.setVersion("3.2");

        ArrayList<String> changelogs = new ArrayList<String>();
        changelogs.add("Comes with new material design");
        changelogs.add("Grammar practice added");
        changelogs.add("Some errors fixed");
        update.setChangeLog(changelogs);

        return update;
    }

    private ArrayList<String> changeLog;
    private String releaseDescription;
    private String version;
    public String messageTitle;
    /**
     * Filled by Gson from the update JSON; false when the key is missing.
     */
    private boolean appCriticalUpdate;

    public ArrayList<String> getChangeLog()
    {
        return changeLog;
    }

    public String getMessageTitle()
    {
        return messageTitle;
    }

    public String getReleaseDescription()
    {
        return releaseDescription;
    }

    public String getVersion()
    {
        return version;
    }

    /**
     * The version parsed as a number, e.g. "57.1" gives 57.1.
     */
    public Double getVersionDouble()
    {
        // Double.valueOf trims surrounding whitespace. It throws NumberFormatException for text
        // such as "3.2.1" and NullPointerException when version is null.
        return Double.valueOf(version);
    }

    public boolean isAppCriticalUpdate()
    {
        return appCriticalUpdate;
    }

    public void setChangeLog(ArrayList<String> changeLog)
    {
        // The list reference is stored as given, not copied, so later changes to the caller's list
        // show up here.
        this.changeLog = changeLog;
    }

    public void setMessageTitle(String messageTitle)
    {
        this.messageTitle = messageTitle;
    }

    public void setReleaseDescription(String releaseDescription)
    {
        this.releaseDescription = releaseDescription;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }
}
