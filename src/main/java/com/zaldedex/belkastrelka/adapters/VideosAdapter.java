package com.zaldedex.belkastrelka.adapters;

import android.content.Context;

import com.zaldedex.belkastrelka.entities.Video;

import java.util.List;

/**
 * The episode list of a season: a row shows the episode's title.
 */
public class VideosAdapter extends TitleAdapter<Video> {

    public VideosAdapter(Context context, List<Video> videos) {
        super(context, videos);
    }

    @Override
    String getTitle(Video video) {
        // A row shows only the title; the link and youtube id stay off screen.
        return video.getTitle();
    }
}
