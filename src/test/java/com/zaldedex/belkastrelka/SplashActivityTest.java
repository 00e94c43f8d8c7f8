/*
 * The test starts from the launcher intent the manifest declares. It checks that the splash screen
 * creates the "belkastrelka" database, finishes itself and starts MainActivity. Then it builds
 * MainActivity from that recorded intent and waits for the season rows loaded from the seeded
 * database.
 */
package com.zaldedex.belkastrelka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The README's start: the launcher's intent, from the splash screen to the season list. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherIntentSeedsTheDatabaseAndEndsOnTheSeasonList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The component comes from the manifest's launcher entry, so this checks that
        // SplashActivity is the declared entry point.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // Each test runs with fresh app data, so the database must not exist before the splash
        // screen runs.
        assertFalse(app.getDatabasePath("belkastrelka").exists());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        assertTrue(app.getDatabasePath("belkastrelka").exists());
        // The splash finishes during setup(), so the back stack holds only the season list.
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Building MainActivity from the recorded intent continues the flow the user would see.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Ui.waitForRows((RecyclerView) main.findViewById(R.id.recyclerview));
        assertNotNull(Ui.findText(main.findViewById(R.id.recyclerview), "Сезон 1"));
    }
}
