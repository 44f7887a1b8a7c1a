/*
 * Shows the "Katha" photos stored under the "Photo" node of the Firebase Realtime Database in a
 * grid, newest first. onCreateView wires the views, starts loadData when a network is available,
 * and sets up the item click and the banner ad. Each data change fills the shared Share.kathaPhoto
 * list, sorts it by timestamp, copies it into kathaPhoto_dummy and puts a new PhotoAdapter on the
 * grid. The grid and the click handler both read kathaPhoto_dummy, so a grid position is also an
 * index into that list. The listener is removed in onDestroyView.
 */
package com.bririro.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.library21.custom.SwipeRefreshLayoutBottom;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.bririro.ImageListActivity;
import com.bririro.Model.PhotoModel;
import com.bririro.R;
import com.bririro.Util.NetworkManager;
import com.bririro.Util.Share;
import com.bririro.adapter.PhotoAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class KathaPhotosFragment extends Fragment {
    private static final String TAG = "KathaPhotosFragment";


    private SwipeRefreshLayoutBottom swipeContainer;
    private ProgressDialog pd;
    private GridView recyclerViewMain;
    private RecyclerView.LayoutManager mLayoutManager;
    private PhotoAdapter adapter;
    AdView adView;
    /**
     * Backs both the grid adapter and the click handler, and holds the same PhotoModel objects as
     * Share.kathaPhoto in the same sorted order.
     */
    ArrayList<PhotoModel> kathaPhoto_dummy = new ArrayList<>();
    /**
     * Kept so that onDestroyView can detach the same listener that loadData attached.
     */
    private ValueEventListener photoListener;

    public KathaPhotosFragment() {
    }

    public static KathaPhotosFragment newInstance() {
        Bundle args = new Bundle();
        KathaPhotosFragment fragment = new KathaPhotosFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.kathaphotos_framgment, container, false);
        initView(view);

        // Without a network no listener is attached and the grid gets no adapter, so it stays
        // empty until the view is made again.
        if (NetworkManager.isNetworkAvailable(getContext())) {
            loadData();


        } else {
            Toast.makeText(getContext(), getString(R.string.error_something_went_wrong_net), Toast.LENGTH_SHORT).show();
        }


        recyclerViewMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes kathaPhoto_dummy, which matches the grid because
                // the adapter is built over that same list. Only the index and a fixed label go
                // into the intent; the photo list itself is not passed.
                Log.e("TAG", "click image is- " + kathaPhoto_dummy.get(position).getId());
                Intent intent = new Intent(getContext(), ImageListActivity.class);
                intent.putExtra("Position", position);
                intent.putExtra("photo", "Katha Photo");
                startActivity(intent);

            }
        });


        if (Share.show_ad) {
            adView.setVisibility(View.VISIBLE);
            // The request is built with Share.device_id registered as a test device.
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(Share.device_id).build();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }
        return view;
    }

    private void initView(View view) {

        adView = (AdView) view.findViewById(R.id.adView);
        recyclerViewMain = (GridView) view.findViewById(R.id.my_recycler_view);
    }

    private void setGridLayoutManager() {
        // A new adapter over kathaPhoto_dummy is made on every data change rather than reusing the
        // old one.
        adapter = new PhotoAdapter(getActivity(), kathaPhoto_dummy);
        recyclerViewMain.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        recyclerViewMain.invalidate();

    }

    private void loadData() {
        // The last argument makes the dialog not cancellable by the user, so it closes only
        // through pd.cancel in the callbacks below.
        pd = ProgressDialog.show(getActivity(), "", "Loading...", true, false);
        pd.show();
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        DatabaseReference databaseReference = firebaseDatabase.getReference("Photo");
        // The listener stays attached until the view goes, so this callback runs on the first load
        // and again whenever anything under "Photo" changes. Each run rebuilds both lists from
        // scratch.
        photoListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    Share.kathaPhoto.clear();

                    // Only children of Photo/Katha are read, and each child key becomes the photo
                    // id.
                    for (DataSnapshot postSnapshot : dataSnapshot.child("Katha").getChildren()) {
                        Log.e("TAG", "get Katha pohoto_id " + postSnapshot.getKey());
                        PhotoModel photoModel = new PhotoModel();
                        // The id and image are set only when ImgUrl exists, but the model is added
                        // either way. An entry without ImgUrl is still listed, with those fields
                        // unset.
                        if (postSnapshot.child("ImgUrl").exists()) {
                            photoModel.setId(postSnapshot.getKey());
                            photoModel.setImage(postSnapshot.child("ImgUrl").getValue().toString());
                        }
                        if (postSnapshot.child("timestamp").exists()) {
                            photoModel.setTimestamp(postSnapshot.child("timestamp").getValue().toString());
                        }
                        Share.kathaPhoto.add(photoModel);
                    }
                    // This list is cleared before the sort and filled again after it.
                    kathaPhoto_dummy.clear();

                    // Newest photos first
                    Collections.sort(Share.kathaPhoto, new Comparator<PhotoModel>() {
                        @Override
                        public int compare(PhotoModel o1, PhotoModel o2) {
                            // Each timestamp goes through Share.getDate and is parsed back.
                            // Comparing o2 to o1 gives descending order. A missing or non-numeric
                            // timestamp counts as the oldest.
                            DateFormat f = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                            // Parsing with this pattern keeps whole seconds only. Photos from the
                            // same second compare as 0, and because Collections.sort is stable
                            // they keep the order they were read in. Example: o1 at 10:00:05 and
                            // o2 at 09:30:00 give a negative result, so o1 comes first.
                            try {
                                String date1 = Share.getDate(Share.getTime(o2.getTimestamp()));
                                Log.e("TAG", "date1-->" + date1);
                                return f.parse(date1).compareTo(f.parse(Share.getDate(Share.getTime(o1.getTimestamp()))));
                            } catch (ParseException e) {
                                // The unchecked exception escapes Collections.sort to the outer
                                // catch, which logs it and closes the dialog. By then
                                // kathaPhoto_dummy has already been cleared, and no new adapter is
                                // set.
                                throw new IllegalArgumentException(e);
                            }
                        }
                    });

                    // Copying after the sort gives the grid the newest-first order.
                    for (PhotoModel photoModel : Share.kathaPhoto) {
                        kathaPhoto_dummy.add(photoModel);
                    }

                    for (PhotoModel photoModel : kathaPhoto_dummy) {
                        Log.e("TAG", "time stamp is this-->" + Share.getDate(Share.getTime(photoModel.getTimestamp())));
                    }

                    setGridLayoutManager();
                    pd.cancel();
                } catch (Exception ex) {

                    Log.e("TAG", " Exception in get data is-*-*-*-*-*- " + ex.toString());
                    pd.cancel();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // On a read error the dialog closes and both lists keep whatever they held.
                pd.cancel();
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view adds its own listener, so this one goes with the view.
        if (photoListener != null) {
            FirebaseDatabase.getInstance().getReference("Photo").removeEventListener(photoListener);
        }
    }
}
