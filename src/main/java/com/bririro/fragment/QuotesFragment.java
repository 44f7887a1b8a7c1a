/*
 * Lists every child of the "Quotes" node in the Firebase Realtime Database in a vertical
 * RecyclerView, newest first, under an optional banner ad. Quotes are kept in quotesModelList,
 * which belongs to the fragment and so survives the view being made again. A read happens only
 * while that list is empty. setAdapter sorts the list, rebuilds the shared Share.aryImageQuotes
 * from the quotes that have an image, and puts a new QuotesAdapter on the view. It runs once when
 * the view is made and again after each data change, and the listener is removed in onDestroy.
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.bririro.Model.QuotesModel;
import com.bririro.R;
import com.bririro.Util.NetworkManager;
import com.bririro.Util.Share;
import com.bririro.adapter.QuotesAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class QuotesFragment extends Fragment {
    private static final String TAG = "QuotesFragment";

    private RecyclerView rv_audio;
    /**
     * Filled only by the listener, and cleared and rebuilt on every data change.
     */
    private List<QuotesModel> quotesModelList = new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager;
    private QuotesAdapter adapter;
    AdView adView;
    private ProgressDialog pd;
    private ValueEventListener quotesListener;

    public QuotesFragment() {
    }

    public static QuotesFragment newInstance() {
        Bundle args = new Bundle();
        QuotesFragment fragment = new QuotesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.audio_fragment, container, false);
        initView(view);


        // The ad is requested with Share.device_id marked as a test device. When Share.show_ad is
        // false the ad view is hidden and nothing is requested.
        if (Share.show_ad) {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(Share.device_id).build();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }
        initViewAction();
        return view;
    }

    private void initView(View view) {

        adView = (AdView) view.findViewById(R.id.adView);
        rv_audio = (RecyclerView) view.findViewById(R.id.rv_audio);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
    }

    private void initViewAction() {
        try {
            // This first call can run on an empty list, which also empties Share.aryImageQuotes
            // until data arrives.
            setAdapter();
            // A list that already holds quotes from an earlier view skips the read, while the
            // listener from that read is still attached.
            if (quotesModelList.size() == 0) {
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
        pd = ProgressDialog.show(getActivity(), "", "Loading...", true, false);
        pd.show();
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        final DatabaseReference databaseReference = firebaseDatabase.getReference("Quotes");
        quotesListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {

                    quotesModelList.clear();

                    // Every direct child is read, and its key is used as the quote id.
                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                        Log.e("TAG", "get  katha_id " + postSnapshot.getKey());
                        QuotesModel quotesModel = new QuotesModel();
                        quotesModel.setId(postSnapshot.getKey().toString());
                        // An image URL of five characters or fewer is ignored. For "abc" the image
                        // stays unset, and the quote is left out of the image list.
                        if (postSnapshot.child("Imgurl").exists() && postSnapshot.child("Imgurl").getValue().toString().length() > 5) {
                            quotesModel.setImage(postSnapshot.child("Imgurl").getValue().toString());
                        }
                        if (postSnapshot.child("Quote").exists()) {
                            quotesModel.setQuote(postSnapshot.child("Quote").getValue().toString());
                        }
                        if (postSnapshot.child("timestamp").exists()) {
                            quotesModel.setQuote_time(postSnapshot.child("timestamp").getValue().toString());
                        }
                        // This logs the list before the current quote is added.
                        Log.e("TAG", "quote value is  " + quotesModelList.toString());
                        quotesModelList.add(quotesModel);
                    }
                    // Rebuilding after each change re-sorts the list and renumbers the image
                    // positions from scratch.
                    setAdapter();
                    pd.cancel();
                } catch (Exception ex) {

                    Log.e("TAG", " Exception in get data is-*-*-*-*-*- " + ex.toString());
                    pd.cancel();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // On a read error only the dialog closes, and the quotes keep their previous
                // content.
                pd.cancel();
            }
        });
    }

    private void setAdapter() {
        // Newest quotes first, ordered by timestamp string
        Collections.sort(quotesModelList, Collections.<QuotesModel>reverseOrder(new Comparator<QuotesModel>() {

            @Override
            public int compare(QuotesModel co1, QuotesModel co2) {
                // Timestamps compare as text, so "20" ranks above "100". They order numerically
                // only while they have the same number of digits. A quote without a timestamp
                // counts as "", the oldest.
                String time1 = co1.getQuote_time() == null ? "" : co1.getQuote_time();
                String time2 = co2.getQuote_time() == null ? "" : co2.getQuote_time();
                return time1.compareTo(time2);
            }

        }));

        // Quotes with an image get a running position in the image list
        Share.aryImageQuotes.clear();
        // n counts only quotes with an image, so each such quote's position equals its index in
        // Share.aryImageQuotes. Example: for quotes A (image), B (none) and C (image), A gets 0
        // and C gets 1, and B gets no position set.
        int n =0;
        if (quotesModelList.size() > 0) {
            for (QuotesModel model : quotesModelList) {
                if (model.getImage() != null) {
                    model.setPosition(n);
                    Share.aryImageQuotes.add(model);
                    n++;
                }
            }
        }

        rv_audio.setLayoutManager(mLinearLayoutManager);
        // A new adapter over quotesModelList replaces the old one on each call.
        adapter = new QuotesAdapter(getActivity(), quotesModelList);
        rv_audio.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A view made again by this fragment keeps the listener; it goes with the fragment.
        if (quotesListener != null) {
            FirebaseDatabase.getInstance().getReference("Quotes").removeEventListener(quotesListener);
        }
    }
}
