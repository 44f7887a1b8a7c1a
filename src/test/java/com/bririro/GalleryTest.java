/*
 * Checks the photo gallery tabs and the image viewer they open, driving HomeActivity against the
 * database and the directory named by firebase.storage.dir. grid selects a tab and finds that
 * page's GridView among the gallery's child fragments. tapPhoto clicks a cell and returns the
 * intent started next, which launch turns into an ImageListActivity. The tests assert newest-first
 * order and the extras passed to the viewer. They also cover admin deletion of the file, the node
 * and the page, where photos without a usable timestamp go, and the refusal to delete offline. The
 * quotes list gets the same checks.
 */
package com.bririro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bririro.Model.PhotoModel;
import com.bririro.Util.Share;
import com.bririro.Util.SharedPrefs;
import com.bririro.fragment.DataPhotosFragment;
import com.bririro.fragment.KathaPhotosFragment;
import com.bririro.fragment.SpecialPhotoFragment;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class GalleryTest extends AppTestBase {

    /**
     * The tab is selected before the lookup so the wanted page is among the child fragments with a
     * view. The pages are the child fragments of the fragment in containerView, so they are
     * matched by class, not index. A page that is not found fails the test and names its class.
     */
    private GridView grid(HomeActivity home, int tab, Class<? extends Fragment> page) {
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(tab).select();
        idle();
        Fragment gallery = home.getSupportFragmentManager().findFragmentById(R.id.containerView);
        for (Fragment fragment : gallery.getChildFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                // The id reads my_recycler_view although the view is a GridView; the return type
                // comes from the generic findViewById.
                return fragment.getView().findViewById(R.id.my_recycler_view);
            }
        }
        throw new AssertionError(page + " is not shown");
    }

    private Intent tapPhoto(HomeActivity home, GridView grid, int position) {
        // position is passed as the index and also as the row id, so a listener sees the same
        // number whichever it reads. getChildAt needs the cell laid out, which holds for the
        // two-cell grids here.
        grid.performItemClick(grid.getChildAt(position), position, position);
        return next(home);
    }

    @Test
    public void photoGridsShowNewestFirstAndOpenTheTappedPhoto() {
        HomeActivity home = startAppOn(1);
        Class<?>[] pages = {KathaPhotosFragment.class, DataPhotosFragment.class, SpecialPhotoFragment.class};
        // The names are in the order the adapter must hold them. Because the order is newest
        // first, dada1 must be the newer Dada record even though its number is lower.
        String[][] images = {{"katha2", "katha1"}, {"dada1", "dada2"}, {"special2", "special1"}};
        String[] labels = {"Katha Photo", "Dada's Photo", "Special Photo"};
        for (int tab = 0; tab < 3; tab++) {
            // The cast is unchecked because pages is a Class<?>[], though every entry is a
            // Fragment subclass.
            @SuppressWarnings("unchecked")
            GridView grid = grid(home, tab, (Class<? extends Fragment>) pages[tab]);
            assertEquals(2, grid.getAdapter().getCount());
            for (int i = 0; i < 2; i++) {
                assertEquals("https://storage.example/o/" + images[tab][i] + ".jpg", ((PhotoModel) grid.getAdapter().getItem(i)).getImage());
            }
            // Tapping index 1 opens the older photo. The check uses default 0, so a missing
            // "Position" extra would fail it.
            Intent open = tapPhoto(home, grid, 1);
            assertEquals(ImageListActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(1, open.getIntExtra("Position", 0));
            assertEquals(labels[tab], open.getStringExtra("photo"));
        }
    }

    private ImageListActivity openKathaPhoto(int position) {
        HomeActivity home = startAppOn(1);
        // startAppOn(1) lands on the gallery row; tab 0 is the Katha page.
        return (ImageListActivity) launch(tapPhoto(home, grid(home, 0, KathaPhotosFragment.class), position));
    }

    @Test
    public void imageListOpensOnTheTappedPhotoAndBackCloses() {
        ImageListActivity images = openKathaPhoto(1);
        ViewPager pager = images.findViewById(R.id.vp_image);
        assertEquals(2, pager.getAdapter().getCount());
        // The pager starts on the tapped index, not on page 0.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Katha Photo", ((TextView) images.findViewById(R.id.tv_title)).getText().toString());
        // IS_ADMIN is never saved in this test, so the delete icon stays hidden.
        assertEquals(View.GONE, images.findViewById(R.id.iv_delete).getVisibility());
        images.findViewById(R.id.iv_back).performClick();
        assertTrue(images.isFinishing());
    }

    private File stored(String name) throws IOException {
        // An empty file is enough, since deletion is checked only by existence. mkdirs covers a
        // storage directory that does not exist yet.
        File file = new File(System.getProperty("firebase.storage.dir"), name);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    private void deleteShownImage(ImageListActivity images) {
        // Delete asks first, so the latest AlertDialog is that confirmation and its positive
        // button confirms. idle() then lets posted work run before the caller asserts.
        images.findViewById(R.id.iv_delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void adminDeletesTheImageFileNodeAndPage() throws IOException {
        File file = stored("katha1.jpg");
        File last = stored("katha2.jpg");
        HomeActivity home = startAppOn(1);
        // The flag is saved before the viewer opens, so the viewer sees an admin.
        SharedPrefs.save(home, SharedPrefs.IS_ADMIN, true);
        // Index 1 in the newest-first grid is katha1, so the first deletion must remove katha1.jpg
        // and node p1 while p2 stays.
        ImageListActivity images = (ImageListActivity) launch(tapPhoto(home, grid(home, 0, KathaPhotosFragment.class), 1));
        deleteShownImage(images);
        assertFalse(file.exists());
        assertFalse(read("Photo/Katha/p1").exists());
        assertTrue(read("Photo/Katha/p2").exists());
        assertEquals(1, ((ViewPager) images.findViewById(R.id.vp_image)).getAdapter().getCount());

        // Only katha2 is left now. Removing it empties Photo/Katha, and a read copy treats an
        // empty map as no node, so the parent no longer exists.
        deleteShownImage(images);
        assertFalse(last.exists());
        assertFalse(read("Photo/Katha").exists());
        assertEquals(0, ((ViewPager) images.findViewById(R.id.vp_image)).getAdapter().getCount());
        // With no page left, there is nothing to delete and the icon hides.
        assertEquals(View.GONE, images.findViewById(R.id.iv_delete).getVisibility());
    }

    @Test
    public void photosWithoutAUsableTimestampShowLast() {
        // p0 has an image but no timestamp at all.
        FirebaseDatabase.getInstance().getReference("Photo/Katha/p0/ImgUrl").setValue("https://storage.example/o/katha0.jpg");
        FirebaseDatabase.getInstance().getReference("Photo/DadaPhoto/d0/ImgUrl").setValue("https://storage.example/o/dada0.jpg");
        // d0 has a timestamp, but it is text that is not a time.
        FirebaseDatabase.getInstance().getReference("Photo/DadaPhoto/d0/timestamp").setValue("today");
        HomeActivity home = startAppOn(1);
        GridView katha = grid(home, 0, KathaPhotosFragment.class);
        GridView dada = grid(home, 1, DataPhotosFragment.class);
        assertEquals(3, katha.getAdapter().getCount());
        assertEquals("https://storage.example/o/katha2.jpg", ((PhotoModel) katha.getAdapter().getItem(0)).getImage());
        // Each tab now has three items. The undated photo is last, at index 2, behind the two
        // dated ones, and katha2 still leads.
        assertEquals("https://storage.example/o/katha0.jpg", ((PhotoModel) katha.getAdapter().getItem(2)).getImage());
        assertEquals(3, dada.getAdapter().getCount());
        assertEquals("https://storage.example/o/dada0.jpg", ((PhotoModel) dada.getAdapter().getItem(2)).getImage());
    }

    @Test
    public void deleteOfflineShowsTheNetworkError() {
        HomeActivity home = startAppOn(1);
        SharedPrefs.save(home, SharedPrefs.IS_ADMIN, true);
        ImageListActivity images = (ImageListActivity) launch(tapPhoto(home, grid(home, 0, KathaPhotosFragment.class), 0));
        // The viewer opened online; only the delete click happens offline.
        setOnline(false);
        // Clearing first means a null result proves the click itself showed no confirmation.
        ShadowAlertDialog.reset();
        images.findViewById(R.id.iv_delete).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(images.getString(R.string.error_something_went_wrong_net), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quotesShowNewestFirstAndOpenAndDeleteImageQuotes() {
        Share.show_ad = true;
        // Row 4 is Quotes in the drawer order that HomeActivityTest checks.
        HomeActivity home = startAppOn(4);
        // The quotes list reuses the id rv_audio.
        RecyclerView quotes = home.findViewById(R.id.rv_audio);
        assertEquals(4, quotes.getAdapter().getItemCount());
        View first = quotes.getLayoutManager().findViewByPosition(0);
        // An image quote shows its image and hides the text view. Row 1 below is a text quote with
        // the reverse.
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_qutoes).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.tv_qutoes_text).getVisibility());
        TextView text = quotes.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_qutoes_text);
        assertEquals("Serve all.", text.getText().toString());
        assertEquals(View.VISIBLE, text.getVisibility());

        tap(quotes, 2);
        Intent open = next(home);
        assertEquals("Quotes Image", open.getStringExtra("photo"));
        // List position 2 arrives as Position 1, so the viewer index is not the list index.
        assertEquals(1, open.getIntExtra("Position", 0));
        // The flag is saved after the tap but before launch, so the viewer shows the delete icon.
        SharedPrefs.save(home, SharedPrefs.IS_ADMIN, true);
        ImageListActivity images = (ImageListActivity) launch(open);
        assertEquals(1, ((ViewPager) images.findViewById(R.id.vp_image)).getCurrentItem());
        deleteShownImage(images);
        // The page shown, index 1, is q2. Its deletion leaves the other quotes q3 and q4 in place.
        assertFalse(read("Quotes/q2").exists());
        assertTrue(read("Quotes/q3").exists() && read("Quotes/q4").exists());
        images.onBackPressed();
        assertTrue(images.isFinishing());
    }
}
