package com.braridor.bedtime;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

/**
 * Shows the routine as a tappable list. Toggling an item plays a sound, and once every item is
 * complete all are reset and a congratulations overlay is shown.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Sounds to play when the user marks an activity as done
     */
    private static final int[] DONE_SOUNDS = new int[] {
        R.raw.done01,
        R.raw.done02,
        R.raw.done03,
        R.raw.done04,
        R.raw.done05,
        R.raw.done06,
        R.raw.done07,
        R.raw.done08,
        R.raw.done09,
    };

    /**
     * Delay between registering presses on routine items
     */
    private static final long PRESS_IGNORE_DELAY = 500;

    /**
     * SoundPool containing the sounds
     */
    private SoundPool mSoundPool;

    /**
     * Array to store IDs for done sounds
     */
    private final int [] mDoneSounds = new int [DONE_SOUNDS.length];

    /**
     * Sound ID for the congratulation sound
     */
    private int mCongratsSound;
    /**
     * Stream ID for the playing congratulation sound
     */
    private int mCongratsStream = 0;

    /**
     * Time the last button press was accepted
     */
    private long mLastPressTime = 0;

    /**
     * OnBackPressedCallback attached to the congratulations dialog
     */
    private final OnBackPressedCallback mCongratsBackPressedCallback = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            hideCongrats();
        }
    };

    /**
     * Routine.init must run here because onStart calls Routine.get().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Setup buttons
        View btn = findViewById(R.id.btn_settings);
        btn.setOnClickListener(v -> showSettings());

        findViewById(R.id.lyt_congrats).setOnClickListener(v -> hideCongrats());

        // Setup routine
        Routine.init(this);

        // Initialize sound pool
        AudioAttributes attr = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // Two streams let a done sound and the congratulations sound play at the same time.
        mSoundPool = new SoundPool.Builder()
                .setMaxStreams(2)
                .setAudioAttributes(attr)
                .build();

        // Load sounds
        mCongratsSound = mSoundPool.load(this, R.raw.congrats, 1);
        for(int i = 0; i < DONE_SOUNDS.length; i++) {
            // mDoneSounds[i] holds the SoundPool ID for DONE_SOUNDS[i]; the two arrays share
            // length and order.
            mDoneSounds[i] = mSoundPool.load(this, DONE_SOUNDS[i], 1);
        }

        // Attach callback to congratulations page
        getOnBackPressedDispatcher().addCallback(mCongratsBackPressedCallback);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Get shared preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Choose appropriate item row based on selected size setting
         String routineSizePref = prefs.getString("routine_size", "");
        int routineRowLayoutId;
         // Any other value, including the empty default when the setting was never chosen, falls
         // back to the normal row.
         if("small".equals(routineSizePref)) {
            routineRowLayoutId = R.layout.routine_item_row_small;
         }
         else if("large".equals(routineSizePref)) {
             routineRowLayoutId = R.layout.routine_item_row_large;
         }
         else {
             routineRowLayoutId = R.layout.routine_item_row;
         }

        // Get cached routine
        Routine routine = Routine.get();

        LinearLayout lyt = findViewById(R.id.lyt_list);
        LayoutInflater inflater = getLayoutInflater();

        // onStart runs again after returning from settings, so the list is rebuilt to pick up
        // reordering, additions and removals.
        lyt.removeAllViews(); // Empty the list

        // Populate the list with a view for each activity
        for(int i = 0; i < routine.size(); i++) {
            RoutineItem item = routine.get(i);

            View row = inflater.inflate(routineRowLayoutId, lyt, false);
            // The view ID is the position in the routine, not the activity index;
            // onActivitySelected and updateRoutineItemColors(int) rely on it.
            row.setId(i);
            row.setOnClickListener(v -> onActivitySelected(v.getId()));

            TextView txt = row.findViewById(R.id.txt_activity);
            txt.setText(Routine.ACTIVITIES[item.activityIndex].getNameResId());

            ImageView img = row.findViewById(R.id.img_icon);
            img.setImageResource(Routine.ACTIVITIES[item.activityIndex].getIconResId());

            updateRoutineItemColors(row, item.complete);
            lyt.addView(row);
        }
    }

    /**
     * Stops playing sounds when the app is closed
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Only the congratulations stream is stopped; done sounds are left to finish.
        mSoundPool.stop(mCongratsStream);
    }

    /**
     * Updates the colors of an activity row depending on the state of the activity
     * @param i Index of the activity to update
     */
    private void updateRoutineItemColors(int i) {
        LinearLayout lyt = findViewById(R.id.lyt_list);
        // Finds the row by the position ID assigned in onStart.
        View row = lyt.findViewById(i);
        RoutineItem item = Routine.get().get(i);

        updateRoutineItemColors(row, item.complete);
    }

    /**
     * Updates the colors of an activity row depending on the state of the activity
     * @param parent Root view of the activity to update
     * @param isComplete Whether the activity has been marked as complete
     */
    private void updateRoutineItemColors(View parent, boolean isComplete) {
        // Complete rows tint the icon; incomplete rows clear the tint so the icon shows its own
        // colors.
        if(isComplete) {
            int completeColor = getResources().getColor(R.color.complete, null);

            TextView txtActivity = parent.findViewById(R.id.txt_activity);
            txtActivity.setTextColor(completeColor);

            ImageView imgIcon = parent.findViewById(R.id.img_icon);
            imgIcon.setColorFilter(completeColor);
        } else {
            int incompleteColor = getResources().getColor(R.color.incomplete, null);

            TextView txtActivity = parent.findViewById(R.id.txt_activity);
            txtActivity.setTextColor(incompleteColor);

            ImageView imgIcon = parent.findViewById(R.id.img_icon);
            imgIcon.clearColorFilter();
        }
    }

    /**
     * Called when the button for an activity in the routine is pressed
     * @param idx Index of the pressed activity
     */
    private void onActivitySelected(int idx) {
        // Ignore button press if it occurs too quickly after the last one
        // This prevents double-presses marking and immediately unmarking an activity
        long now = System.currentTimeMillis();
        // On the first press mLastPressTime is 0, so elapsed is large and the press is accepted.
        long elapsed = now - mLastPressTime;
        // E.g. presses at 1000 ms and 1300 ms: the second (300 < 500) is dropped and does not move
        // mLastPressTime.
        if(elapsed >= PRESS_IGNORE_DELAY) {
            mLastPressTime = now;

            // Toggle the button state
            Routine routine = Routine.get();
            RoutineItem item = routine.get(idx);
            item.complete = !item.complete;

            // Update the row's colors
            updateRoutineItemColors(idx);

            // Play a sound and check for routine completion when an activity is marked complete
            if(item.complete) {
                // Play a random done sound for completed activities
                double rand = Math.random();
                // Math.random() is in [0, 1), so the index is 0 to length - 1; e.g. 0.95 * 9 =
                // 8.55 gives 8.
                int soundToPlay = (int)(rand * mDoneSounds.length);
                mSoundPool.play(mDoneSounds[soundToPlay], 1, 1, 0, 0, 1);

                // Check if all activities are marked complete
                boolean isDone = true;
                for (RoutineItem iter : routine) {
                    // A single incomplete item makes isDone false.
                    isDone &= iter.complete;
                }

                // Reset all the activities, and display congratulations if all are complete
                if (isDone) {
                    // Everything is reset before the overlay appears, so the next run starts
                    // empty; the reset is saved below.
                    for(int i = 0; i < routine.size(); i++) {
                        routine.get(i).complete = false;
                        updateRoutineItemColors(i);
                    }

                    showCongrats();
                    // The stream ID is kept so onPause and hideCongrats can stop it.
                    mCongratsStream = mSoundPool.play(mCongratsSound, 1, 1, 0, 0, 1);
                }
            }
        }

        // Saves on every call, including presses ignored by the delay check.
        Routine.save(this);
    }

    /**
     * Opens the settings activity
     */
    private void showSettings() {
        Intent settingsIntent = new Intent(this, SettingsActivity.class);
        startActivity(settingsIntent);
    }

    /**
     * Shows the congratulations dialog
     */
    private void showCongrats() {
        // Start the layout scaled down to nothing
        View lyt = findViewById(R.id.lyt_congrats);
        // Starts from zero scale so the animators below grow it to full size.
        lyt.setScaleX(0);
        lyt.setScaleY(0);
        lyt.setVisibility(View.VISIBLE);

        // Zoom in to full screen
        ObjectAnimator animX = ObjectAnimator.ofFloat(lyt, "scaleX", 1);
        animX.setDuration(300);
        animX.start();
        ObjectAnimator animY = ObjectAnimator.ofFloat(lyt, "scaleY", 1);
        animY.setDuration(300);
        animY.start();

        // Back now closes the overlay instead of leaving the activity; hideCongrats disables this
        // again.
        mCongratsBackPressedCallback.setEnabled(true);
    }

    /**
     * Hides the congratulations dialog
     */
    private void hideCongrats() {
        View lyt = findViewById(R.id.lyt_congrats);
        lyt.setVisibility(View.GONE);

        mSoundPool.stop(mCongratsStream);

        mCongratsBackPressedCallback.setEnabled(false);
    }
}
