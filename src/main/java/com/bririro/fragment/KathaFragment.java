/*
 * An activity, not a fragment: it lists the videos of entries in Share.array_katha_main whose id
 * equals the int extra "pos", and shows the "title" extra as the heading. The videos of a matching
 * entry are sorted by numeric id and copied into array_katha_list, which backs a VideoAdapter. The
 * back image finishes the activity.
 */
package com.bririro.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririro.Model.KathaMainModel;
import com.bririro.Model.VideoModel;
import com.bririro.R;
import com.bririro.Util.Share;
import com.bririro.adapter.VideoAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class KathaFragment extends AppCompatActivity {

    private RecyclerView rv_old_katha;
    private LinearLayoutManager mLinearLayoutManager;
    private ProgressDialog pd;
    /**
     * Filled once in onCreate; it stays empty if no model id equals "pos", and if several models
     * match, their videos are appended one after another.
     */
    ArrayList<VideoModel> array_katha_list = new ArrayList<>();
    private TextView tv_video_name;
    private VideoAdapter adapter;
    private ImageView img_back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oldkatha_fragment);

        initView();
        initViewAction();
    }

    private void initView() {
        rv_old_katha = (RecyclerView) findViewById(R.id.rv_old_katha);
        mLinearLayoutManager = new LinearLayoutManager(this);
        tv_video_name = (TextView) findViewById(R.id.tv_video_name);
        tv_video_name.setText(getIntent().getStringExtra("title"));
        img_back = (ImageView) findViewById(R.id.img_back);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    private void initViewAction() {
        try {

            for (KathaMainModel model : Share.array_katha_main) {


                // getInt returns 0 when "pos" is absent, so such an intent selects the model whose
                // id is 0.
                if (getIntent().getExtras().getInt("pos") == model.getId()) {

                    // Sorts the shared model's own list in place by numeric id, so ids "10", "2"
                    // and "1" end up as 1, 2, 10 and not in string order; a non-numeric id throws
                    // NumberFormatException, the catch prints it, and no layout manager or adapter
                    // is set.
                    Collections.sort(model.getArray_katha(), new Comparator<VideoModel>() {
                        @Override
                        public int compare(VideoModel lhs, VideoModel rhs) {
                            return Integer.parseInt(lhs.getId()) - Integer.parseInt(rhs.getId());
                        }
                    });

                    for (VideoModel video : model.getArray_katha()) {
                        array_katha_list.add(video);
                    }


                }
            }


            rv_old_katha.setLayoutManager(mLinearLayoutManager);

            adapter = new VideoAdapter(this, array_katha_list);
            rv_old_katha.setAdapter(adapter);

        } catch (Exception exx) {
            exx.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
