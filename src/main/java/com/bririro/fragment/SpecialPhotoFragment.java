/*
 * Shows the "Special" photos from the Firebase "Photo" node in a grid, newest first, with an
 * optional banner ad. Each snapshot refills the shared Share.specialPhoto list and sorts it by
 * timestamp. It then copies the list into this fragment's own specialPhoto_dummy and binds a fresh
 * PhotoAdapter to that copy. A fetch starts on every view creation while the network is up, and
 * the listener is removed with the view, so each view has at most one listener. Tapping a cell
 * opens ImageListActivity with that cell's position.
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

public class SpecialPhotoFragment extends Fragment {

    private static final String TAG = "SpecialPhotoFragment";
    AdView adView;
    private GridView recyclerViewMain;
    private RecyclerView.LayoutManager mLayoutManager;
    private PhotoAdapter adapter;
    private SwipeRefreshLayoutBottom swipeContainer;
    private ProgressDialog pd;

    private ArrayList<PhotoModel> specialPhoto_dummy = new ArrayList<>();
    private ValueEventListener photoListener;

    public static SpecialPhotoFragment newInstance() {
        Bundle args = new Bundle();
        SpecialPhotoFragment fragment = new SpecialPhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.specialphoto_fragment, container, false);
        // This must run first: loadData, the click listener and the ad block all use the adView
        // and recyclerViewMain it looks up.
        initView(view);

        // When offline only the toast appears, and the grid gets no adapter for this view.
        if (NetworkManager.isNetworkAvailable(getContext())) {
            loadData();}else
        {
            Toast.makeText(getContext(),getString(R.string.error_something_went_wrong_net),Toast.LENGTH_SHORT).show();
        }
        recyclerViewMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // index is the grid position. It lines up with the sorted Share.specialPhoto
                // because specialPhoto_dummy is copied from it in order. "Special Photo" travels
                // with it under the "photo" key.
                Intent i=new Intent(getContext(),ImageListActivity.class);
                i.putExtra("Position",index);
                i.putExtra("photo","Special Photo");

                startActivity(i);
            }
        });
        if (Share.show_ad) {
            adView.setVisibility(View.VISIBLE);
            // The request always registers Share.device_id as a test device. When show_ad is
            // false, no request is made at all.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(Share.device_id)
                    .build();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }

        return view;
    }

    private void initView(View v) {
        // An exception here, such as a failed cast, is only printed, and the matching field stays
        // null for the callers.
        try {

            adView = (AdView) v.findViewById(R.id.adView);
            recyclerViewMain = (GridView) v.findViewById(R.id.my_recycler_view);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setGridLayoutManager() {
        // A new adapter is built on every snapshot, so the grid is rebound to the refreshed copy
        // rather than updated in place.
        adapter = new PhotoAdapter(getActivity(),specialPhoto_dummy);
        recyclerViewMain.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        recyclerViewMain.invalidate();
    }

    // load data from server
    private void loadData() {
        // A dialog is shown for each view's fetch. The success, failure and cancel paths below
        // each close it.
        pd = ProgressDialog.show(getActivity(), "", "Loading...", true, false);
        pd.show();
        photoListener = FirebaseDatabase.getInstance()
                .getReference("Photo")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        try {
                            Share.specialPhoto.clear();
                            for (DataSnapshot ds : dataSnapshot.child("Special").getChildren()) {
                                Log.e("TAG", "get Special pohoto_id " + ds.getKey());
                                PhotoModel model = new PhotoModel();
                                // An entry without ImgUrl is still added to the list, with neither
                                // id nor image set.
                                if (ds.child("ImgUrl").exists()){
                                    model.setId(ds.getKey());
                                    model.setImage(ds.child("ImgUrl").getValue().toString());}

                                if (ds.child("timestamp").exists())
                                    model.setTimestamp(ds.child("timestamp").getValue().toString());

                                Share.specialPhoto.add(model);
                            }
                            // This list is cleared before the sort. If the sort throws, the copy
                            // stays empty and the grid is not rebound.
                            specialPhoto_dummy.clear();

                            // rhs is compared to lhs, so later timestamps sort first. A
                            // getTimestamp() that is missing or not a number counts as the oldest.
                            Collections.sort(Share.specialPhoto, new Comparator<PhotoModel>() {
                                @Override
                                public int compare(PhotoModel lhs, PhotoModel rhs) {
                                    // Each side's timestamp goes through Share.getTime and
                                    // Share.getDate and is parsed back with this pattern. Only the
                                    // order of the resulting dates decides the sort.
                                    DateFormat f = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                                    try {
                                        return f.parse(Share.getDate(Share.getTime(rhs.getTimestamp()))).compareTo(f.parse(Share.getDate(Share.getTime(lhs.getTimestamp()))));
                                    } catch (ParseException e) {
                                        // compare cannot throw a checked ParseException, so it is
                                        // wrapped. The outer catch then logs it and closes the
                                        // dialog.
                                        throw new IllegalArgumentException(e);
                                    }
                                }
                            });

                            for (PhotoModel model : Share.specialPhoto) {
                                specialPhoto_dummy.add(model);
                            }

                            // This is called only after the copy is filled and sorted, so the new
                            // adapter sees the final order.
                            setGridLayoutManager();

                            pd.cancel();

                        } catch (Exception e) {
                            Log.e("TAG", " Exception in get data is-*-*-*-*-*- " + e.toString());
                            pd.cancel();

                        }


                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                        // A cancelled read only closes the dialog; the grid keeps whatever adapter
                        // it had.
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
