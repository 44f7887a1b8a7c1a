/*
 * One video. link is the source YoutubePlayerActivity hands to MediaPlayer, and the list adapters
 * show title, place and a date text built from the date fields.
 */
package com.bririro.Model;

public class VideoModel {
    private String id;
    private String title;
    /**
     * A link that setDataSource rejects with IOException makes the player show a toast.
     */
    private String link;
    private String place;
    /**
     * DailyAdapter shows this single date.
     */
    private String date;
    /**
     * LivekathaAdapter joins startDate and endDate as "start - end"; a missing one prints as null.
     */
    private String startDate;
    private String endDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
