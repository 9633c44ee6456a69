/*
 * Hosts the settings screen: the activity loads the Routine singleton, then installs a preference
 * fragment listing each routine entry plus an add row while unused activities remain. Tapping add
 * launches AddRoutineItemActivity through a result launcher; the returned index is checked,
 * appended if new, saved, and the list rebuilt. A request code kept across state saves ties the
 * result to the add flow.
 */
package com.braridor.bedtime;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

public class SettingsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Loading the routine before super.onCreate means a fragment recreated during that call
        // can already use Routine.get.
        Routine.init(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);

        // Only add the fragment on a fresh start; after recreation the fragment manager restores
        // the existing one.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.settings, new SettingsFragment())
                .commit();
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public static class SettingsFragment extends PreferenceFragmentCompat implements ActivityResultCallback<ActivityResult> {
        private static final int REQUEST_ADD_ROUTINE_ITEM = 1;
        private static final String STATE_REQUEST_CODE = "request_code";
        private ActivityResultLauncher<Intent> mResultLauncher = null;

        /**
         * -1 means no request is pending; it is set just before launching the chooser and saved in
         * the instance state so it survives recreation.
         */
        private int mRequestCode = -1;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            if (savedInstanceState != null) {
                mRequestCode = savedInstanceState.getInt(STATE_REQUEST_CODE, -1);
            }
            setPreferencesFromResource(R.xml.root_preferences, rootKey);
            populateRoutine();

            Preference version = findPreference("about_info");
            if (version != null) {
                version.setSummary(String.format(
                        requireContext().getString(R.string.settings_about_info),
                        BuildConfig.VERSION_NAME));
            }

            // Registered during fragment creation, since registration must happen before the
            // fragment starts; results arrive in onActivityResult on this fragment.
            mResultLauncher = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    this);
        }

        @Override
        public void onSaveInstanceState(@NonNull Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putInt(STATE_REQUEST_CODE, mRequestCode);
        }

        @Override
        public void onActivityResult(@NonNull ActivityResult result) {
            Intent data = result.getData();
            // A cancelled chooser returns no data intent, so it is ignored, as are results not
            // tagged with the add request code.
            if(mRequestCode == REQUEST_ADD_ROUTINE_ITEM && data != null) {
                int activityIndex = data.getIntExtra(AddRoutineItemActivity.EXTRA_ACTIVITY_INDEX, -1);
                // The default -1, or any index outside ACTIVITIES, is dropped.
                if(activityIndex < 0 || activityIndex >= Routine.ACTIVITIES.length) {
                    return;
                }

                Routine routine = Routine.get();
                // Duplicates are rejected so each activity is added at most once here.
                for(RoutineItem item : routine) {
                    if(item.activityIndex == activityIndex) {
                        return;
                    }
                }

                routine.add(new RoutineItem(activityIndex));
                Routine.save(requireContext());

                populateRoutine();
            }
        }

        public void populateRoutine() {
            // Find routine parent category
            PreferenceCategory rootCategory = findPreference("routine");
            if (rootCategory == null) return;
            // Clearing first lets this run again after each move, remove or add without stacking
            // rows.
            rootCategory.removeAll();

            // Add a preference for each activity in the routine
            Routine routine = Routine.get();
            for(RoutineItem item : routine) {
                RoutineItemPreference activityPreference = new RoutineItemPreference(this, item.activityIndex);
                rootCategory.addPreference(activityPreference);
            }

            // Add activity preference if there are more to add
            if(routine.size() < Routine.ACTIVITIES.length) {
                Preference addPreference = new Preference(requireContext());
                addPreference.setTitle(R.string.add_new);
                addPreference.setIcon(R.drawable.add);
                addPreference.setOnPreferenceClickListener((Preference pref) -> {
                    openRoutineItemChooser();
                    return true;
                });
                rootCategory.addPreference(addPreference);
            }
        }

        private void openRoutineItemChooser() {
            Intent intent = new Intent(getContext(), AddRoutineItemActivity.class);

            // Tag the pending request before launching so onActivityResult accepts the result.
            mRequestCode = REQUEST_ADD_ROUTINE_ITEM;
            mResultLauncher.launch(intent);
        }
    }
}
