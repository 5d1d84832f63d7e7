/*
 * Builds MainActivity through Robolectric's full create-start-resume setup, then takes the pager's
 * first child page and prints its swipe hint and sound names, so the first screen can be read as
 * plain text.
 */
package com.melretix.sirensounds;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as its host would and prints what the first page shows: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        // Sends android.util.Log output to stdout, so lines logged during startup print beside the
        // page text.
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = ((ViewPager) activity.findViewById(R.id.pager)).getChildAt(0);
        System.out.println(((TextView) page.findViewById(R.id.tvSwipeDescription)).getText());
        // Twelve matches a page's soundName0 to soundName11 in the default configuration.
        for (int i = 0; i < 12; i++)
            System.out.println(((TextView) page.findViewById(
                    activity.getResources().getIdentifier("soundName" + i, "id", activity.getPackageName()))).getText());
    }
}
