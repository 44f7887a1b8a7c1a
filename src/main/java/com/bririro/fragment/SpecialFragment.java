/*
 * Shows the "Special" videos from the Firebase "Video" node as a vertical list. The adapter is
 * handed the static Share.specialVideo list itself, so the listener refreshes the screen by
 * clearing and refilling that list and then notifying the adapter. A fetch starts only while the
 * shared list is empty, so a view made again, or a list already filled elsewhere, shows its cached
 * entries at once. Once attached, the listener keeps the list current until the fragment is
 * destroyed.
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
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.bririro.Model.VideoModel;
import com.bririro.R;
import com.bririro.Util.NetworkManager;
import com.bririro.Util.Share;
import com.bririro.adapter.DailyAdapter;

public class SpecialFragment extends Fragment {

    private static final String TAG = "SpecialFragment";
    private RecyclerView rv_special_video;
    private LinearLayoutManager mLinearLayoutManager;
    private DailyAdapter adapter;
    private ProgressDialog pd;
    private ValueEventListener videoListener;

    public static SpecialFragment newInstance() {
        Bundle args = new Bundle();
        SpecialFragment fragment = new SpecialFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.specialvideo_fragment, container, false);
        initView(view);
        initViewAction();
        return view;
    }

    private void initView(View v) {
        rv_special_video = (RecyclerView) v.findViewById(R.id.rv_special_video);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
    }

    private void initViewAction() {
        try {

            rv_special_video.setLayoutManager(mLinearLayoutManager);
            // This is the same list the listener clears and refills, so after a refill it only has
            // to call notifyDataSetChanged.
            adapter = new DailyAdapter(getActivity(),Share.specialVideo);
            rv_special_video.setAdapter(adapter);
            // With entries already present there is no fetch and no network check, so the cached
            // rows show even offline.
            if (Share.specialVideo.size() == 0) {
                if (NetworkManager.isNetworkAvailable(getContext())) {
                    loadData();}else
                {
                    Toast.makeText(getContext(),getString(R.string.error_something_went_wrong_net),Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private void loadData() {
        // The dialog is indeterminate and not cancelable. It stays until one of the callbacks
        // below cancels it.
        pd = ProgressDialog.show(getActivity(), "", "Loading...", true, false);
        pd.show();
        // The listener fires once with the current data and again on every change anywhere under
        // "Video", though only the "Special" child is read.
        videoListener = FirebaseDatabase.getInstance()
                .getReference("Video")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        try {
                            // Clearing first makes each callback a full replace, so repeated
                            // updates do not duplicate rows.
                            Share.specialVideo.clear();
                            for (DataSnapshot ds : dataSnapshot.child("Special").getChildren()) {
                                Log.e("TAG", "get  katha_id " + ds.getKey());
                                VideoModel model = new VideoModel();
                                // The key serves as the date when there is no "Date" child; a
                                // "Date" child overwrites it.
                                model.setDate(ds.getKey().toString());

                                if (ds.child("Date").exists())
                                    model.setDate(ds.child("Date").getValue().toString());

                                if (ds.child("Link").exists())
                                    model.setLink(ds.child("Link").getValue().toString());

                                if (ds.child("Place").exists())
                                    model.setPlace(ds.child("Place").getValue().toString());

                                if (ds.child("Title").exists())
                                    model.setTitle(ds.child("Title").getValue().toString());

                                Share.specialVideo.add(model);
                            }
                            // adapter is read from the field when this runs, so after the view is
                            // made again it is the current view's adapter that gets notified.
                            adapter.notifyDataSetChanged();
                            pd.cancel();

                        } catch (Exception e) {
                            // A failure partway leaves the entries read so far in the shared list
                            // without a notify, but the dialog still closes.
                            Log.e("TAG", " Exception in get data is-*-*-*-*-*- " + e.toString());
                            pd.cancel();

                        }


                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                        // A cancelled read only closes the dialog; the list keeps what it had.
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
