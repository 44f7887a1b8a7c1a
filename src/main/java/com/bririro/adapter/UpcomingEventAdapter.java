/*
 * Feeds a list of upcoming events into a RecyclerView. onCreateViewHolder inflates one row_event
 * layout per row that is needed, ViewHolder looks up its three text views once, and
 * onBindViewHolder fills them from the model at each position as rows scroll into view.
 */
package com.bririro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bririro.Model.UpcomingEventModel;
import com.bririro.R;

import java.util.List;

public class UpcomingEventAdapter extends RecyclerView.Adapter<UpcomingEventAdapter.ViewHolder> {

    private static final String TAG = "UpcomingEventAdapter";


    private List<UpcomingEventModel> itemList;
    private Context context;

    /**
     * The views are found once per inflated row, so rebinding a recycled row needs no further view
     * lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title, tv_date, tv_event_place;


        public ViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_event_title);
            tv_date = (TextView) view.findViewById(R.id.tv_event_date);
            tv_event_place = (TextView) view.findViewById(R.id.tv_event_place);

        }
    }

    public UpcomingEventAdapter(Context context, List<UpcomingEventModel> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public UpcomingEventAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_event, parent, false);

        return new UpcomingEventAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(UpcomingEventAdapter.ViewHolder holder, int position) {

        try {
            final UpcomingEventModel model = itemList.get(position);

            holder.tv_title.setText(model.getTitle());
            holder.tv_event_place.setText("Place: " + model.getPlace());
            // Joins the two formatted dates with a dash: a start of A and an end of B show as "A -
            // B".
            holder.tv_date.setText(model.getStart_date_new() + " - " + model.getEnd_date_new());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return itemList != null ? itemList.size() : 0;
    }
}
