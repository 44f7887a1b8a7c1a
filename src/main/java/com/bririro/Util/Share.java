package com.bririro.Util;

import com.bririro.Model.AudioFirst;
import com.bririro.Model.KathaMainModel;
import com.bririro.Model.PhotoModel;
import com.bririro.Model.QuotesModel;
import com.bririro.Model.VideoModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * State shared by the screens for the life of the process.
 */
public class Share {
    public static String device_id;
    public static boolean show_ad = false;
    public static int HOME_TAB_SELECTED = 0;
    public static String[] HOME_TABS_TITLE = new String[]{"Katha", "Live Katha", "Special"};
    public static String[] GALLERY_TABS_TITLE = new String[]{"Katha Photo", "Dada's Photo", "Special Photo"};
    public static VideoModel selectedVideo;

    public static ArrayList<KathaMainModel> array_katha_main = new ArrayList<>();
    public static ArrayList<KathaMainModel> live_array_katha_main = new ArrayList<>();
    public static ArrayList<VideoModel> liveKathaVideo = new ArrayList<>();
    public static ArrayList<VideoModel> specialVideo = new ArrayList<>();
    public static ArrayList<VideoModel> kathaVideo = new ArrayList<>();
    public static ArrayList<PhotoModel> kathaPhoto = new ArrayList<>();
    public static ArrayList<PhotoModel> dataPhoto = new ArrayList<>();
    public static ArrayList<PhotoModel> specialPhoto = new ArrayList<>();
    public static ArrayList<QuotesModel> aryImageQuotes = new ArrayList<>();
    public static ArrayList<AudioFirst> audio = new ArrayList<>();

    /**
     * Formats a millisecond timestamp as dd-MM-yyyy HH:mm:ss, the pattern the photo sorts parse.
     */
    public static String getDate(long timestamp) {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(timestamp));
    }

    /**
     * A millisecond timestamp as text. A missing or non-numeric one counts as 0, the oldest.
     */
    public static long getTime(String timestamp) {
        try {
            return Long.parseLong(timestamp);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
