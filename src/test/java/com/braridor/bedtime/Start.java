package com.braridor.bedtime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way its host would: Robolectric stands in for the device, opens the
 * activity that the manifest names MAIN/LAUNCHER and prints what the main screen shows.
 * Not a test: run it with {@code mvn -q test -Dtest=Start}.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Launches the app and prints the main screen's title and the name of each routine row
     */
    @Test
    public void start() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // Resolved from the manifest, like a device launcher does.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Loaded by name so whichever activity the manifest names gets started. asSubclass throws
        // if it is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup() creates, starts and resumes the activity, so the list is filled before printing.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        System.out.println(((TextView) activity.findViewById(R.id.txt_title)).getText());
        ViewGroup list = activity.findViewById(R.id.lyt_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Assumes the launcher screen has the main screen's txt_title and lyt_list views.
            TextView name = list.getChildAt(i).findViewById(R.id.txt_activity);
            System.out.println("- " + name.getText());
        }
    }
}
