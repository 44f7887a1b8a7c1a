/*
 * Lists the audio folders from the "Audio" node of the Firebase Realtime Database and opens
 * AllTracksActivity for the folder a user taps. The folders are kept in the shared list
 * Share.audio, so a new view reuses them and only queries the database when that list is empty and
 * the network is up. loadData attaches a value listener that rebuilds Share.audio and sets a fresh
 * AudioAdapter on every change under the node, and onDestroy detaches it. A banner ad is loaded or
 * hidden according to Share.show_ad.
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.bririro.AllTracksActivity;
import com.bririro.Model.AudioFirst;
import com.bririro.Model.AudioModel;
import com.bririro.R;
import com.bririro.Util.NetworkManager;
import com.bririro.Util.RecyclerItemClickListener;
import com.bririro.Util.Share;
import com.bririro.adapter.AudioAdapter;

import java.util.ArrayList;

public class AudioFragment extends Fragment{

    private static final String TAG = "AudioFragment";
    private RecyclerView rv_audio;
    private LinearLayoutManager mLinearLayoutManager;
    private ProgressDialog pd;
    private AudioAdapter adapter;
    AdView adView;
    /**
     * Kept so onDestroy can detach the same listener; it stays null when every view of this
     * fragment found Share.audio already filled.
     */
    private ValueEventListener audioListener;

    public static AudioFragment newInstance() {
        Bundle bundle = new Bundle();
        AudioFragment fragment = new AudioFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.audio_fragment, container, false);
        initView(view);
        initViewAction();

        // Passes the tapped row's position and the title text shown in that row; findViewById
        // returns null if the row has no tv_audio_title, and getText would then throw.
        rv_audio.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int pos) {

                TextView tv_audio_title = (TextView) view.findViewById(R.id.tv_audio_title);
                Intent i = new Intent(getContext(), AllTracksActivity.class);
                i.putExtra("Position", pos);
                i.putExtra("title",tv_audio_title.getText().toString());
                startActivity(i);

            }
        }));

        // Share.device_id is added as a test device on every request, so that device is served
        // test ads.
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
        rv_audio = (RecyclerView) view.findViewById(R.id.rv_audio);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
    }

    private void initViewAction() {
        try {
            rv_audio.setLayoutManager(mLinearLayoutManager);

           // Only an empty Share.audio leads to a query; with no network the RecyclerView gets a
           // layout manager but no adapter, and only a toast is shown.
           if (Share.audio.size() == 0) {
               if (NetworkManager.isNetworkAvailable(getContext())) {
                   loadData();
               } else {
                   Toast.makeText(getContext(), getString(R.string.error_something_went_wrong_net), Toast.LENGTH_SHORT).show();
               }
           }else {
               // show list
               adapter = new AudioAdapter(getActivity(),Share.audio);
               rv_audio.setAdapter(adapter);
           }

        } catch (Exception exx) {
            // Any failure here is only printed, which leaves the list without an adapter.
            exx.printStackTrace();
        }
    }

    private void loadData() {
        // The dialog is indeterminate and cannot be cancelled by the user; both listener callbacks
        // dismiss it on every path.
        pd = ProgressDialog.show(getActivity(), "", "Loading...", true, false);
        pd.show();
         /*Firebase code*/
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference("Audio");
        // A value listener runs once with the current data and again after every later change
        // under "Audio", so this callback can run many times for one dialog.
        audioListener = myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                try {

                    // clear list
                    Share.audio.clear();

                    // Each child of "Audio" becomes one AudioFirst whose id is the child's key;
                    // without FolderName the name is left unset, and without a Track child the
                    // folder gets an empty track list.
                    for (DataSnapshot folderSnapshot : dataSnapshot.getChildren()) {


                        Log.e("TAG","get audio_id "+folderSnapshot.getKey());

                        AudioFirst audioFolder = new AudioFirst();
                        audioFolder.setAudioId(folderSnapshot.getKey().toString());

                        if (folderSnapshot.child("FolderName").exists())
                            audioFolder.setFolderName(folderSnapshot.child("FolderName").getValue().toString());

                        ArrayList<AudioModel> audioModelList = new ArrayList<>();
                        for (DataSnapshot trackSnapshot : folderSnapshot.child("Track").getChildren()){
                            AudioModel track = new AudioModel();
                            Log.e("TAG","get track_id "+trackSnapshot.getKey());

                            track.setId(trackSnapshot.getKey());

                            // Title goes to the track title and song to its link; a missing child
                            // leaves that field unset, but the track is still added.
                            if (trackSnapshot.child("Title").exists())
                                track.setTitle(trackSnapshot.child("Title").getValue().toString());

                            if (trackSnapshot.child("song").exists())
                                track.setLink(trackSnapshot.child("song").getValue().toString());

                            audioModelList.add(track);
                        }
                        audioFolder.setAry_track_list(audioModelList);

                        Share.audio.add(audioFolder);
                    }

                    // A new adapter is built on each change instead of notifying the old one, and
                    // it is set on whichever RecyclerView initView stored last.
                    adapter = new AudioAdapter(getActivity(),Share.audio);
                    rv_audio.setAdapter(adapter);

                    pd.cancel();

                } catch (Exception exx) {
                    // An exception part-way leaves Share.audio holding only the folders read so
                    // far while the list keeps its previous adapter; the dialog is still
                    // dismissed.
                    Log.e("TAG", " Exception in get data is-*-*-*-*-*- " + exx.toString());
                    pd.cancel();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Only the dialog is dismissed; Share.audio and the list keep whatever they held.
                pd.cancel();
            }

        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A view made again by this fragment keeps the listener; it goes with the fragment.
        if (audioListener != null) {
            FirebaseDatabase.getInstance().getReference("Audio").removeEventListener(audioListener);
        }
    }
}
