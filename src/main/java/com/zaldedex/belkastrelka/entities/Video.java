package com.zaldedex.belkastrelka.entities;

/**
 * A row of the data table: one episode, with its page link and its youtube video id.
 */
public class Video {
    private String id;
    private String title;
    private String link;
    /**
     * A bare id, not a URL: the player appends it to the embed address, as "z4uZjr1iZic".
     */
    private String youtube;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getYoutube() {
        return youtube;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }
}
