package com.bririro.adapter;

import android.content.Context;

import com.bririro.Model.VideoModel;

import java.util.ArrayList;

/**
 * The special videos: rows as a live katha's, with the video's one date.
 */
public class DailyAdapter extends LivekathaAdapter {

    public DailyAdapter(Context context, ArrayList<VideoModel> array_video) {
        super(context, array_video);
    }

    @Override
    protected String getDateText(VideoModel videoModel) {
        return videoModel.getDate();
    }
}
