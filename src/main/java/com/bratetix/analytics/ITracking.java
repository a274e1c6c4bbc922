package com.bratetix.analytics;

/**
 * The analytics calls the screens make; Tracking sends each one to the configured trackers.
 */
public interface ITracking {

    void LogEvent(String screenName, String events);

    void LogEventClick(String events);

    void LogEventSelection(String events);

    void LogEventScreen(String events);

    void LogEventError(String events);

    void LogException(String events);

    void logClick(String sreenName, int menuId);
}
