/*
 * One katha series row for KathaMainAdapter: title, place and date are shown as text, and icon is
 * loaded with Glide.
 */
package com.bririro.Model;

import java.util.ArrayList;

public class KathaMainModel {
    /**
     * Sent as the int extra pos when the row is tapped.
     */
    private int id;
    private String title;
    private String place;
    /**
     * Shown exactly as stored; the adapter does not parse or format it.
     */
    private String date;
    /**
     * A string handed to Glide's load; the launcher icon stands in while it loads.
     */
    private String icon;
    private ArrayList<VideoModel> array_katha;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public ArrayList<VideoModel> getArray_katha() {
        return array_katha;
    }

    public void setArray_katha(ArrayList<VideoModel> array_katha) {
        this.array_katha = array_katha;
    }
}
