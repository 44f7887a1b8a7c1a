/*
 * Lists upcoming events from the Firebase "UpcomingEvent" node, sorted by start date, with an
 * optional banner ad, and opens a detail screen for a tapped row. The events live in the
 * fragment's own upcomingEventModelList, which outlives its views. When a view is made again and
 * the list has entries, they are bound at once without a fetch. Otherwise loadData attaches a
 * listener that, on each snapshot, rebuilds the list, sorts it and binds a new adapter; the
 * listener stays until onDestroy. The click handler reads the same list by position, so a tap maps
 * to the event the adapter shows there.
 */
package com.bririro.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.bririro.Model.UpcomingEventModel;
import com.bririro.R;
import com.bririro.UpcomingEventDetail;
import com.bririro.Util.NetworkManager;
import com.bririro.Util.RecyclerItemClickListener;
import com.bririro.Util.Share;
import com.bririro.adapter.UpcomingEventAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class WhatsNewFragment extends Fragment {

    private static final String TAG = "WhatsNewFragment";
    AdView adView;
    private List<UpcomingEventModel> upcomingEventModelList = new ArrayList<>();
    private RecyclerView rv_kschedule;
    private LinearLayoutManager mLinearLayoutManager;
    private UpcomingEventAdapter adapter;
    private ProgressDialog pd;
    private ValueEventListener eventListener;

    public static WhatsNewFragment newInstance() {
        Bundle args = new Bundle();
        WhatsNewFragment fragment = new WhatsNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.audio_fragment, container, false);
        // initView must come first, since the ad block, initViewAction and the touch listener all
        // use the views it finds.
        initView(view);
        // When show_ad is true the ad is requested with Share.device_id as a test device.
        // Otherwise the view is hidden and nothing is requested.
        if (Share.show_ad) {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(Share.device_id)
                    .build();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }
        initViewAction();

        // The touch listener is attached once per view. Taps read upcomingEventModelList by
        // position, whichever adapter is bound at the time.
        rv_kschedule.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent i = new Intent(getContext(), UpcomingEventDetail.class);
                // position indexes upcomingEventModelList directly. It matches the tapped row
                // because the adapter shows that same list in its sorted order. Each field goes to
                // UpcomingEventDetail as its own string extra.
                i.putExtra("id", upcomingEventModelList.get(position).getId());
                i.putExtra("location", upcomingEventModelList.get(position).getPlace());
                i.putExtra("start_date", upcomingEventModelList.get(position).getStart_date_new());
                i.putExtra("end_date", upcomingEventModelList.get(position).getEnd_date_new());
                i.putExtra("start_timing", upcomingEventModelList.get(position).getStart_time());
                i.putExtra("end_timing", upcomingEventModelList.get(position).getEnd_time());
                i.putExtra("broadcast", upcomingEventModelList.get(position).getTv_broadcast());
                i.putExtra("guest", upcomingEventModelList.get(position).getSpecial_guest());
                i.putExtra("kalakar", upcomingEventModelList.get(position).getKalakar());
                i.putExtra("note", upcomingEventModelList.get(position).getNote());
                i.putExtra("contact_name", upcomingEventModelList.get(position).getContact_name());
                i.putExtra("contact_no", upcomingEventModelList.get(position).getContact_no());

                Log.e("TAG", "data- " + upcomingEventModelList.get(position).getEnd_date_new() + " - " + upcomingEventModelList.get(position).getStart_date_new());
                startActivity(i);
            }
        }));

        return view;
    }

    private void initView(View v) {
        adView = (AdView) v.findViewById(R.id.adView);
        rv_kschedule = (RecyclerView) v.findViewById(R.id.rv_audio);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
    }

    private void initViewAction() {
        try {

            rv_kschedule.setLayoutManager(mLinearLayoutManager);

            // The list is non-empty only when this fragment instance loaded before and its view
            // was made again. In that case the listener from that load is still attached.
            if (upcomingEventModelList.size() == 0) {
                if (NetworkManager.isNetworkAvailable(getContext())) {
                    loadData();
                }else
                {
                    Toast.makeText(getContext(),getString(R.string.error_something_went_wrong_net),Toast.LENGTH_SHORT).show();
                }
            } else {
                // The existing entries are reused here. A later snapshot from the still-attached
                // listener replaces this adapter with a fresh one.
                adapter = new UpcomingEventAdapter(getActivity(), upcomingEventModelList);
                rv_kschedule.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // load data from server
    private void loadData() {
        // The dialog is not cancelable by the user. Only the callbacks below close it.
        pd = ProgressDialog.show(getActivity(), "", "Loading...", true, false);
        pd.show();
        eventListener = FirebaseDatabase.getInstance()
                .getReference("UpcomingEvent")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        try {
                            Share.kathaVideo.clear();
                            // Clearing first means each snapshot replaces the events instead of
                            // appending to them.
                            upcomingEventModelList.clear();
                            // Every direct child of "UpcomingEvent" is one event. Its key becomes
                            // the id that the detail screen receives as "id".
                            for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                Log.e("TAG", "get  event_id " + ds.getKey());
                                UpcomingEventModel model = new UpcomingEventModel();
                                model.setId(ds.getKey().toString());

                                // Each field is set only when its child exists, so an absent field
                                // keeps whatever the model starts with.
                                if (ds.child("contact_name").exists())
                                    model.setContact_name(ds.child("contact_name").getValue().toString());

                                if (ds.child("contact_no").exists())
                                    model.setContact_no(ds.child("contact_no").getValue().toString());

                                if (ds.child("title").exists())
                                    model.setTitle(ds.child("title").getValue().toString());

                                if (ds.child("place").exists())
                                    model.setPlace(ds.child("place").getValue().toString());

                                if (ds.child("special_guest").exists())
                                    model.setSpecial_guest(ds.child("special_guest").getValue().toString());

                                if (ds.child("kalakar").exists())
                                    model.setKalakar(ds.child("kalakar").getValue().toString());

                                if (ds.child("note").exists())
                                    model.setNote(ds.child("note").getValue().toString());

                                if (ds.child("start_time").exists())
                                    model.setStart_time(ds.child("start_time").getValue().toString());

                                if (ds.child("start_date_new").exists())
                                    model.setStart_date_new(ds.child("start_date_new").getValue().toString());

                                if (ds.child("end_date_new").exists())
                                    model.setEnd_date_new(ds.child("end_date_new").getValue().toString());

                                if (ds.child("end_time").exists())
                                    model.setEnd_time(ds.child("end_time").getValue().toString());

                                if (ds.child("tv_broadcast").exists())
                                    model.setTv_broadcast(ds.child("tv_broadcast").getValue().toString());

                                upcomingEventModelList.add(model);
                            }

                            // Comparing the strings directly would order by day of month first, so
                            // each start_date_new is parsed to a Date. A missing or malformed one
                            // sorts after all others.
                            Collections.sort(upcomingEventModelList, new Comparator<UpcomingEventModel>() {
                                // One formatter serves the whole sort, while start() parses both
                                // events again on every comparison.
                                DateFormat f = new SimpleDateFormat("dd-MM-yyyy");

                                Date start(UpcomingEventModel event) {
                                    try {
                                        // A null start date is swapped for a blank string, so
                                        // parse is never handed null.
                                        return f.parse(event.getStart_date_new() == null ? "" : event.getStart_date_new());
                                    } catch (ParseException e) {
                                        // Long.MAX_VALUE milliseconds is later than any real date,
                                        // so such an event goes after every parsed one. Two such
                                        // events compare equal, and since Collections.sort is
                                        // stable they keep their snapshot order.
                                        return new Date(Long.MAX_VALUE);
                                    }
                                }

                                @Override
                                public int compare(UpcomingEventModel lhs, UpcomingEventModel rhs) {
                                    // lhs is compared to rhs, so earlier start dates come first.
                                    // For example, an event starting on the 20th of one month
                                    // sorts before one starting on the 5th of the next month, the
                                    // reverse of plain string order.
                                    return start(lhs).compareTo(start(rhs));
                                }
                            });

                            // rv_kschedule is read from the field when this runs. After the view
                            // is made again, the new adapter is set on the current view's list.
                            adapter = new UpcomingEventAdapter(getActivity(), upcomingEventModelList);
                            rv_kschedule.setAdapter(adapter);
                            pd.cancel();

                        } catch (Exception e) {
                            // On failure no new adapter is set, and the list may hold only part of
                            // the snapshot, unsorted. The dialog still closes.
                            Log.e("TAG", " Exception in get data is-*-*-*-*-*- " + e.toString());
                            pd.cancel();

                        }


                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                        // A cancelled read only closes the dialog; the list and adapter stay as
                        // they were.
                        pd.cancel();

                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A view made again by this fragment keeps the listener; it goes with the fragment.
        if (eventListener != null) {
            // The reference path must match the one used in loadData, or the listener would stay
            // attached after the fragment goes.
            FirebaseDatabase.getInstance().getReference("UpcomingEvent").removeEventListener(eventListener);
        }
    }
}
