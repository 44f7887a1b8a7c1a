/*
 * Shows each AudioFirst folder from the given list as a row_audio row. The list is held as passed,
 * not copied, so the owner must notify the adapter after changing it. A null list shows no rows.
 */
package com.bririro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bririro.Model.AudioFirst;
import com.bririro.R;

import java.util.ArrayList;

public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.ViewHolder> {

    private ArrayList<AudioFirst> audioList;
    private Context context;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_audio_title;

        public ViewHolder(View view) {
            super(view);
            // The view is found once per holder and reused as rows recycle, avoiding a lookup on
            // each bind.
            tv_audio_title = (TextView) view.findViewById(R.id.tv_audio_title);
        }
    }

    public AudioAdapter(Context context, ArrayList<AudioFirst> audioList) {
        this.audioList = audioList;
        this.context = context;
    }

    @Override
    public AudioAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_audio, parent, false);

        return new AudioAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AudioAdapter.ViewHolder holder, int position) {
        // Only the folder name is bound; the track list is not read here.
        holder.tv_audio_title.setText(audioList.get(position).getFolderName());
    }

    @Override
    public int getItemCount() {
        return audioList != null ? audioList.size() : 0;
    }
}
