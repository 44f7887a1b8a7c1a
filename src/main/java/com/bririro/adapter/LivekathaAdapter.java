/*
 * Uses the same row_katha layout as the series list but hides its icon. It fills the date through
 * getDateText, which DailyAdapter overrides to show a single date. A tap passes the video to
 * YoutubePlayerActivity by putting it in Share.selectedVideo instead of an intent extra.
 */
package com.bririro.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bririro.Model.VideoModel;
import com.bririro.R;
import com.bririro.Util.Share;
import com.bririro.YoutubePlayerActivity;

import java.util.ArrayList;

/**
 * Rows of videos, each with its title, place and dates; a tap plays the video.
 */
public class LivekathaAdapter extends RecyclerView.Adapter<LivekathaAdapter.ViewHolder> {

    ArrayList<VideoModel> array_video;
    private Context context;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title, tv_place, tv_date;

        public ViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_place = (TextView) view.findViewById(R.id.tv_place);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            // The shared layout keeps an icon slot; GONE removes its space as well as its image.
            view.findViewById(R.id.iv_icon).setVisibility(View.GONE);
        }
    }

    public LivekathaAdapter(Context context, ArrayList<VideoModel> array_video) {
        this.array_video = array_video;
        this.context = context;
    }

    /**
     * A live katha shows its start and end dates.
     */
    protected String getDateText(VideoModel videoModel) {
        // A null date prints as the text null: a start S with no end gives "S - null".
        return videoModel.getStartDate() + " - " + videoModel.getEndDate();
    }

    @Override
    public LivekathaAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_katha, parent, false);

        return new LivekathaAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(LivekathaAdapter.ViewHolder holder, int position) {
        // final so the listener below plays this row's video.
        final VideoModel videoModel = array_video.get(position);
        holder.tv_title.setText(videoModel.getTitle());
        holder.tv_place.setText(videoModel.getPlace());
        holder.tv_date.setText(getDateText(videoModel));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before the player starts, because its onCreate reads the video from
                // this field.
                Share.selectedVideo = videoModel;
                context.startActivity(new Intent(context, YoutubePlayerActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return array_video != null ? array_video.size() : 0;
    }
}
