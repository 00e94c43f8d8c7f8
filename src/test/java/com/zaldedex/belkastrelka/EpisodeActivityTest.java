/*
 * Each test builds EpisodeActivity for one season through its "season" extra and waits for the
 * list to fill. The tests check the toolbar title and row count, and that the back arrow finishes
 * the screen. Tapping an episode must start YoutubePlayerActivity with that episode's videoId, and
 * the player must load its embed page. Because the ad callbacks are posted to the main looper,
 * each test idles the looper after a tap before it reads the next started activity.
 */
package com.zaldedex.belkastrelka;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The episode list, playing an episode, and the ads on the episode screen. */
@RunWith(RobolectricTestRunner.class)
public class EpisodeActivityTest {

    /**
     * setup() runs create, start and resume. The rows come from a loader on another thread, so the
     * list is polled until it fills.
     */
    private static EpisodeActivity start(int season) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EpisodeActivity.class).putExtra("season", season);
        EpisodeActivity activity = Robolectric.buildActivity(EpisodeActivity.class, intent).setup().get();
        Ui.waitForRows((RecyclerView) activity.findViewById(R.id.recyclerview));
        return activity;
    }

    @Test
    public void seasonTwoListsItsEpisodesAndTheBackArrowCloses() throws Exception {
        EpisodeActivity activity = start(2);

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals("Сезон 2 Белка Стрелка", toolbar.getTitle());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // There are 38 season-2 rows, the same count the provider test finds for season = 2.
        assertEquals(38, list.getAdapter().getItemCount());
        assertNotNull(Ui.findText(list, "Грачи прилетели"));

        // Every ImageButton child of the toolbar is clicked, which reaches the navigation arrow
        // without needing its id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstEpisodeOfSeasonOnePlaysInThePlayer() throws Exception {
        EpisodeActivity activity = start(1);
        // Season 1 has 52 rows: the 90 seeded episodes minus season 2's 38.
        assertEquals(52, ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        Ui.tapRow(activity.findViewById(R.id.recyclerview), "Сюрприз из Америки");
        // This lets callbacks posted during the tap run, such as an ad closing, before the test
        // looks for the started player.
        shadowOf(getMainLooper()).idle();

        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(YoutubePlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("z4uZjr1iZic", play.getStringExtra("videoId"));
        YoutubePlayerActivity player = Robolectric.buildActivity(YoutubePlayerActivity.class, play).setup().get();
        // setContentView(webView) makes the WebView the only child of android.R.id.content.
        WebView webView = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // The URL is the embed prefix followed by the videoId extra.
        assertEquals("https://www.youtube.com/embed/z4uZjr1iZic", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void loadedInterstitialShowsBeforeThePlayerAndTheNextOneIsRequested() throws Exception {
        EpisodeActivity activity = start(1);
        // The banner's onAdLoaded was posted on the main looper, and waitForRows already idled the
        // looper, so the banner is visible here.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        View list = activity.findViewById(R.id.recyclerview);

        // show() unloads an interstitial. On the second tap the player is held back again, which
        // shows that a new ad was loaded after the first one closed.
        for (String title : new String[]{"Через тюбики", "Попасть на ТВ"}) {
            Ui.tapRow(list, title);
            // The ad is showing: the player waits for it to close.
            assertNull(shadowOf(activity).getNextStartedActivity());
            // Idling delivers onAdClosed, and only then is the player started.
            shadowOf(getMainLooper()).idle();
            assertEquals(YoutubePlayerActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        // The next ad, opened from the ad area, brings back no earlier episode when it closes.
        activity.findViewById(R.id.rlAds).performClick();
        // After idling, nothing is started: no earlier episode's player is pending behind this ad.
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
