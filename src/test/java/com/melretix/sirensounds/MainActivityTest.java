/*
 * Drives MainActivity under Robolectric and checks its pages, sound playback, stop and swipe
 * handling, and its ad and analytics calls. Each test gets a freshly set-up activity from setUp.
 * Helpers find views on a pager page by id name and read the activity's private mediaPlayers list
 * by reflection. Playback state comes from ShadowMediaPlayer, and ad and analytics calls are
 * checked through the lines the stubs write to ShadowLog.
 */
package com.melretix.sirensounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() {
        // The host's part: Robolectric plays a raw resource only once it knows the media's length.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public MediaInfo get(DataSource dataSource) {
                // Each sound lasts 300 ms and prepares with no delay, so idling 400 ms in the
                // playback test runs every started sound to its end.
                return new MediaInfo(300, 0);
            }
        });
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        pager = (ViewPager) activity.findViewById(R.id.pager);
    }

    /**
     * The index is the pager's child order, not the adapter position, so once a page is torn down
     * the later indices shift.
     */
    private View page(int position) {
        return pager.getChildAt(position);
    }

    /**
     * The id is resolved from its name at run time, so one helper serves every numbered sound and
     * button.
     */
    private View view(View page, String name) {
        return page.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private String text(View page, String name) {
        return ((TextView) view(page, name)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private List<MediaPlayer> players() throws Exception {
        // Returns the activity's own list object, so every call sees its current contents.
        Field field = MainActivity.class.getDeclaredField("mediaPlayers");
        field.setAccessible(true);
        return (List<MediaPlayer>) field.get(activity);
    }

    private void assertPlays(MediaPlayer player, int raw) {
        assertEquals(State.STARTED, shadowOf(player).getState());
        // A raw resource must be set as an android.resource URI ending in its numeric id.
        assertEquals(DataSource.toDataSource("android.resource://com.melretix.sirensounds/" + raw),
                shadowOf(player).getDataSource());
    }

    @Test
    public void phoneStartShowsThreePagesOfTwelve() {
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Siren 1", text(page(0), "soundName0"));
        assertEquals("Ambulance 2", text(page(0), "soundName11"));
        assertNotNull(view(page(0), "btnSound11").getBackground());
        assertEquals("Swap Left/Right for Next/Previous Pages:1/3", text(page(0), "tvSwipeDescription"));
        assertTrue(activity.onCreateOptionsMenu(new RoboMenu(activity)));
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletStartShowsTwoPagesOfSixteen() {
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Alarm 1", text(page(0), "soundName15"));
        assertEquals("Swap Left/Right for Next/Previous Pages:1/2", text(page(0), "tvSwipeDescription"));
    }

    @Test
    public void tappedSoundsPlayTogetherAndAFinishedOneIsReleased() throws Exception {
        view(page(0), "btnSound0").performClick();
        view(page(0), "btnSound1").performClick();
        assertEquals(2, players().size());
        MediaPlayer first = players().get(0);
        assertPlays(first, R.raw.sound0);
        assertPlays(players().get(1), R.raw.sound1);

        // 400 ms passes the 300 ms length set in setUp, so both players complete, and a completed
        // player must leave the list and end up released (END).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(players().isEmpty());
        assertEquals(State.END, shadowOf(first).getState());
    }

    @Test
    public void stopReleasesEverySoundAndDoesNothingWithNone() throws Exception {
        view(page(0), "btnStopSound").performClick();
        assertTrue(players().isEmpty());

        view(page(0), "btnSound0").performClick();
        view(page(0), "btnSound5").performClick();
        // Copied first because players() is the live list, which the stop button empties.
        List<MediaPlayer> playing = List.copyOf(players());
        view(page(0), "btnStopSound").performClick();
        assertTrue(players().isEmpty());
        for (MediaPlayer player : playing)
            assertEquals(State.END, shadowOf(player).getState());
    }

    @Test
    public void swipingShowsTheNextPageAndStopsSounds() throws Exception {
        view(page(0), "btnSound0").performClick();
        MediaPlayer playing = players().get(0);
        // Passing false jumps without animation, so the page change and its stopping of sounds
        // happen before the next assertion.
        pager.setCurrentItem(1, false);
        assertEquals(State.END, shadowOf(playing).getState());
        assertEquals("Whoop loop", text(page(1), "soundName0"));
        assertEquals("Swap Left/Right for Next/Previous Pages:2/3", text(page(1), "tvSwipeDescription"));

        view(page(1), "btnSound0").performClick();
        playing = players().get(0);
        // Position 1 times twelve per page plus button 0 gives sound12.
        assertPlays(playing, R.raw.sound12);
        pager.setCurrentItem(2, false); // tears down the first page, position 0
        assertEquals(State.END, shadowOf(playing).getState());
        assertEquals(2, pager.getChildCount()); // the torn-down page left the pager
    }

    private int interstitialsShown() {
        int shown = 0;
        // Counts show() lines from the InterstitialAd stub, and lines from every activity built in
        // one test add up.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("InterstitialAd"))
            if (log.msg.equals("show"))
                shown++;
        return shown;
    }

    @Test
    public void interstitialIsShownOnceLoadedAndNotBefore() {
        // setUp's setup idled the main looper, so the stub's posted load ran and the first
        // activity showed its ad once.
        assertEquals(1, interstitialsShown());

        // While the looper is paused the stub's load stays queued, so the ad is not loaded when
        // displayInterstitial runs.
        shadowOf(Looper.getMainLooper()).pause();
        MainActivity second = Robolectric.buildActivity(MainActivity.class).create().get();
        second.displayInterstitial();
        assertEquals(1, interstitialsShown());
        // The queued load marks the ad loaded and calls onAdLoaded, which must bring the second
        // show.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, interstitialsShown());
    }

    @Test
    public void bannerLoadsAtStartAndIsDestroyedInOnDestroy() {
        assertEquals("loadAd", ShadowLog.getLogsForTag("AdView").get(0).msg);
        controller.pause().stop().destroy();
        assertEquals("destroy", ShadowLog.getLogsForTag("AdView").get(1).msg);
    }

    @Test
    public void analyticsSessionStartsWithTheKeyAndEndsInOnStop() {
        // The session start must be the first FlurryAgent line and must carry this literal key.
        assertEquals("onStartSession YOUR_FLURRY_API_KEY", ShadowLog.getLogsForTag("FlurryAgent").get(0).msg);
        // Stopping without destroying shows that the session ends in onStop.
        controller.pause().stop();
        assertEquals("onEndSession", ShadowLog.getLogsForTag("FlurryAgent").get(1).msg);
    }
}
