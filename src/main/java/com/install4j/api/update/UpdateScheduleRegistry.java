package com.install4j.api.update;

import java.util.prefs.Preferences;

/**
 * Stores the update schedule of the application and the time of the last update check in the
 * user preferences, and decides whether an update check is due.
 */
public class UpdateScheduleRegistry {

    private static final String KEY_SCHEDULE = "updateSchedule";
    private static final String KEY_LAST_CHECK = "lastUpdateCheck";

    private UpdateScheduleRegistry() {
    }

    private static Preferences getPreferences() {
        return Preferences.userNodeForPackage(UpdateScheduleRegistry.class);
    }

    /**
     * Returns the stored schedule, or {@code null} if none has been stored.
     */
    public static UpdateSchedule getUpdateSchedule() {
        String id = getPreferences().get(KEY_SCHEDULE, null);
        return id == null ? null : UpdateSchedule.getById(id);
    }

    public static void setUpdateSchedule(UpdateSchedule updateSchedule) {
        if (updateSchedule == null) {
            getPreferences().remove(KEY_SCHEDULE);
        } else {
            getPreferences().put(KEY_SCHEDULE, updateSchedule.getId());
        }
    }

    /**
     * Returns whether an update check is due according to the stored schedule. If it is, the time of
     * the last check is set to now, so the next call only returns true after the schedule's
     * interval has passed again. Without a stored schedule or with {@link UpdateSchedule#NEVER}
     * no check is due.
     */
    public static synchronized boolean checkAndReset() {
        UpdateSchedule schedule = getUpdateSchedule();
        if (schedule == null || schedule == UpdateSchedule.NEVER) {
            return false;
        }
        Preferences preferences = getPreferences();
        long now = System.currentTimeMillis();
        long lastCheck = preferences.getLong(KEY_LAST_CHECK, 0);
        if (lastCheck > now || now - lastCheck >= schedule.getInterval()) {
            preferences.putLong(KEY_LAST_CHECK, now);
            return true;
        }
        return false;
    }
}
