package com.zaldedex.belkastrelka.entities;

/**
 * A row of the seasons table: its id and its title, such as "Сезон 1".
 */
public class Season {
    private int id;
    /**
     * Holds the season's title text, not its number.
     */
    private String season;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }
}
