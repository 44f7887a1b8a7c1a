/*
 * Builds the list of katha entries from Video/KathaList in the Firebase Realtime Database and
 * shows it in a vertical RecyclerView, highest id first. Each entry becomes a KathaMainModel
 * holding its own list of VideoModel items, read from its Katha children. A data change fills
 * Share.array_katha_main and sorts it. It then copies the result into Share.live_array_katha_main,
 * and initViewAction puts a new KathaMainAdapter over that copy. The listener is attached only
 * when a network is available at view creation, and it is removed in onDestroyView.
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
import com.bririro.Model.KathaMainModel;
import com.bririro.Model.VideoModel;
import com.bririro.R;
import com.bririro.Util.NetworkManager;
import com.bririro.Util.Share;
import com.bririro.adapter.KathaMainAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Katha_main extends Fragment {

    private RecyclerView rv_katha_main;
    private LinearLayoutManager mLinearLayoutManager;
    private KathaMainAdapter adapter;
    private ProgressDialog pd;
    private ValueEventListener videoListener;

    public Katha_main() {
    }

    public static Katha_main newInstance() {
        Bundle args = new Bundle();
        Katha_main fragment = new Katha_main();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.katha_main_fragment, container, false);
        initView(view);
        // With no network only a toast is shown, and no adapter is set on the list.
        if (NetworkManager.isNetworkAvailable(getContext())) {
            loadData();
        } else {
            Toast.makeText(getContext(), getString(R.string.error_something_went_wrong_net), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /**
     * Runs after each data change, so every update replaces the adapter. Any exception here is
     * printed, and the list keeps its previous adapter.
     */
    private void initViewAction() {
        try {
            rv_katha_main.setLayoutManager(mLinearLayoutManager);
            // The adapter reads Share.live_array_katha_main, not Share.array_katha_main, so it
            // sees an update only after the copy made in the callback.
            adapter = new KathaMainAdapter(getActivity(), Share.live_array_katha_main);
            rv_katha_main.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadData() {
        pd = ProgressDialog.show(getActivity(), "", "Loading...", true, false);
        pd.show();
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        DatabaseReference databaseReference = firebaseDatabase.getReference("Video");
        // The listener stays attached until the view goes and reruns on any change under "Video",
        // including the LiveKatha node read elsewhere.
        videoListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {

                    // Clearing first means each run rebuilds the list from the whole snapshot
                    // instead of adding to the last run.
                    Share.array_katha_main.clear();
                    for (DataSnapshot katha_list : dataSnapshot.child("KathaList").getChildren()) {
                        //Adding all data to this Array model

                        KathaMainModel kathaMainModel = new KathaMainModel();
                        // Each field is set only if its child exists, so a missing child leaves
                        // that field at the model's default.
                        if (katha_list.child("Date").exists()) {
                            kathaMainModel.setDate(katha_list.child("Date").getValue().toString());
                        }
                        if (katha_list.child("icon").exists()) {
                            kathaMainModel.setIcon(katha_list.child("icon").getValue().toString());
                        }
                        if (katha_list.child("place").exists()) {
                            kathaMainModel.setPlace(katha_list.child("place").getValue().toString());
                        }
                        if (katha_list.child("title").exists()) {
                            kathaMainModel.setTitle(katha_list.child("title").getValue().toString());
                        }
                        if (katha_list.child("id").exists()) {
                            // A non-integer id throws NumberFormatException, and the outer catch
                            // logs it and closes the dialog. That leaves Share.array_katha_main
                            // partly filled and Share.live_array_katha_main untouched.
                            kathaMainModel.setId(Integer.parseInt(katha_list.child("id").getValue().toString()));
                        }


                        // A fresh list per entry keeps each entry's videos separate, and they keep
                        // the snapshot's child order.
                        ArrayList<VideoModel> videoList = new ArrayList<>();

                        for (DataSnapshot videoSnapshot : katha_list.child("Katha").getChildren()) {
                            VideoModel video = new VideoModel();

                            if (videoSnapshot.child("Link").exists()) {
                                video.setLink(videoSnapshot.child("Link").getValue().toString());
                            }
                            if (videoSnapshot.child("Title").exists()) {
                                video.setTitle(videoSnapshot.child("Title").getValue().toString());
                            }
                            if (videoSnapshot.child("id").exists()) {
                                video.setId(videoSnapshot.child("id").getValue().toString());
                            }
                            videoList.add(video);
                        }
                        kathaMainModel.setArray_katha(videoList);

                        Share.array_katha_main.add(kathaMainModel);
                    }

                    // Highest id first
                    Collections.sort(Share.array_katha_main, new Comparator<KathaMainModel>() {
                        @Override
                        public int compare(KathaMainModel o1, KathaMainModel o2) {
                            // Subtracting o1 from o2 gives descending order. For ids 3 and 7,
                            // compare(3, 7) returns 4, so 7 comes first. The result is right only
                            // while the difference of two ids fits in an int.
                            return o2.getId() - o1.getId();
                        }

                    });

                    // The shared list is refilled only after the parsing and the sort finish, so
                    // an error earlier in this run leaves it as it was.
                    Share.live_array_katha_main.clear();
                    for (KathaMainModel kathamain : Share.array_katha_main) {
                        Share.live_array_katha_main.add(kathamain);
                    }
                    initViewAction();
                    Log.e("TAG", "array of katha main is this--->" + Share.array_katha_main);
                    pd.cancel();
                } catch (Exception ex) {

                    Log.e("TAG", " Exception in get data is------> " + ex.toString());
                    pd.cancel();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // On a read error only the dialog closes, and both lists keep their contents.
                pd.cancel();
            }
        });

    }

    private void initView(View view) {
        rv_katha_main = (RecyclerView) view.findViewById(R.id.rv_katha_main);
        // The layout manager is made once per view and set again on each adapter rebuild.
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view adds its own listener, so this one goes with the view.
        if (videoListener != null) {
            FirebaseDatabase.getInstance().getReference("Video").removeEventListener(videoListener);
        }
    }
}
