/*
 * Shows the single live katha entry stored at Video/LiveKatha in the Firebase Realtime Database in
 * a vertical RecyclerView. The adapter reads the shared Share.liveKathaVideo list. The database is
 * read only when that list is empty, so data already held there is shown without a new read. Each
 * data change replaces the list's content with one VideoModel and notifies the adapter. Here the
 * listener lives until onDestroy rather than onDestroyView.
 */
package com.bririro.fragment;

import android.app.ProgressDialog;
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

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.bririro.Model.VideoModel;
import com.bririro.R;
import com.bririro.Util.NetworkManager;
import com.bririro.Util.Share;
import com.bririro.adapter.LivekathaAdapter;

public class LiveKathaFragment extends Fragment {
    private static final String TAG = "LiveKathaFragment";


    private RecyclerView rv_live_katha;
    private LinearLayoutManager mLinearLayoutManager;
    private LivekathaAdapter adapter;
    private ProgressDialog pd;
    private ValueEventListener videoListener;

    public LiveKathaFragment() {
    }

    public static LiveKathaFragment newInstance() {
        Bundle args = new Bundle();
        LiveKathaFragment fragment = new LiveKathaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.livekatha_fragment, container, false);
        initView(view);
        initViewAction();
        return view;
    }

    private void initView(View view) {
        rv_live_katha = (RecyclerView) view.findViewById(R.id.rv_live_katha);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());

    }

    private void initViewAction() {
        try {
            rv_live_katha.setLayoutManager(mLinearLayoutManager);
            // The adapter is built over the shared list itself, so later changes to that list need
            // only notifyDataSetChanged.
            adapter = new LivekathaAdapter(getActivity(), Share.liveKathaVideo);
            rv_live_katha.setAdapter(adapter);

            // Share.liveKathaVideo is shared, so content left there by an earlier load, from this
            // or another instance, skips the read.
            if (Share.liveKathaVideo.size() == 0) {
                if (NetworkManager.isNetworkAvailable(getContext())) {
                    loadData();
                } else {
                    Toast.makeText(getContext(), getString(R.string.error_something_went_wrong_net), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadData() {
        // The dialog can't be dismissed by the user and closes only from the callbacks below.
        pd = ProgressDialog.show(getActivity(), "", "Loading...", true, false);
        pd.show();
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        DatabaseReference databaseReference = firebaseDatabase.getReference("Video");
        // The listener stays attached until this fragment goes. Any later change under "Video"
        // replaces the entry.
        videoListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {

                    Share.liveKathaVideo.clear();
                    // This logs the node key, which is always "LiveKatha", not an id from the
                    // data.
                    Log.e("TAG", "get  katha_id " + dataSnapshot.child("LiveKatha").getKey());

                    // One model is built even if LiveKatha is missing, so after each successful
                    // run the list holds exactly one entry, possibly with every field unset.
                    VideoModel video = new VideoModel();
                    if (dataSnapshot.child("LiveKatha").child("Title").exists()) {
                        video.setTitle(dataSnapshot.child("LiveKatha").child("Title").getValue().toString());
                    }
                    if (dataSnapshot.child("LiveKatha").child("Link").exists()) {
                        video.setLink(dataSnapshot.child("LiveKatha").child("Link").getValue().toString());
                    }
                    if (dataSnapshot.child("LiveKatha").child("Place").exists()) {
                        video.setPlace(dataSnapshot.child("LiveKatha").child("Place").getValue().toString());
                    }
                    // Values are stored as the toString of whatever the database holds, so a
                    // numeric value arrives as its decimal text.
                    if (dataSnapshot.child("LiveKatha").child("StartDateNew").exists()) {
                        video.setStartDate(dataSnapshot.child("LiveKatha").child("StartDateNew").getValue().toString());
                    }
                    if (dataSnapshot.child("LiveKatha").child("EndDateNew").exists()) {
                        video.setEndDate(dataSnapshot.child("LiveKatha").child("EndDateNew").getValue().toString());
                    }


                    Share.liveKathaVideo.add(video);
                    // initViewAction reassigns adapter when a view is made again, so this call
                    // reaches the adapter of the current view.
                    adapter.notifyDataSetChanged();
                    pd.cancel();
                } catch (Exception ex) {

                    Log.e("TAG", " Exception in get data is-*-*-*-*-*- " + ex.toString());
                    pd.cancel();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // On a read error only the dialog closes and the list keeps its contents. If the
                // list is still empty, the next view reads again.
                pd.cancel();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A view made again by this fragment keeps the listener; it goes with the fragment.
        if (videoListener != null) {
            FirebaseDatabase.getInstance().getReference("Video").removeEventListener(videoListener);
        }
    }
}
