package com.braridor.bedtime;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds the bedtime routine (a list of bedtime activities).
 * This is a singleton, created by calling Routine.init(Context)
 */
public class Routine extends ArrayList<RoutineItem> {
    /**
     * List of every activity supported in the app
     */
    public static final Act[] ACTIVITIES = new Act[] {
            new Act(R.string.activity_comb, R.drawable.hair_comb),
            new Act(R.string.activity_toothbrush, R.drawable.toothbrush),
            new Act(R.string.activity_apple, R.drawable.apple),
            new Act(R.string.activity_drink, R.drawable.drink_water),
            new Act(R.string.activity_bed, R.drawable.bed),
            new Act(R.string.activity_teddy, R.drawable.teddy_bear),
            new Act(R.string.activity_potty, R.drawable.toilet),
            new Act(R.string.activity_sleeping, R.drawable.sleeping),
            new Act(R.string.activity_games, R.drawable.games),
            new Act(R.string.activity_praying, R.drawable.praying),
            new Act(R.string.activity_pajamas, R.drawable.pajamas),
            new Act(R.string.activity_reading, R.drawable.reading),
            new Act(R.string.activity_alarm, R.drawable.alarm),
            new Act(R.string.activity_music, R.drawable.music),
            new Act(R.string.activity_bath, R.drawable.bathtub),
            new Act(R.string.activity_pills, R.drawable.pills),
            new Act(R.string.activity_chat, R.drawable.chat),
            new Act(R.string.activity_lamp, R.drawable.table_lamp),
            new Act(R.string.activity_tv, R.drawable.watching_tv),
            new Act(R.string.activity_face, R.drawable.soap),
    };

    /**
     * The singleton instance of this class
     */
    private static Routine mRoutine;

    /**
     * The only instance is created in load().
     */
    private Routine() {}

    /**
     * Initialize the singleton. This must be called before using Routine.get()
     * @param context Context used to initialize the routine
     */
    public static void init(Context context) {
        // Loads only once per process; later calls keep the in-memory list, which save() writes
        // back.
        if(mRoutine == null) {
            load(context);
        }
    }

    /**
     * Gets the singleton instance of this class. This requires calling Routine.init() once
     * @return Routine instance
     */
    public static Routine get() {
        if(mRoutine == null) {
            throw new RuntimeException("Must call Routine.init() before calling Routine.get()");
        }

        return mRoutine;
    }

    /**
     * Moves an activity up in the order (swaps with the one above it)
     * @param idx Index of the activity to move
     */
    public void moveUp(int idx) {
        // idx is an activity index into ACTIVITIES, not a position in the routine.
        if(idx < 0 || idx >= ACTIVITIES.length) {
            return;
        }

        // Starts at 1 because the first item cannot move up; if the activity is first or absent,
        // nothing changes.
        for(int i = 1; i < this.size(); i++) {
            RoutineItem item = this.get(i);
            if(item.activityIndex != idx) {
                continue;
            }

            this.remove(i);
            // Removing and reinserting one place earlier swaps it with its neighbour; e.g. [A, B,
            // C] moving C gives [A, C, B].
            this.add(i - 1, item);
            return;
        }
    }

    /**
     * Moves an activity down in the order (swaps with the one below it)
     * @param idx Index of the activity to move
     */
    public void moveDown(int idx) {
        if(idx < 0 || idx >= ACTIVITIES.length) {
            return;
        }

        // Stops before the last item, which cannot move down.
        for(int i = 0; i < this.size() - 1; i++) {
            RoutineItem item = this.get(i);
            if(item.activityIndex != idx) {
                continue;
            }

            this.remove(i);
            this.add(i + 1, item);
            return;
        }
    }

    /**
     * Removes an activity from the routine
     * @param idx Index of the activity to remove
     */
    public void removeActivity(int idx) {
        if(idx < 0 || idx >= ACTIVITIES.length) {
            return;
        }

        for(int i = 0; i < this.size(); i++) {
            RoutineItem item = this.get(i);
            if(item.activityIndex == idx) {
                // Only the first match is removed; additions keep each activity index unique.
                this.remove(i);
                return;
            }
        }
    }

    /**
     * Loads the routine from preferences
     * @param context Context to load preferences from
     */
    private static void load(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // A missing key yields "[]", which loads as an empty routine.
        String json = sharedPreferences.getString("routine", "[]");

        Gson gson = new Gson();
        // Gson maps JSON to RoutineItem by field name, so those names are the stored format;
        // completion states are restored too.
        RoutineItem[] items = gson.fromJson(json, RoutineItem[].class);

        mRoutine = new Routine();
        mRoutine.addAll(Arrays.asList(items));
    }

    /**
     * Saves any changes made to the routine to shared preferences
     * @param context Context to save preferences into
     */
    public static void save(Context context) {
        Gson gson = new Gson();
        // Requires init() to have run; otherwise mRoutine is null.
        String json = gson.toJson(mRoutine.toArray());

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // apply() commits in memory at once and writes to disk in the background.
        sharedPreferences.edit().putString("routine", json).apply();
    }
}
