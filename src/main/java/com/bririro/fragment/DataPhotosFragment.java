/*
 * Shows the photos under Photo/DadaPhoto in the Firebase Realtime Database as a grid, newest
 * first, and opens ImageListActivity for the cell a user taps. There is no cache check: each new
 * view with network access calls loadData, which attaches a value listener. Every change under
 * "Photo" rebuilds the shared list Share.dataPhoto, sorts it, copies it into this fragment's own
 * dataPhoto_dummy and sets a new PhotoAdapter on the grid. onDestroyView detaches the listener, so
 * each view has at most one listener live. A banner ad is loaded or hidden according to
 * Share.show_ad.
 */
package com.bririro.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class DataPhotosFragment extends Fragment {

     private static final String TAG = "DataPhotosFragment";
    private GridView recyclerViewMain;
    private RecyclerView.LayoutManager mLayoutManager;
    private PhotoAdapter adapter;
    private ProgressDialog pd;
    /**
     * The adapter's backing list; after each successful load it holds the same elements in the
     * same order as the sorted Share.dataPhoto.
     */
    private ArrayList<PhotoModel> dataPhoto_dummy = new ArrayList<>();
    AdView adView;
    private ValueEventListener photoListener;
    public static DataPhotosFragment newInstance() {
        Bundle bundle = new Bundle();
        DataPhotosFragment fragment = new DataPhotosFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dataphotos_fragment, container, false);
        initView(view);

        // Without a network only a toast is shown and the grid stays empty for this view; this
        // fragment makes no later attempt.
        if (NetworkManager.isNetworkAvailable(getContext())) {
            loadData();
        } else {
            Toast.makeText(getContext(), getString(R.string.error_something_went_wrong_net), Toast.LENGTH_SHORT).show();
        }

        recyclerViewMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only the cell position and a fixed label are passed; no photo data goes into the
                // intent.
                Intent i = new Intent(getContext(), ImageListActivity.class);
                i.putExtra("Position", position);
                i.putExtra("photo", "Dada's Photo");
                startActivity(i);
            }
        });



        if (Share.show_ad) {
            adView.setVisibility(View.VISIBLE);

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(Share.device_id)
                    .build();
            adView.loadAd(adRequest);

        }else {
            adView.setVisibility(View.GONE);
        }


        return view;
    }

    private void initView(View view) {
        adView = (AdView) view.findViewById(R.id.adView);
        recyclerViewMain = (GridView) view.findViewById(R.id.my_recycler_view);
    }

    private void setGridLayoutManager() {
        // A new adapter is created on every load; notifyDataSetChanged and invalidate then redraw
        // the grid with it.
        adapter = new PhotoAdapter(getActivity(), dataPhoto_dummy);
        recyclerViewMain.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        recyclerViewMain.invalidate();
    }


    private void loadData() {
        // The dialog is indeterminate and cannot be cancelled by the user; both listener callbacks
        // dismiss it on every path.
        pd = ProgressDialog.show(getActivity(), "", "Loading...", true, false);
        pd.show();

        FirebaseDatabase database = FirebaseDatabase.getInstance();

        DatabaseReference myRef = database.getReference("Photo");
        photoListener = myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                try {
                    // Cleared first so that each change replaces the list instead of appending to
                    // it.
                    Share.dataPhoto.clear();
                    for (DataSnapshot photoSnapshot : dataSnapshot.child("DadaPhoto").getChildren()) {


                        Log.e("TAG", "get DadaPhoto pohoto_id " + photoSnapshot.getKey());

                        PhotoModel photoModel = new PhotoModel();


                        // Every child is added, even one without ImgUrl; such an entry has neither
                        // id nor image set, only a timestamp if one exists.
                        if (photoSnapshot.child("ImgUrl").exists()) {
                            photoModel.setId(photoSnapshot.getKey());
                            photoModel.setImage(photoSnapshot.child("ImgUrl").getValue().toString());
                        }

                        if (photoSnapshot.child("timestamp").exists()) {
                            photoModel.setTimestamp(photoSnapshot.child("timestamp").getValue().toString());
                        }

                        Share.dataPhoto.add(photoModel);
                    }


                    // Cleared before the sort; if the sort throws, the catch below runs with this
                    // list empty and no new adapter set.
                    dataPhoto_dummy.clear();

                    // newest first
                    Collections.sort(Share.dataPhoto, new Comparator<PhotoModel>() {
                        @Override
                        public int compare(PhotoModel o1, PhotoModel o2) {

                            // Both timestamps are read as longs, formatted by Share.getDate and
                            // parsed back with this pattern. Ordering is therefore to the second.
                            // A missing or non-numeric timestamp counts as the oldest.
                            DateFormat f = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                            try {
                                // o2 is compared to o1, which gives descending order: with o1 at
                                // 10:00:00 and o2 at 10:00:05 the result is positive, so o1 is
                                // placed after o2.
                                return f.parse(Share.getDate(Share.getTime(o2.getTimestamp()))).compareTo(f.parse(Share.getDate(Share.getTime(o1.getTimestamp()))));
                            } catch (ParseException e) {
                                // A parse failure escapes Collections.sort as
                                // IllegalArgumentException and reaches the outer catch, which logs
                                // it and dismisses the dialog.
                                throw new IllegalArgumentException(e);
                            }
                        }
                    });


                    // Copied element by element so the adapter has its own list, which the next
                    // change can clear without touching Share.dataPhoto.
                    for (PhotoModel items : Share.dataPhoto) {
                        dataPhoto_dummy.add(items);
                    }


                    setGridLayoutManager();


                    pd.cancel();
                } catch (Exception exx) {
                    Log.e("TAG", " Exception in get data is-*-*-*-*-*- " + exx.toString());

                    pd.cancel();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

                // Only the dialog is dismissed; the shared list and the grid keep their last
                // contents.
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
