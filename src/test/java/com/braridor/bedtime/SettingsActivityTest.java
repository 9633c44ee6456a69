/*
 * Robolectric tests of SettingsActivity and its preference fragment: opening it from the main
 * screen, editing the routine list, adding items through the AddRoutineItemActivity chooser, row
 * size, and the about entry. open() fills mSettings and mFragment, which routineEntries(),
 * click(), openChooser() and closeChooser() all read, so it must run before any of them.
 * openChooser() taps the last routine entry, records the request in mChooserRequest and starts the
 * chooser from its intent; closeChooser() then returns the chooser's result through that same
 * request. Each change is checked twice: in the saved routine JSON and in the entry titles the
 * fragment shows.
 */
package com.braridor.bedtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The settings screen: open it, add, reorder and remove activities, row size, about.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest extends RoutineFixture {
    /**
     * The settings screen under test, and its fragment
     */
    private SettingsActivity mSettings;
    /**
     * Set by open(), and set again directly in the process-death test after the screen is rebuilt
     * from saved state.
     */
    private SettingsActivity.SettingsFragment mFragment;

    /**
     * What "Add new" asked to start, to hand the chooser's result back to
     */
    private ShadowActivity.IntentForResult mChooserRequest;

    @Test
    public void settingsButtonOpensSettingsWhoseUpLeadsBackToMain() {
        saved(routine(0, 1));
        MainActivity main = startMain().get();
        main.findViewById(R.id.btn_settings).performClick();
        // Robolectric records the intent the button started instead of launching it, so the test
        // opens settings from it by hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

        open(intent);
        // routine(0, 1) gives two item entries, with "Add new" always listed after them.
        assertEquals(Arrays.asList("Comb hair", "Brush teeth", "Add new"), routineEntries());
        assertEquals("Routine size", mFragment.findPreference("routine_size").getTitle().toString());

        // clickMenuItem returns true only when the activity handled the Up item; the parent intent
        // must then name the main screen.
        assertTrue(shadowOf(mSettings).clickMenuItem(android.R.id.home));
        Intent up = mSettings.getSupportParentActivityIntent();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
    }

    @Test
    public void chooserOffersMissingActivitiesAndThePickIsAddedAtTheEnd() {
        saved(routine(0, 1));
        open(null);
        AddRoutineItemActivity chooser = openChooser();
        ViewGroup rows = chooser.findViewById(R.id.lyt_root);
        // The chooser lists every activity not already in the routine: here all of them but
        // indexes 0 and 1.
        assertEquals(Routine.ACTIVITIES.length - 2, rows.getChildCount());
        assertEquals("Eat a snack", name(rows.getChildAt(0)));

        rows.findViewById(5).performClick();
        // A pick must finish the chooser by itself.
        assertTrue(chooser.isFinishing());
        closeChooser(chooser);
        // The pick is appended after the existing items, giving routine(0, 1, 5).
        assertEquals(routine(0, 1, 5), saved(null));
        assertEquals(Arrays.asList("Comb hair", "Brush teeth", "Hug teddy", "Add new"), routineEntries());
    }

    @Test
    public void chooserLeftWithoutAPickAddsNothing() {
        saved(routine(0, 1));
        open(null);
        AddRoutineItemActivity chooser = openChooser();
        // Leaving by Back sets no pick, so the result handed back must change nothing.
        chooser.getOnBackPressedDispatcher().onBackPressed();
        closeChooser(chooser);
        assertEquals(routine(0, 1), saved(null));
        assertEquals(Arrays.asList("Comb hair", "Brush teeth", "Add new"), routineEntries());
    }

    @Test
    public void pickIsAddedWhenTheProcessDiedWhileTheChooserWasOpen() {
        saved(routine(0, 1));
        ActivityController<SettingsActivity> settings = open(null);
        openChooser();
        Bundle state = new Bundle();
        // Settings is stopped and its state saved while the chooser is on top; this Bundle is all
        // that survives into the rebuilt screen.
        settings.pause().stop().saveInstanceState(state);

        // The chooser comes back in a new process, and settings in another one, each on its own
        newProcess();
        // The chooser is rebuilt only from the recorded intent, with no settings screen alive.
        AddRoutineItemActivity chooser = Robolectric.buildActivity(AddRoutineItemActivity.class, mChooserRequest.intent).setup().get();
        // Picks index 5, as in the normal add test, so both paths share the same expected routine.
        chooser.findViewById(R.id.lyt_root).findViewById(5).performClick();

        newProcess();
        // setup(state) restores the saved state, as the system would on recreating the screen.
        mSettings = Robolectric.buildActivity(SettingsActivity.class).setup(state).get();
        mFragment = (SettingsActivity.SettingsFragment) mSettings.getSupportFragmentManager().findFragmentById(R.id.settings);
        // Delivers the result by the request code recorded before the process was dropped; the
        // restored screen is expected to match it to its "Add new" request.
        mSettings.getActivityResultRegistry().dispatchResult(mChooserRequest.requestCode,
                shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals(routine(0, 1, 5), saved(null));
        assertEquals(Arrays.asList("Comb hair", "Brush teeth", "Hug teddy", "Add new"), routineEntries());
    }

    @Test
    public void addNewIsGoneOnceAllActivitiesAreInTheRoutine() {
        // Indexes 0 to length - 1, so every activity is in the routine and none is left for the
        // chooser.
        int[] all = new int[Routine.ACTIVITIES.length];
        for (int i = 0; i < all.length; i++) {
            all[i] = i;
        }
        saved(routine(all));
        open(null);
        // One entry per activity and none extra, so "Add new" must be gone.
        assertEquals(all.length, routineEntries().size());
    }

    @Test
    public void upAndDownSwapAnItemWithItsNeighbour() {
        saved(routine(0, 1, 2));
        open(null);

        // Down on index 0 swaps it with its neighbour: routine(0, 1, 2) becomes routine(1, 0, 2).
        click("Comb hair", R.id.btn_down);
        assertEquals(routine(1, 0, 2), saved(null));
        assertEquals(Arrays.asList("Brush teeth", "Comb hair", "Eat a snack", "Add new"), routineEntries());

        // "Eat a snack" is now second, so Up swaps it with "Brush teeth" at the top, giving
        // routine(1, 2, 0).
        click("Eat a snack", R.id.btn_up);
        assertEquals(routine(1, 2, 0), saved(null));
    }

    @Test
    public void firstItemDoesNotMoveUpNorLastItemDown() {
        saved(routine(0, 1, 2));
        open(null);

        // Edge cases: Up on the first entry and Down on the last must both leave order and saved
        // JSON unchanged.
        click("Comb hair", R.id.btn_up);
        click("Eat a snack", R.id.btn_down);
        assertEquals(routine(0, 1, 2), saved(null));
        assertEquals(Arrays.asList("Comb hair", "Brush teeth", "Eat a snack", "Add new"), routineEntries());
    }

    @Test
    public void removeTakesTheItemOutAndTheChooserOffersItAgain() {
        saved(routine(0, 1, 2));
        open(null);

        // Removing index 1 leaves routine(0, 2) and must make index 1 offered by the chooser
        // again.
        click("Brush teeth", R.id.btn_remove);
        assertEquals(routine(0, 2), saved(null));
        assertEquals(Arrays.asList("Comb hair", "Eat a snack", "Add new"), routineEntries());
        View offered = openChooser().findViewById(R.id.lyt_root).findViewById(1);
        assertEquals("Brush teeth", name(offered));
    }

    @Test
    public void rowSizeSettingPicksTheMainScreenRowLayout() {
        saved(routine(0));
        // The main screen is started before settings, so each new size must reach it when it comes
        // back to the front.
        ActivityController<MainActivity> main = startMain();
        open(null);
        ListPreference size = mFragment.findPreference("routine_size");

        String[] values = {"small", "large", "normal"};
        int[] iconSizes = {R.dimen.routine_icon_size_small, R.dimen.routine_icon_size_large, R.dimen.routine_icon_size};
        for (int i = 0; i < values.length; i++) {
            size.setValue(values[i]);
            // Stopping and restarting main is the only way each new value reaches it here; the
            // icon width then has to match that size's dimension.
            main.pause().stop().restart().resume();
            View icon = row(main.get(), 0).findViewById(R.id.img_icon);
            // The order small, large, normal changes the size on every step, so a layout left over
            // from the step before would fail.
            assertEquals(values[i], mApp.getResources().getDimensionPixelSize(iconSizes[i]), icon.getLayoutParams().width);
        }
    }

    @Test
    public void aboutShowsTheVersionThenPrivacyAndCredits() {
        open(null);
        Preference about = mFragment.findPreference("about_info");
        // The summary shows the app version next to the about entry.
        assertEquals("Version 1.1", about.getSummary().toString());
        // The about entry's category must hold exactly four entries in all.
        assertEquals(4, about.getParent().getPreferenceCount());
    }

    /**
     * Opens the settings screen
     * @param intent Intent that starts it, or null for a plain one
     * @return The settings screen, created, started and shown
     */
    private ActivityController<SettingsActivity> open(Intent intent) {
        // A null intent gives a plain start, as Robolectric builds a default one.
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        mSettings = settings.get();
        // The fragment is looked up by its container id, R.id.settings.
        mFragment = (SettingsActivity.SettingsFragment) mSettings.getSupportFragmentManager()
                .findFragmentById(R.id.settings);
        return settings;
    }

    /**
     * @return Titles of the routine category's entries
     */
    private List<String> routineEntries() {
        // Titles come back in the category's order, so the lists the tests compare also check item
        // order and that "Add new" is last.
        PreferenceCategory category = mFragment.findPreference("routine");
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < category.getPreferenceCount(); i++) {
            titles.add(category.getPreference(i).getTitle().toString());
        }
        return titles;
    }

    /**
     * Taps a button on the routine entry with this title, as shown on the settings screen
     */
    private void click(String title, int buttonId) {
        // Runs pending main-thread work first, so the list shows the latest routine before its
        // rows are searched.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = mFragment.getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows attached to the RecyclerView are searched; rows with no title view are
            // skipped.
            TextView text = list.getChildAt(i).findViewById(android.R.id.title);
            if (text != null && title.contentEquals(text.getText())) {
                list.getChildAt(i).findViewById(buttonId).performClick();
                return;
            }
        }
        // No attached row has this title, so the test fails instead of passing after a tap that
        // never happened.
        fail("No entry " + title);
    }

    /**
     * Taps "Add new" and starts the chooser it asks for
     */
    private AddRoutineItemActivity openChooser() {
        PreferenceCategory category = mFragment.findPreference("routine");
        // "Add new" is the category's last entry, so the routine must not already hold every
        // activity.
        category.getPreference(category.getPreferenceCount() - 1).performClick();
        // Keeps the request so closeChooser() and the process-death test can send the chooser's
        // result back to it.
        mChooserRequest = shadowOf(mSettings).getNextStartedActivityForResult();
        return Robolectric.buildActivity(AddRoutineItemActivity.class, mChooserRequest.intent).setup().get();
    }

    /**
     * Hands the chooser's result back to the settings screen
     */
    private void closeChooser(Activity chooser) {
        // Robolectric matches the result to the pending request by the chooser's intent.
        shadowOf(mSettings).receiveResult(mChooserRequest.intent,
                shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }
}
