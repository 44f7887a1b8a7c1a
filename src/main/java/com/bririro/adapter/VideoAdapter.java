/*
 * Shows videos in a RecyclerView, each row with a title and a thumbnail fetched from YouTube's
 * image host for the video id taken from the stored link. Tapping a row stores the chosen model in
 * the static Share.selectedVideo, sets YoutubePlayerActivity.from to 1 and starts that activity,
 * so the hand-off goes through shared static state rather than Intent extras. extractYoutubeId
 * handles both query-style links and short links whose id is the last path segment.
 */
package com.bririro.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bririro.Model.VideoModel;
import com.bririro.R;
import com.bririro.Util.Share;
import com.bririro.YoutubePlayerActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    ArrayList<VideoModel> array_katha_list = new ArrayList<VideoModel>();
    private Context context;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public ImageView iv_img;
        private LinearLayout ll_video;

        public ViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            iv_img = (ImageView) view.findViewById(R.id.iv_img);
            ll_video = (LinearLayout) view.findViewById(R.id.ll_video);
        }
    }

    public VideoAdapter(Context context, ArrayList<VideoModel> array_katha_list) {
        this.array_katha_list = array_katha_list;
        this.context = context;
    }

    @Override
    public VideoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_video, parent, false);

        return new VideoAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VideoAdapter.ViewHolder holder, int position) {

        try {
            final VideoModel videoModel = array_katha_list.get(position);
            holder.tv_name.setText(videoModel.getTitle());
            // For a link whose query is v=abc123&t=10 this gives abc123, and the thumbnail path
            // below then ends in abc123/0.jpg.
            String VideoId = extractYoutubeId(videoModel.getLink());
            Log.e("VideoId is->", "" + VideoId);
            String imgUrl = "http://img.youtube.com/vi/" + VideoId + "/0.jpg";
            // Glide loads the thumbnail asynchronously and shows the launcher icon in its place
            // until the image arrives.
            Glide.with(context).load(imgUrl)
                    .placeholder(R.mipmap.ic_launcher)
                    .into(holder.iv_img);
            holder.ll_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both statics are set before startActivity because the intent itself carries
                    // no extras.
                    Share.selectedVideo = videoModel;
                    YoutubePlayerActivity.from = 1;
                    Intent intent = new Intent(context, YoutubePlayerActivity.class);
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return array_katha_list != null ? array_katha_list.size() : 0;

    }

    private String extractYoutubeId(String youtubeUrl) {
        String query = null;
        try {

            // A string that is not a valid URL throws here, which leaves query null so the
            // short-link branch below handles it.
            URL url = new URL(youtubeUrl);
            query = url.getQuery();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // A short link (youtu.be/ID) has no query; its id is the last path segment.
        if (query == null) {
            return youtubeUrl.substring(youtubeUrl.lastIndexOf('/') + 1);
        }
        // Splits the query into name=value pairs and keeps the value of the last pair named v. For
        // example, v=abc123&t=10 yields abc123, and a query without v returns null.
        String[] param = query.split("&");
        String id = null;
        for (String row : param) {
            String[] param1 = row.split("=");
            if (param1[0].equals("v")) {
                id = param1[1];
            }
        }
        return id;
    }
}
