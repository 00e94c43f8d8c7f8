/*
 * These tests drive MainActivity. It lists seasons from the provider, opens EpisodeActivity for a
 * tapped season, and offers drawer links to store pages. It also keeps a rating prompt whose
 * timing is stored in the "pref" SharedPreferences. Preferences written by one start are read by
 * the next start within the same test, so the order of steps matters. The ad tests rely on the ad
 * callbacks being posted to the main looper, which runs only when idled.
 */
package com.zaldedex.belkastrelka;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The season list, opening a season, the drawer, the rating prompt, and the ads on the season list. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The activity stores strSetFeedBackDate as text in this format, so the tests parse it with
     * the same pattern.
     */
    private static final String DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";

    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.waitForRows((RecyclerView) activity.findViewById(R.id.recyclerview));
        return activity;
    }

    /**
     * This is the same private file the activity reads and writes; editing it before start()
     * changes what that start sees.
     */
    private SharedPreferences pref() {
        return app.getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    /**
     * The drawer is opened without animation, and the looper is idled so its rows are laid out.
     * The DrawerLayout is returned so a row tap searches only inside it.
     */
    private static View openDrawer(MainActivity activity) {
        // The drawer builder wraps the screen's content, toolbar and all, in its DrawerLayout.
        View drawerLayout = activity.findViewById(R.id.toolbar);
        // The loop climbs from the toolbar until it reaches the DrawerLayout that wraps it.
        while (!(drawerLayout instanceof DrawerLayout)) {
            drawerLayout = (View) drawerLayout.getParent();
        }
        ((DrawerLayout) drawerLayout).openDrawer(Gravity.START, false);
        shadowOf(getMainLooper()).idle();
        return drawerLayout;
    }

    @Test
    public void seasonListShowsBothSeasonsUnderTheAppName() throws Exception {
        MainActivity activity = start();

        assertEquals(app.getString(R.string.app_name), ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        assertNotNull(Ui.findText(list, "Сезон 1"));
        assertNotNull(Ui.findText(list, "Сезон 2"));
    }

    @Test
    public void tapOnASeasonOpensItsEpisodes() throws Exception {
        MainActivity activity = start();

        Ui.tapRow(activity.findViewById(R.id.recyclerview), "Сезон 2");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EpisodeActivity.class.getName(), next.getComponent().getClassName());
        // A default of 0 makes a missing extra fail the assertion.
        assertEquals(2, next.getIntExtra("season", 0));
    }

    @Test
    public void drawerItemOpensItsStorePageAndTheWebPageWhereNoStoreAppAnswers() throws Exception {
        MainActivity activity = start();
        // By default startActivity records any intent without resolving it, so the market link
        // itself is recorded.
        Ui.tapRow(openDrawer(activity), "Барбоскины");
        assertEquals(Uri.parse("market://details?id=com.child.barbosdog"),
                shadowOf(activity).getNextStartedActivity().getData());

        // No store app: only a browser answers, so the market link fails and the web page opens.
        shadowOf(app).checkActivities(true);
        // addResolveInfoForIntent matches on this action and URI, so they must equal what the
        // activity builds for its fallback.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.child.barbosdog"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        Ui.tapRow(openDrawer(activity), "Барбоскины");
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    @Config(qualifiers = "h1024dp") // the drawer shows its last item without scrolling
    public void feedbackItemMarksFeedbackGivenAndOpensTheAppsStorePage() throws Exception {
        MainActivity activity = start();

        Ui.tapRow(openDrawer(activity), "Оставить отзыв");

        // The default is false, so this passes only if true was written.
        assertTrue(pref().getBoolean("boolSetFeedBack", false));
        assertEquals(Uri.parse("market://details?id=com.zaldedex.belkastrelka"),
                shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void ratingPromptComesAfterTheStoredDateAndLaterMovesItTwoDaysOn() throws Exception {
        start();
        // The first start with no stored date saves one two days ahead.
        String firstDate = pref().getString("strSetFeedBackDate", "");
        Calendar inTwoDays = Calendar.getInstance();
        inTwoDays.add(Calendar.DATE, 2);
        Calendar stored = Calendar.getInstance();
        stored.setTime(new SimpleDateFormat(DATE_FORMAT).parse(firstDate));
        // The 60,000 ms tolerance is one minute, enough to cover the gap between the activity's
        // write and the test's own clock reading.
        assertTrue(Math.abs(inTwoDays.getTimeInMillis() - stored.getTimeInMillis()) < 60_000);
        // The default is true, so this passes only if false was written.
        assertFalse(pref().getBoolean("boolSetFeedBack", true));
        assertNull(ShadowDialog.getLatestDialog());

        // A past date makes the next start show the prompt. apply() updates the in-memory
        // preferences at once, so that start reads it.
        pref().edit().putString("strSetFeedBackDate", "2020/01/01 00:00:00").apply();
        start();
        MaterialDialog prompt = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertNotNull(Ui.findText(prompt.getWindow().getDecorView(), "Оцените приложение"));

        // Choosing "later" stores a date after now and leaves feedback marked as not given.
        prompt.getActionButton(DialogAction.NEGATIVE).performClick();
        stored.setTime(new SimpleDateFormat(DATE_FORMAT).parse(pref().getString("strSetFeedBackDate", "")));
        assertTrue(stored.after(Calendar.getInstance()));
        assertFalse(pref().getBoolean("boolSetFeedBack", true));
    }

    @Test
    public void rateInThePromptMarksFeedbackGivenAndOpensTheAppsStorePage() throws Exception {
        // A past date makes this start open the prompt at once.
        pref().edit().putString("strSetFeedBackDate", "2020/01/01 00:00:00").apply();
        MainActivity activity = start();

        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        assertTrue(pref().getBoolean("boolSetFeedBack", false));
        assertEquals(Uri.parse("market://details?id=com.zaldedex.belkastrelka"),
                shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void bannerShowsOnceLoadedAndWantMoreShowsTheLoadingDialogUntilTheAdIsShown() throws Exception {
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

        // Tapping the ad area opens a "Загрузка" dialog while the interstitial loads.
        activity.findViewById(R.id.rlAds).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertNotNull(Ui.findText(loading.getWindow().getDecorView(), "Загрузка"));

        // Idling runs the interstitial's posted callbacks, after which the dialog is no longer
        // showing.
        shadowOf(getMainLooper()).idle();
        assertFalse(loading.isShowing());
    }
}
