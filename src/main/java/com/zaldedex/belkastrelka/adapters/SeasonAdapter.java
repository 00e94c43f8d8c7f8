package com.zaldedex.belkastrelka.adapters;

import android.content.Context;

import com.zaldedex.belkastrelka.entities.Season;

import java.util.List;

/**
 * The season list: a row shows the season's title.
 */
public class SeasonAdapter extends TitleAdapter<Season> {

    public SeasonAdapter(Context context, List<Season> seasons) {
        super(context, seasons);
    }

    @Override
    String getTitle(Season season) {
        // The row text is this title string, such as "Сезон 1", not a number.
        return season.getSeason();
    }
}
