package com.install4j.api.update;

/**
 * How often an application checks for updates. {@link #getInterval()} is the minimum time in
 * milliseconds between two checks; {@link #NEVER} never checks and {@link #ON_EVERY_START} always does.
 */
public enum UpdateSchedule {
    DAILY("daily", 24L * 60 * 60 * 1000, "Daily"),
    WEEKLY("weekly", 7L * 24 * 60 * 60 * 1000, "Weekly"),
    MONTHLY("monthly", 30L * 24 * 60 * 60 * 1000, "Monthly"),
    NEVER("never", -1, "Never"),
    ON_EVERY_START("every_start", 0, "On every start");

    public static final UpdateSchedule[] ALL_VALUES = values();

    private final String id;
    private final long interval;
    private final String verbose;

    UpdateSchedule(String id, long interval, String verbose) {
        this.id = id;
        this.interval = interval;
        this.verbose = verbose;
    }

    public String getId() {
        return id;
    }

    public long getInterval() {
        return interval;
    }

    /**
     * Returns the schedule with the given id, or {@code null} if there is none.
     */
    public static UpdateSchedule getById(String id) {
        for (UpdateSchedule schedule : ALL_VALUES) {
            if (schedule.id.equals(id)) {
                return schedule;
            }
        }
        return null;
    }

    public String toString() {
        return verbose;
    }
}
