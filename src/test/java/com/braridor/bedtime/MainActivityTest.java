/*
 * Robolectric tests of MainActivity that seed a routine through RoutineFixture's saved preference,
 * start the main screen, tap its rows and check the rows' names and text colours, the sounds
 * played and the routine saved back. The inherited @Before drops the loaded routine before each
 * test, so MainActivity reads whatever saved() wrote just before startMain(). The sound checks
 * read the activity's private sound pool and DONE_SOUNDS table by reflection, so renaming those
 * members breaks these tests. A second tap inside the press delay is expected to be dropped, which
 * is why waitPressDelay() sits between taps that must both count.
 */
package com.braridor.bedtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/**
 * The main screen: start, see the routine, tick items, finish the routine, keep it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends RoutineFixture {
    @Test
    public void launcherOpensMainScreenWithTitleSettingsAndEmptyRoutine() {
        // The launch intent comes from the package manager, so this checks the manifest's launcher
        // entry and not just the class.
        Intent launch = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        // Built from that same intent, as the device's launcher would start it; this test saves no
        // routine, so the list is expected to be empty.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals("Bedtime routine", ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_settings).getVisibility());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.lyt_list)).getChildCount());
    }

    @Test
    public void savedRoutineShowsOneRowPerItemInOrderWithItsColour() {
        // Indexes 6, 0 and 19, with only the middle one complete (~0), so row 1 must show the
        // complete colour and row 0 the incomplete one.
        saved(routine(6, ~0, 19));
        MainActivity activity = startMain().get();

        assertEquals("Potty", name(row(activity, 0)));
        assertEquals("Comb hair", name(row(activity, 1)));
        assertEquals("Wash face", name(row(activity, 2)));
        // Three items must give exactly three rows; getChildAt returns null past the last child.
        assertEquals(null, row(activity, 3));
        assertEquals(activity.getColor(R.color.incomplete), color(row(activity, 0)));
        assertEquals(activity.getColor(R.color.complete), color(row(activity, 1)));
    }

    @Test
    public void tapTicksItemOffAndOnPlayingASoundAndSaving() throws InterruptedException {
        saved(routine(3, 4));
        MainActivity activity = startMain().get();

        // Ticks index 3, so the saved form becomes routine(~3, 4): complete is true on the first
        // item only.
        row(activity, 0).performClick();
        assertEquals(activity.getColor(R.color.complete), color(row(activity, 0)));
        assertTrue(playedDoneSound(activity));
        assertEquals(routine(~3, 4), saved(null));

        // Without this 500 ms sleep the second tap would fall inside the press delay and be
        // ignored, as the next test shows.
        waitPressDelay();
        row(activity, 0).performClick();
        assertEquals(activity.getColor(R.color.incomplete), color(row(activity, 0)));
        assertEquals(routine(3, 4), saved(null));
    }

    @Test
    public void secondTapWithinPressDelayIsIgnored() {
        saved(routine(3, 4));
        MainActivity activity = startMain().get();

        row(activity, 0).performClick();
        // Immediate second tap: if it were honoured, the item would be unticked and the saved
        // routine would be back to routine(3, 4).
        row(activity, 0).performClick();
        assertEquals(routine(~3, 4), saved(null));
    }

    @Test
    public void tickingLastItemResetsRoutineAndShowsCongratsUntilTapOrBack() throws InterruptedException {
        // Index 4 starts complete, so ticking index 3 completes the whole routine.
        saved(routine(3, ~4));
        MainActivity activity = startMain().get();
        View congrats = activity.findViewById(R.id.lyt_congrats);

        row(activity, 0).performClick();
        // Completing every item clears all ticks at once: the saved form returns to routine(3, 4)
        // and row 1 turns back to the incomplete colour.
        assertEquals(routine(3, 4), saved(null));
        assertEquals(activity.getColor(R.color.incomplete), color(row(activity, 1)));
        assertEquals(View.VISIBLE, congrats.getVisibility());
        assertTrue(pool(activity).wasResourcePlayed(R.raw.congrats));

        congrats.performClick();
        assertEquals(View.GONE, congrats.getVisibility());

        // Ticking both rows again, each after the press delay, completes the routine a second time
        // and brings the overlay back for the back-button case.
        for (int i = 0; i < 2; i++) {
            waitPressDelay();
            row(activity, i).performClick();
        }
        assertEquals(View.VISIBLE, congrats.getVisibility());
        // Back must be used up by closing the overlay, so the activity must not finish.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(View.GONE, congrats.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void ticksAndOrderSurviveARestart() {
        saved(routine(5, 2, 9));
        // Ticks the second item, index 2, on a screen that is then left behind.
        row(startMain().get(), 1).performClick();

        // Drops the loaded routine, so the next screen must read both order and ticks back from
        // the preferences.
        newProcess();
        MainActivity activity = startMain().get();
        assertEquals("Hug teddy", name(row(activity, 0)));
        assertEquals("Eat a snack", name(row(activity, 1)));
        assertEquals(activity.getColor(R.color.complete), color(row(activity, 1)));
        assertEquals(activity.getColor(R.color.incomplete), color(row(activity, 2)));
    }

    /**
     * @return Colour of a row's activity name
     */
    private static int color(View row) {
        // Completion shows only as the name's text colour, which the tests compare against
        // R.color.complete and R.color.incomplete.
        return ((TextView) row.findViewById(R.id.txt_activity)).getCurrentTextColor();
    }

    /**
     * @return What the main screen's sound pool has played
     */
    private static ShadowSoundPool pool(MainActivity activity) {
        // Reads MainActivity's private mSoundPool by reflection and wraps it in Robolectric's
        // shadow, which records each resource played.
        return shadowOf((SoundPool) ReflectionHelpers.getField(activity, "mSoundPool"));
    }

    /**
     * @return Whether one of MainActivity's done sounds was played
     */
    private static boolean playedDoneSound(MainActivity activity) {
        // Returns true as soon as any entry of the private static DONE_SOUNDS table was played,
        // and false when none was, including when the table is empty.
        for (int sound : (int[]) ReflectionHelpers.getStaticField(MainActivity.class, "DONE_SOUNDS")) {
            if (pool(activity).wasResourcePlayed(sound)) {
                return true;
            }
        }
        return false;
    }
}
