/*
 * Holds an index into Routine.ACTIVITIES and a completion flag that starts false.
 */
package com.braridor.bedtime;

public class RoutineItem {
    public final int activityIndex;
    public boolean complete;

    public RoutineItem(int activityIndex) {
        this.activityIndex = activityIndex;
        this.complete = false;
    }
}
