/*
 * Binds each KathaMainModel to a row_katha row with title, place, date and a Glide-loaded icon. A
 * tap on the row opens the series screen with the series' id and title as extras. The list is held
 * as passed, so changes need a notify call to appear; a null list shows nothing.
 */
package com.bririro.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bririro.Model.KathaMainModel;
import com.bririro.R;
import com.bririro.fragment.KathaFragment;

import java.util.ArrayList;

public class KathaMainAdapter extends RecyclerView.Adapter<KathaMainAdapter.ViewHolder> {

    ArrayList<KathaMainModel> array_katha_main;
    private Context context;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title, tv_place, tv_date;
        public ImageView iv_icon;

        public ViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_place = (TextView) view.findViewById(R.id.tv_place);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        }
    }

    public KathaMainAdapter(Context context, ArrayList<KathaMainModel> array_katha_main) {
        this.array_katha_main = array_katha_main;
        this.context = context;
    }

    @Override
    public KathaMainAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_katha, parent, false);

        return new KathaMainAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(KathaMainAdapter.ViewHolder holder, int position) {

        try {
            // final so the click listener below keeps this row's model.
            final KathaMainModel model = array_katha_main.get(position);
            holder.tv_title.setText(model.getTitle());
            holder.tv_place.setText(model.getPlace());
            holder.tv_date.setText(model.getDate());
            // The series screen is KathaFragment, an activity, which lists the videos whose
            // series id is the "pos" extra.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A listener is set on every bind, so a recycled row opens the model it now
                    // shows, not an earlier one.
                    Intent intent = new Intent(context, KathaFragment.class);
                    // The id goes as an int extra, so the reader must fetch it with getIntExtra.
                    intent.putExtra("pos", model.getId());
                    intent.putExtra("title", model.getTitle());
                    context.startActivity(intent);
                }
            });
            // Glide ties the request to iv_icon, so loading into a recycled view replaces its
            // earlier request and a late image cannot land on the wrong row. The launcher icon
            // shows until the load completes.
            Glide.with(context).load(model.getIcon())
                    .placeholder(R.mipmap.ic_launcher)
                    .into(holder.iv_icon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return array_katha_main != null ? array_katha_main.size() : 0;
    }
}
