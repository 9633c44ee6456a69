/*
 * Shows one routine activity as a settings row whose widget has up, down and remove buttons. Each
 * button edits the shared Routine singleton by activity index, saves it to preferences, then asks
 * the owning SettingsFragment to rebuild the whole list, so the rows shown follow the routine's
 * new order.
 */
package com.braridor.bedtime;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

public class RoutineItemPreference extends Preference {
    private final int mIdx;
    private final SettingsActivity.SettingsFragment mSettingsFragment;

    public RoutineItemPreference(SettingsActivity.SettingsFragment fragment, int activityIndex) {
        super(fragment.requireContext());

        mSettingsFragment = fragment;
        mIdx = activityIndex;

        // activityIndex must lie within Routine.ACTIVITIES or this lookup throws before any button
        // is wired.
        setTitle(Routine.ACTIVITIES[activityIndex].getNameResId());
        setIcon(Routine.ACTIVITIES[activityIndex].getIconResId());
        setWidgetLayoutResource(R.layout.routine_item_preference);
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        View btn = holder.findViewById(R.id.btn_up);
        btn.setOnClickListener((View v) -> {
            // moveUp finds the entry by activity index, not list position; the first entry or an
            // absent index leaves the list unchanged.
            Routine.get().moveUp(mIdx);
            Routine.save(getContext());
            mSettingsFragment.populateRoutine();
        });

        btn = holder.findViewById(R.id.btn_down);
        btn.setOnClickListener((View v) -> {
            Routine.get().moveDown(mIdx);
            Routine.save(getContext());
            mSettingsFragment.populateRoutine();
        });

        btn = holder.findViewById(R.id.btn_remove);
        btn.setOnClickListener((View v) -> {
            Routine.get().removeActivity(mIdx);
            Routine.save(getContext());
            mSettingsFragment.populateRoutine();
        });
    }
}
