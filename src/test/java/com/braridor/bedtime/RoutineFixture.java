package com.braridor.bedtime;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the tests share: the saved routine, a fresh process for each test, and the main screen.
 */
public abstract class RoutineFixture {
    /**
     * The app under test
     */
    protected Application mApp;

    /**
     * Stands for a new process: Routine's singleton is dropped, so the next screen loads it anew
     */
    @Before
    public void newProcess() {
        mApp = RuntimeEnvironment.getApplication();
        // Routine's singleton is a static field named mRoutine. Without this, one test's routine
        // leaks into the next, and a mid-test restart would not reload from preferences.
        ReflectionHelpers.setStaticField(Routine.class, "mRoutine", null);
    }

    /**
     * @param json Routine to save where Routine keeps it, or null to read it back
     * @return The routine saved now
     */
    protected String saved(String json) {
        if (json != null) {
            // commit() writes synchronously, so the routine is in place before the screen reads
            // it. The "routine" key must match the one Routine uses.
            PreferenceManager.getDefaultSharedPreferences(mApp).edit().putString("routine", json).commit();
        }
        // Returns null when nothing has been saved.
        return PreferenceManager.getDefaultSharedPreferences(mApp).getString("routine", null);
    }

    /**
     * @param activities Indexes into Routine.ACTIVITIES; ~index marks that item complete
     * @return JSON of that routine, as Routine saves it
     */
    protected static String routine(int... activities) {
        // Tests compare this string to the saved one, so key order and spacing must match
        // Routine's output exactly.
        StringBuilder json = new StringBuilder("[");
        for (int activity : activities) {
            // "[" alone has length 1, so a comma is added before every item except the first.
            json.append(json.length() > 1 ? "," : "")
                    .append("{\"activityIndex\":").append(activity < 0 ? ~activity : activity)
                    .append(",\"complete\":").append(activity < 0).append('}');
        }
        return json.append(']').toString();
    }

    /**
     * @return The main screen, created, started and shown
     */
    protected ActivityController<MainActivity> startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * @return Row i of the main screen's routine list
     */
    protected static View row(MainActivity activity, int i) {
        return ((ViewGroup) activity.findViewById(R.id.lyt_list)).getChildAt(i);
    }

    /**
     * @return Name shown by a row of activities
     */
    protected static String name(View row) {
        return ((TextView) row.findViewById(R.id.txt_activity)).getText().toString();
    }

    /**
     * Lets the press delay pass before the next tap (MainActivity reads the real clock)
     */
    protected static void waitPressDelay() throws InterruptedException {
        // This must be longer than MainActivity's press delay. A real sleep is needed because
        // Robolectric's clock does not move the clock MainActivity reads.
        Thread.sleep(500);
    }
}
