package com.fenronor.jedai.common.activity;

import com.fenronor.jedai.common.JedAIEvent;
import com.fenronor.jedai.common.poi.Point;

/** Start (16) or end (32) of a detected activity. */
public class ActivityEvent extends JedAIEvent {
    private final int activityType;
    private final Point location;

    public ActivityEvent(long type, int activityType, Point location) {
        super(type);
        this.activityType = activityType;
        this.location = location;
    }

    public int getActivityType() {
        return activityType;
    }

    public Point getLocation() {
        return location;
    }

    public static String activityToString(int activityType) {
        return Integer.toString(activityType);
    }
}
