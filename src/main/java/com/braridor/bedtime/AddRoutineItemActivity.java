package com.braridor.bedtime;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashSet;

/**
 * Activity containing a list of all activities in the app. Lets the user choose which to add to the
 * routine. Returns its output via ActivityResult, which will have only one extra, which
 * is the index of the chosen activity.
 */
public class AddRoutineItemActivity extends AppCompatActivity {
    /**
     * ActivityResult extra identifying the index of the chosen activity
     */
    public static final String EXTRA_ACTIVITY_INDEX = "com.braridor.bedtime.extra_activity_index";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_routine_item);
        // Set first so that leaving by back, or the early return below, reports a cancellation
        // rather than a choice.
        setResult(RESULT_CANCELED);

        LinearLayout lyt = findViewById(R.id.lyt_root);
        // Without the root layout there is nothing to list, and the result stays cancelled.
        if(lyt == null) {
            return;
        }

        // Find all activities that are already part of the routine
        Routine.init(getApplicationContext());
        // Activity indexes already in the routine are skipped below, so the chooser never offers a
        // duplicate.
        HashSet<Integer> routineIndexes = new HashSet<>();
        for(RoutineItem item : Routine.get()) {
            routineIndexes.add(item.activityIndex);
        }

        // Populate the routine entry list with all activities not already in the routine
        LayoutInflater inflater = getLayoutInflater();
        for(int i = 0; i < Routine.ACTIVITIES.length; i++) {
            if(routineIndexes.contains(i)) {
                continue;
            }

            View row = inflater.inflate(R.layout.routine_item_row_small, lyt, false);
            // The view ID is the activity index, and the click handler reads it back as the
            // result, so it must stay equal to i.
            row.setId(i);
            row.setOnClickListener(v -> onActivitySelected(v.getId()));

            TextView txt = row.findViewById(R.id.txt_activity);
            txt.setText(Routine.ACTIVITIES[i].getNameResId());

            ImageView img = row.findViewById(R.id.img_icon);
            img.setImageResource(Routine.ACTIVITIES[i].getIconResId());

            lyt.addView(row);
        }
    }

    /**
     * Called when the user selects the activity that they want to add. This finishes the activity
     * @param idx Index into ACTIVITIES of the selected activity
     */
    private void onActivitySelected(int idx) {
        Intent data = new Intent();
        data.putExtra(EXTRA_ACTIVITY_INDEX, idx);

        setResult(RESULT_OK, data);
        finish();
    }
}
