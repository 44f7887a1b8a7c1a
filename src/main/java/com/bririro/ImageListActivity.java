/*
 * Shows a swipeable pager of images drawn from one of four static lists in Share, chosen by the
 * photo intent extra, and lets admins delete the image on screen. The extra also sets table, which
 * the delete handler uses to find the Realtime Database node, while index tracks the visible page
 * and is what ties a delete to the pager. A delete removes the Firebase Storage file and the
 * database entry at that position, then rebuilds the adapter on the shortened list. On the quotes
 * list, leaving may first show an interstitial ad, and closing it finishes the activity.
 */
package com.bririro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.bririro.Model.PhotoModel;
import com.bririro.Model.QuotesModel;
import com.bririro.Util.NetworkManager;
import com.bririro.Util.Share;
import com.bririro.Util.SharedPrefs;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImageListActivity extends AppCompatActivity {

    TextView tv_title;
    Activity activity;
    ViewPager vp_image;
    Context context;
    CustomPagerAdapter customPagerAdapter;
    /**
     * Image URLs for the pager, copied from one Share list in onCreate; each adapter is given this
     * same list, and deletes remove from it in place.
     */
    ArrayList<String> aryImage = new ArrayList<>();
    ImageView iv_delete;
    /**
     * Names the database node the delete handler writes to; it stays null when the photo extra
     * matches none of the four labels.
     */
    String table;
    /**
     * Page the delete acts on; set by setImageAdapter and then overwritten by every onPageScrolled
     * callback.
     */
    int index;
    /**
     * True only for the Quotes Image extra, which routes both back paths through the interstitial.
     */
    boolean isQuotes = false;
    /**
     * Created only when isQuotes and Share.show_ad are both true in onCreate; null otherwise,
     * which showInterstitial allows for.
     */
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_list);

        activity = this;
        context = this;

        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        vp_image = (ViewPager) findViewById(R.id.vp_image);

        // Only admins see the delete button from here on; it is hidden again once the last image
        // is deleted.
        if (SharedPrefs.getBoolean(context, SharedPrefs.IS_ADMIN)) {
            iv_delete.setVisibility(View.VISIBLE);
        }

        // The photo extra must be present and match one of four labels: a null extra throws on
        // equals, and an unknown one leaves the pager without an adapter. The label doubles as the
        // screen title, and Position indexes the list built in each branch, defaulting to 0.
        if (getIntent().getStringExtra("photo").equals("Katha Photo")) {
            table = "Katha";
            tv_title.setText(getIntent().getStringExtra("photo"));
            for (PhotoModel model : Share.kathaPhoto) {
                aryImage.add(model.getImage());
            }
            setImageAdapter(aryImage, getIntent().getIntExtra("Position", 0));

        } else if (getIntent().getStringExtra("photo").equals("Dada's Photo")) {
            table = "Dada";
            tv_title.setText(getIntent().getStringExtra("photo"));
            for (PhotoModel model : Share.dataPhoto) {
                aryImage.add(model.getImage());
            }
            setImageAdapter(aryImage, getIntent().getIntExtra("Position", 0));
        } else if (getIntent().getStringExtra("photo").equals("Special Photo")) {
            table = "Special";
            tv_title.setText(getIntent().getStringExtra("photo"));
            for (PhotoModel model : Share.specialPhoto) {
                aryImage.add(model.getImage());
            }
            setImageAdapter(aryImage, getIntent().getIntExtra("Position", 0));
        } else if (getIntent().getStringExtra("photo").equals("Quotes Image")) {
            table = "Quotes";
            isQuotes = true;
            tv_title.setText(getIntent().getStringExtra("photo"));
            for (QuotesModel model : Share.aryImageQuotes) {
                // Quotes with a null image are left out, so aryImage can be shorter than
                // Share.aryImageQuotes.
                if (model.getImage() != null) {
                    aryImage.add(model.getImage());
                }
            }
            setImageAdapter(aryImage, getIntent().getIntExtra("Position", 0));
        }

        if (isQuotes){
            if (Share.show_ad) {
                mInterstitialAd = new InterstitialAd(this);
                mInterstitialAd.setAdUnitId(getString(R.string.full_ad));

                AdRequest adRequest_full = new AdRequest.Builder().addTestDevice(Share.device_id).build();
                mInterstitialAd.loadAd(adRequest_full);

                // Closing the ad finishes the activity, so on the quotes screen the ad stands
                // between the back action and leaving.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        finish();
                    }
                });
            }
        }

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Deleting needs a network; offline the dialog is never shown and only a toast
                // appears.
                if (NetworkManager.isNetworkAvailable(context)) {
                    Log.e("TAG", "position is- " + index);
                    AlertDialog.Builder alert = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);

                    alert.setMessage("Are you sure you want to delete this image.")
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int arg1) {
                                FirebaseStorage storage = FirebaseStorage.getInstance();
                                // index is read at the moment Yes is tapped, so the page last
                                // reported by onPageScrolled is the one removed.
                                final String image = aryImage.get(index);
                                StorageReference photoRef = storage.getReferenceFromUrl(image);

                                // The Storage delete runs asynchronously and its outcome is only
                                // logged; the database entry and list item are removed below
                                // without waiting for it.
                                photoRef.delete().addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        // File deleted successfully
                                        Log.e("TAG", "onSuccess: deleted file" + image);
                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception exception) {
                                        Log.e("TAG", "onFailure: did not delete file");
                                    }
                                });


                                final DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();

                                // table picks the node: Katha and Special keep their names under
                                // Photo, Dada maps to Photo/DadaPhoto, and Quotes sits at the
                                // root; each entry is found by the id of the model at index in its
                                // Share list.
                                if (table.equals("Katha")) {
                                    databaseReference.child("Photo").child("Katha").child(Share.kathaPhoto.get(index).getId()).removeValue();

                                } else if (table.equals("Dada")) {
                                    databaseReference.child("Photo").child("DadaPhoto").child(Share.dataPhoto.get(index).getId()).removeValue();

                                } else if (table.equals("Special")) {
                                    databaseReference.child("Photo").child("Special").child(Share.specialPhoto.get(index).getId()).removeValue();

                                } else if (table.equals("Quotes")) {
                                    databaseReference.child("Quotes").child(Share.aryImageQuotes.get(index).getId()).removeValue();
                                }

                                aryImage.remove(index);

                                // With three images and index 1, removal leaves two; size 2 is
                                // above 1, so the pager reopens at position 1, which now holds the
                                // image that followed the deleted one.
                                if (aryImage.size() > 0) {

                                    if (aryImage.size() == index){
                                        setImageAdapter(aryImage,index);
                                    } else if (aryImage.size() > index){
                                        setImageAdapter(aryImage,index);
                                    } else {
                                        setImageAdapter(aryImage,--index);
                                    }
                                } else {
                                    // An emptied list still gets an adapter, so the pager shows no
                                    // pages, and there is nothing left to delete.
                                    setImageAdapter(aryImage, 0);
                                    iv_delete.setVisibility(View.GONE);
                                }
                            }
                        });
                    // Not cancelable, so Back or a tap outside cannot close it; only No or Yes do.
                    AlertDialog alertDialog = alert.create();
                    alertDialog.setCancelable(false);

                    alertDialog.show();

                    // BUTTON1 is the older name for the positive button; the button exists once
                    // the dialog is shown, which is why the colour is set after show().
                    Button btnPositive = alertDialog.getButton(AlertDialog.BUTTON1);
                    btnPositive.setTextColor(Color.rgb(10, 174, 239));

                } else {
                    Toast.makeText(context, getString(R.string.error_something_went_wrong_net), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Makes a new adapter over the given list on each call rather than updating the old one, and
     * resets index to i. A new adapter already starts on page 0, so setCurrentItem runs only for i
     * above 0. Each call also adds one more page listener, and all of them write the same position
     * into index.
     */
    private void setImageAdapter(ArrayList<String> aryImageList, int i) {
        index = i;

        customPagerAdapter = new CustomPagerAdapter(context, aryImageList, iv_delete);
        vp_image.setAdapter(customPagerAdapter);

        if (i > 0) {
            vp_image.setCurrentItem(i);
        }
        customPagerAdapter.notifyDataSetChanged();

        vp_image.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the first page on screen, which once a swipe settles is the current
                // one, so index follows the page the user stops on.
                index = position;
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Has the public void method(View) form used by android:onClick; for quotes it takes the same
     * route as onBackPressed, otherwise it defers to the superclass back handling.
     */
    public void OnBackImageList(View view) {
        if (isQuotes) {
            if (Share.show_ad) {
                showInterstitial();
            } else {
                finish();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Never calls super: every branch finishes, at once or when the interstitial is closed.
     */
    @Override
    public void onBackPressed() {
        if (isQuotes) {
            if (Share.show_ad) {
                showInterstitial();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Keeps the caller's list object, not a copy, so getCount sees removals made in aryImage.
     */
    class CustomPagerAdapter extends PagerAdapter {
        Context mContext;
        LayoutInflater mLayoutInflater;
        ArrayList<String> ary_image_list = new ArrayList<>();
        ImageView iv_delete;

        public CustomPagerAdapter(Context context, ArrayList<String> ary_image, ImageView iv_delete_) {
            mContext = context;
            ary_image_list = ary_image;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return ary_image_list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The root of row_item_viewpager must be a FrameLayout for destroyItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated unattached and added to the container only after the Picasso request is set
            // up; the same view is returned as the page key for isViewFromObject.
            View itemView = mLayoutInflater.inflate(R.layout.row_item_viewpager, container, false);
            PhotoView imageView = (PhotoView) itemView.findViewById(R.id.iv_image);

            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setAdjustViewBounds(true);

            try {
                // NO_CACHE skips the memory-cache lookup, so a page that is rebuilt loads its
                // image again; the placeholder shows until the image arrives.
                Picasso.with(activity)
                    .load(ary_image_list.get(position))
                    .placeholder(R.drawable.ic_image_not_found)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(imageView);
                container.addView(itemView);
            } catch (Exception e) {
                Log.e("TAG", "744- " + e.getMessage());
            }
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((FrameLayout) object);
        }
    }

    /**
     * Called under the same isQuotes and Share.show_ad check that created mInterstitialAd, but
     * show_ad may have been turned on since. No ad, or one that has not loaded, finishes at once.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            finish();
        }
    }
}
