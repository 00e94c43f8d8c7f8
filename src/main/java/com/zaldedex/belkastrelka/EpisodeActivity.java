/*
 * Lists the episodes of one season and opens a tapped episode in the video player, sometimes after
 * an interstitial ad. onCreate reads the season number from the intent, wires the list and starts
 * a cursor loader filtered by that season. It also prepares a banner, a progress dialog and a
 * preloaded interstitial. onLoadFinished turns cursor rows into Video objects in the list the
 * adapter shows. A row tap records its position in currentPosition; if an interstitial is ready it
 * is shown first and its close callback opens the player, otherwise the player opens at once.
 */
package com.zaldedex.belkastrelka;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zaldedex.belkastrelka.adapters.VideosAdapter;
import com.zaldedex.belkastrelka.entities.Video;
import com.zaldedex.belkastrelka.interfaces.Interface;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class EpisodeActivity extends AppCompatActivity implements Interface.ItemClickListener, LoaderManager.LoaderCallbacks<Cursor>{
    private static final String LOG_TAG = "EpisodeActivity";

    /**
     * Content provider path for episode rows; onCreateLoader filters it by the season column.
     */
    private final Uri DATA_URI = Uri.parse("content://com.zaldedex.belkastrelka.providers.BELKA/data");
    private RecyclerView mRecyclerView;
    /**
     * The adapter is built with this same list object, so onLoadFinished refills it in place
     * rather than assigning a new list.
     */
    private List<Video> videoList = new ArrayList<>();
    private VideosAdapter adapter;
    private AdView mAdView;

    private AdRequest adRequest;
    private InterstitialAd interstitial;
    private MaterialDialog dialog;
    private Toolbar toolbar;
    /**
     * Stays 1 when the intent carries no "season" extra.
     */
    private int season = 1;
    /**
     * Index into videoList of the row to open once an ad closes; -1 means no row is waiting.
     */
    private int currentPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_episode);

        season = getIntent().getIntExtra("season", 1);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Сезон " + season +" Белка Стрелка");
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_action_back));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerView.setHasFixedSize(true);

        adapter = new VideosAdapter(this, videoList);
        adapter.setClickListener(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(adapter);

        Bundle loaderArgs = new Bundle();
        loaderArgs.putInt("season", season);

        //loader
        Loader loader = getSupportLoaderManager().getLoader(12);
        // A loader with id 12 already exists when the support loader manager kept it, for example
        // across a configuration change; restarting it reruns the query with the current season,
        // while initLoader creates it on first start. The id is scoped to this activity's loader
        // manager, so MainActivity's loader with the same id does not clash.
        if (loader != null) {
            getSupportLoaderManager().restartLoader(12, loaderArgs, this);
        } else {
            getSupportLoaderManager().initLoader(12, loaderArgs, this);
        }

        // Non-cancelable spinner shown while showAdInterstitial fetches an ad on demand; onDestroy
        // dismisses it if it is still showing.
        dialog = new MaterialDialog.Builder(this)
                .title("Загрузка")
                .progress(true, 0)
                .cancelable(false)
                .progressIndeterminateStyle(true).build();

        mAdView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The banner view is set visible only from this callback, once an ad has loaded.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.rlAds).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ad opened from the ad area is not an episode tap, so it opens no video on close.
                currentPosition = -1;
                showAdInterstitial();
            }
        });

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.admob_want_more_interstitial_id));
        // Closing the shown interstitial does two things in this order: it requests the next ad,
        // so a later tap can show one without waiting, and it opens the video for currentPosition.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                openYoutubeActivity();
            }
        });
        requestNewInterstitial();
    }

    /**
     * Builds a request that registers the test device named in a string resource and loads it into
     * the current interstitial; called at startup and after each close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.admob_devaiceId_for_debug))
                .build();

        interstitial.loadAd(adRequest);
    }

    /**
     * Shows the ready interstitial if there is one. Otherwise it shows the progress dialog,
     * replaces the interstitial with a new one loaded with the banner's request, and shows that ad
     * as soon as it loads; on load failure the dialog is only dismissed.
     */
    private void showAdInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        } else {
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Records the tapped row so openYoutubeActivity can find it, either right away when no ad is
     * loaded or later from the ad's close callback.
     */
    @Override
    public void onClick(View view, int position) {
        currentPosition = position;

        if (interstitial.isLoaded()) {
            interstitial.show();
        }else {
            openYoutubeActivity();
        }
    }

    private void openYoutubeActivity(){
        // -1 means no row tap waits for the ad, so an ad that closes before any tap or after a tap
        // on the ad area opens no video.
        if(currentPosition >= 0) {
            Intent i = new Intent(this, YoutubePlayerActivity.class);
            Bundle extras = new Bundle();

            // Only the Video's youtube field is passed on, under the "videoId" extra.
            extras.putString("videoId", videoList.get(currentPosition).getYoutube());
            i.putExtras(extras);
            startActivity(i);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // Selects rows whose season column equals the "season" argument, passed as a bind value;
        // for season 3 the selection " season = ?" gets the argument "3".
        return new CursorLoader(this, DATA_URI, null, " season = ?", new String[]{Integer.toString(args.getInt("season"))}, null);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // A null or empty cursor leaves the current list and screen unchanged.
        if (data != null) {
            if (data.getCount() > 0) {
                // Clearing first stops rows from an earlier delivery being added twice when the
                // loader delivers again.
                videoList.clear();

                data.moveToFirst();
                while (!data.isAfterLast()) {
                    Video video = new Video();
                    video.setId(data.getString(data.getColumnIndex("id")));
                    video.setTitle(data.getString(data.getColumnIndex("title")));
                    video.setLink(data.getString(data.getColumnIndex("link")));
                    video.setYoutube(data.getString(data.getColumnIndex("youtube")));

                    videoList.add(video);
                    data.moveToNext();
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }
}
