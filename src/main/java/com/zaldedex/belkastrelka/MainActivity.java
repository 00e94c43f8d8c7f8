/*
 * Shows the seasons read from the content provider, plus a side drawer with store links, a banner
 * ad, an on-demand interstitial and a delayed rating prompt. onCreate builds the list, toolbar,
 * drawer, dialog and ads. It then starts a cursor loader over the seasons path and calls
 * checkFeedBack. onLoadFinished copies cursor rows into Season objects, and a row tap starts
 * EpisodeActivity with that season's id. The rating prompt keeps its state in the "pref" shared
 * preferences as a due time string and a done flag: checkFeedBack reads them, and sendFeedback and
 * the prompt's "later" button write them.
 */
package com.zaldedex.belkastrelka;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zaldedex.belkastrelka.adapters.SeasonAdapter;
import com.zaldedex.belkastrelka.entities.Season;
import com.zaldedex.belkastrelka.interfaces.Interface;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SectionDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends AppCompatActivity implements Interface.ItemClickListener, LoaderManager.LoaderCallbacks<Cursor> {
    private static final String LOG_TAG = "MainActivity";

    private Toolbar toolbar;
    /**
     * Content provider path for season rows; queried with no selection, so every row is loaded.
     */
    private final Uri SEASON_URI = Uri.parse("content://com.zaldedex.belkastrelka.providers.BELKA/seasons");
    private RecyclerView mRecyclerView;
    /**
     * The adapter is built with this same list object, so onLoadFinished clears and refills it in
     * place.
     */
    private List<Season> seasonsList = new ArrayList<>();
    private SeasonAdapter adapter;
    /**
     * The drawer and its header are both built with the saved instance state passed to
     * withSavedInstance.
     */
    private Drawer result = null;
    private AccountHeader headerResult = null;
    private AdView mAdView;

    private AdRequest adRequest;
    private InterstitialAd interstitial;
    private MaterialDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerView.setHasFixedSize(true);

        adapter = new SeasonAdapter(this, seasonsList);
        adapter.setClickListener(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(adapter);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        setSupportActionBar(toolbar);

        // Create the AccountHeader
        headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withTranslucentStatusBar(true)
                .withHeaderBackground(R.drawable.header)
                .withSavedInstance(savedInstanceState)
                .build();

        //Create the drawer
        result = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .withHasStableIds(true)
                .withAccountHeader(headerResult)
                .addDrawerItems(
                        new SectionDrawerItem().withName("Скачивай любимые мультики"),
                        new DividerDrawerItem(),
                        new PrimaryDrawerItem().withName("Барбоскины").withIdentifier(1).withIcon(ContextCompat.getDrawable(this, R.drawable.icon)).withSelectable(false),
                        new PrimaryDrawerItem().withName("Буба").withIcon(ContextCompat.getDrawable(this, R.drawable.icon)).withIdentifier(2).withSelectable(false),
                        new PrimaryDrawerItem().withName("Берёнка Даша").withIcon(ContextCompat.getDrawable(this, R.drawable.icon)).withIdentifier(3).withSelectable(false),
                        new PrimaryDrawerItem().withName("Ну погоди!").withIcon(ContextCompat.getDrawable(this, R.drawable.icon)).withIdentifier(4).withSelectable(false),
                        new PrimaryDrawerItem().withName("Три кота").withIcon(ContextCompat.getDrawable(this, R.drawable.icon)).withIdentifier(5).withSelectable(false),
                        new PrimaryDrawerItem().withName("Синий трактор").withIcon(ContextCompat.getDrawable(this, R.drawable.icon)).withIdentifier(6).withSelectable(false),
                        new PrimaryDrawerItem().withName("Пеппа").withIcon(ContextCompat.getDrawable(this, R.drawable.icon)).withIdentifier(7).withSelectable(true),
                        new PrimaryDrawerItem().withName("Дракоша Тоша").withIcon(ContextCompat.getDrawable(this, R.drawable.icon)).withIdentifier(8).withSelectable(false),
                        new DividerDrawerItem(),
                        new PrimaryDrawerItem().withName("Оставить отзыв").withIdentifier(23).withSelectable(false)
                )
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        // Dispatches on the identifier given to each item when it was built.
                        // Identifiers 1 to 8 open the store page of the package passed to
                        // openLink, and 23 opens this app's own store page through sendFeedback.
                        // Items with any other identifier, such as the section header and
                        // dividers, match no branch and do nothing.
                        if (drawerItem != null) {
                            if (drawerItem.getIdentifier() == 0) {
                                //no identifier, nothing to do
                            } else {
                                if (drawerItem.getIdentifier() == 1) {
                                    openLink("com.child.barbosdog");
                                }
                                if (drawerItem.getIdentifier() == 2) {
                                    openLink("com.zaldedex.bob");
                                }
                                if (drawerItem.getIdentifier() == 3) {
                                    openLink("com.zaldedex.cowdasha");
                                }
                                if (drawerItem.getIdentifier() == 4) {
                                    openLink("com.child.nupogodi");
                                }
                                if (drawerItem.getIdentifier() == 5) {
                                    openLink("com.zaldedex.catsnew");
                                }
                                if (drawerItem.getIdentifier() == 6) {
                                    openLink("bluetractor.zaldedex.com.bluetractor");
                                }
                                if (drawerItem.getIdentifier() == 7) {
                                    openLink("com.child.peppig");
                                }
                                if (drawerItem.getIdentifier() == 8) {
                                    openLink("com.zaldedex.dragontosha");
                                }
                                if (drawerItem.getIdentifier() == 23) {
                                    sendFeedback();
                                }
                            }
                        }
                        // Returns false so the click is not reported as consumed by this listener.
                        return false;
                    }
                })
                .withSavedInstance(savedInstanceState)
                .withShowDrawerOnFirstLaunch(false)
                .build();

        // Non-cancelable spinner shown while showAdInterstitial waits for an ad; onDestroy
        // dismisses it if it is still showing.
        dialog = new MaterialDialog.Builder(this)
                .title("Загрузка")
                .progress(true, 0)
                .cancelable(false)
                .progressIndeterminateStyle(true)
                .build();

        mAdView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        // The banner view is set visible only from the listener below, once an ad has loaded.
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });

        // Tapping the ad area always fetches a fresh interstitial; unlike EpisodeActivity, no ad
        // is preloaded on this screen.
        findViewById(R.id.rlAds).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAdInterstitial();
            }
        });

        //loader
        android.support.v4.content.Loader loader = getSupportLoaderManager().getLoader(12);
        // A loader with id 12 already exists when the support loader manager kept it across
        // recreation; restarting reruns the query, and initLoader creates it on first start.
        // Neither call passes arguments, since the season query has no filter.
        if (loader != null) {
            getSupportLoaderManager().restartLoader(12, null, this);
        } else {
            getSupportLoaderManager().initLoader(12, null, this);
        }

        // Runs on every creation of the activity, so the rating prompt can appear at most once per
        // creation.
        checkFeedBack();
    }

    /**
     * Tries the market: link first. If no activity handles it, startActivity throws
     * ActivityNotFoundException and the same package opens as a store web page instead.
     */
    private void openLink(String packegeName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packegeName));
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packegeName)));
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // No projection, selection or sort order, so all columns of every season row come back in
        // the provider's order.
        return new CursorLoader(this, SEASON_URI, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (data != null) {
            // A null or empty cursor leaves the current list and screen unchanged; otherwise the
            // old rows are cleared so a second delivery does not duplicate them.
            if (data.getCount() > 0) {
                seasonsList.clear();

                data.moveToFirst();
                while (!data.isAfterLast()) {
                    Season season = new Season();
                    // The integer id read here is what onClick later sends to EpisodeActivity as
                    // its "season" extra; the title column becomes the row's label.
                    season.setId(data.getInt(data.getColumnIndex("id")));
                    season.setSeason(data.getString(data.getColumnIndex("title")));

                    seasonsList.add(season);
                    data.moveToNext();
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onClick(View view, int position) {
        Intent i = new Intent(this, EpisodeActivity.class);
        Bundle extras = new Bundle();

        // Passes the season's id, not its list position: for rows with ids 1, 2 and 5, a tap on
        // the third row opens season 5.
        extras.putInt("season", seasonsList.get(position).getId());
        i.putExtras(extras);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Each call shows the progress dialog, builds a new interstitial and loads it with the
     * banner's request. Once the ad loads the dialog is dismissed and the ad shown; on failure the
     * dialog is only dismissed. No close listener is set, so closing the ad returns to this
     * screen.
     */
    private void showAdInterstitial() {
        dialog.show();

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.admob_want_more_interstitial_id));
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (interstitial.isLoaded()) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    interstitial.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Schedules and shows the rating prompt. On the first run it stores a due time two days ahead
     * and clears the done flag. On later runs it parses the stored time and shows the prompt only
     * when the current time is past it and the done flag is false. A first launch at 10:00 on day
     * D stores 10:00 on day D+2; a launch at 09:59 that day shows nothing, and one at 10:01 shows
     * the prompt.
     */
    private void checkFeedBack() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        SharedPreferences shared = getSharedPreferences("pref", MODE_PRIVATE);

        // An empty stored string marks a first run, since no due time has been written yet.
        if (shared.getString("strSetFeedBackDate", "").length() == 0) {
            SharedPreferences.Editor e = shared.edit();
            cal.add(Calendar.DATE, 2); // First time the feedback dialog can show 2 days later
            e.putString("strSetFeedBackDate", sdf.format(cal.getTime()));
            e.putBoolean("boolSetFeedBack", false);
            e.apply();
        } else {
            Calendar sCal = Calendar.getInstance();
            try {
                sCal.setTime(sdf.parse(shared.getString("strSetFeedBackDate", "")));
                // Calendar.after is strict, so a launch at exactly the stored second does not show
                // the prompt.
                if (cal.after(sCal) && !shared.getBoolean("boolSetFeedBack", false)) {
                    new MaterialDialog.Builder(this).title("Оцените приложение").content("Спасибо, что пользуетесь нашим приложением. Пожалуйста, оцените приложение и оставьте свой отзыв. Это поможет нам стать лучше :)")
                            .icon(ContextCompat.getDrawable(this, R.mipmap.ic_launcher))
                            .positiveText("Оценить")
                            .negativeText("Позже")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // sendFeedback sets the done flag, so after this button the
                                    // prompt never shows again.
                                    sendFeedback();
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    Calendar mCal = Calendar.getInstance();
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                    mCal.add(Calendar.DATE, 2);// Later clicked will show 2 days later
                                    // "Later" writes only a new due time, two days from the tap,
                                    // and leaves the done flag false, so the prompt comes back
                                    // after that.
                                    getSharedPreferences("pref", MODE_PRIVATE).edit().putString("strSetFeedBackDate", sdf.format(mCal.getTime())).apply();
                                }
                            })
                            .show();

                }
            } catch (ParseException e) {
                // An unparsable stored string only prints a stack trace. No prompt is shown and
                // the string is left unchanged, so the same happens on every later launch.
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks the rating as done before opening the store, so both the drawer's feedback item and
     * the prompt's rating button end all further prompts.
     */
    private void sendFeedback() {
        final String packageName = getPackageName(); // used for the market link
        SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
        pref.edit().putBoolean("boolSetFeedBack", true).apply();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            // Same web-page fallback as openLink, used when no activity handles the market: link.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
