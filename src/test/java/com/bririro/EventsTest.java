package com.bririro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bririro.Util.Share;
import com.bririro.Util.SharedPrefs;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Covers drawer row 3's event list, the event detail screen, admin mode behind the password
 * dialog, and the admin add form, plus drawer row 5's version line. Tests write database nodes
 * before startAppOn when a screen must read them on opening, and after it when checking live
 * updates. Row positions map to database keys by start date, not key: position 0 is e2 and
 * position 1 is e1.
 */
public class EventsTest extends AppTestBase {

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private String title(RecyclerView events, int position) {
        // Only laid-out rows can be read; otherwise findViewByPosition returns null.
        return text(events.getLayoutManager().findViewByPosition(position), R.id.tv_event_title);
    }

    @Test
    public void eventsGoByStartDateAndOpenTheirDetails() {
        HomeActivity home = startAppOn(3);
        RecyclerView events = home.findViewById(R.id.rv_audio);
        assertEquals(2, events.getAdapter().getItemCount());
        View first = events.getLayoutManager().findViewByPosition(0);
        assertEquals("Spring Katha", text(first, R.id.tv_event_title));
        assertEquals("Place: Delhi", text(first, R.id.tv_event_place));
        // The date line joins the start and end dates with " - ".
        assertEquals("02-03-2027 - 08-03-2027", text(first, R.id.tv_event_date));
        assertEquals("Summer Katha", title(events, 1));
        tap(events, 1);
        Intent open = next(home);
        assertEquals(UpcomingEventDetail.class.getName(), open.getComponent().getClassName());
        // Tapping row 1 passes the event's database key e1 as the id extra.
        assertEquals("e1", open.getStringExtra("id"));
    }

    private UpcomingEventDetail openEvent(int position) {
        HomeActivity home = startAppOn(3);
        tap((RecyclerView) home.findViewById(R.id.rv_audio), position);
        return (UpcomingEventDetail) launch(next(home));
    }

    @Test
    public void detailShowsTheEventAndJoinsItsTimings() {
        Share.show_ad = true;
        // Ads are turned on before opening, so the detail screen builds with them.
        UpcomingEventDetail detail = openEvent(1);
        assertEquals("Jaipur", detail.txt_location.getText().toString());
        assertEquals("15-06-2027 To 21-06-2027", detail.txt_dates.getText().toString());
        // Summer Katha's timings show joined with " & ", while Spring Katha's single timing shows
        // alone.
        assertEquals("10 AM & 6 PM", detail.txt_timings.getText().toString());
        assertEquals("Kalakar A", detail.txt_kalakar.getText().toString());
        assertEquals("5550101", detail.txt_contact_no.getText().toString());
        // Admin mode was never started, so the delete icon stays hidden.
        assertEquals(View.GONE, detail.iv_delete_katha.getVisibility());
        detail.img_back.performClick();
        assertTrue(detail.isFinishing());

        // A second app start within the same test opens event 0 with a fresh HomeActivity.
        UpcomingEventDetail spring = openEvent(0);
        assertEquals("9 AM", spring.txt_timings.getText().toString());
        // Android_ad is set to the text "true" before back, so the back path runs with that value
        // present.
        FirebaseDatabase.getInstance().getReference("Android_ad").setValue("true");
        idle();
        spring.onBackPressed();
        assertTrue(spring.isFinishing());
    }

    @Test
    public void eventsWithoutAUsableStartDateShowLast() {
        // Writing only a title creates a new event e0 with no start date. e1 gets a start date
        // that is not a date.
        FirebaseDatabase.getInstance().getReference("UpcomingEvent/e0/title").setValue("Date to come");
        FirebaseDatabase.getInstance().getReference("UpcomingEvent/e1/start_date_new").setValue("soon");
        RecyclerView events = startAppOn(3).findViewById(R.id.rv_audio);
        // Events without a usable start date still show, after the dated event, e0 before e1.
        assertEquals(3, events.getAdapter().getItemCount());
        assertEquals("Spring Katha", title(events, 0));
        assertEquals("Date to come", title(events, 1));
        assertEquals("Summer Katha", title(events, 2));
    }

    private Dialog passwordDialog(HomeActivity home) {
        // Five taps on ll_password open the password dialog; the newest dialog is returned.
        for (int i = 0; i < 5; i++) {
            home.findViewById(R.id.ll_password).performClick();
        }
        return ShadowDialog.getLatestDialog();
    }

    private void enterPassword(HomeActivity home, String password) {
        Dialog dialog = passwordDialog(home);
        ((EditText) dialog.findViewById(R.id.et_password)).setText(password);
        dialog.findViewById(R.id.tv_ok_password).performClick();
        idle();
    }

    @Test
    public void rightPasswordStartsAdminModeUntilTheNextStart() {
        // The password node is written before the app starts, so the check reads it.
        FirebaseDatabase.getInstance().getReference("App/Android/Password").setValue("secret");
        HomeActivity home = startAppOn(5);
        enterPassword(home, "secret");
        assertEquals("Admin mode is started", ShadowToast.getTextOfLatestToast());
        assertTrue(SharedPrefs.getBoolean(home, SharedPrefs.IS_ADMIN));
        // A fresh start through SplashActivity turns the admin flag off again.
        startApp();
        assertFalse(SharedPrefs.getBoolean(home, SharedPrefs.IS_ADMIN));
    }

    @Test
    public void wrongOrEmptyPasswordLeavesAdminModeOff() {
        FirebaseDatabase.getInstance().getReference("App/Android/Password").setValue("secret");
        HomeActivity home = startAppOn(5);
        // A wrong password shows no asserted message but must leave the flag off.
        enterPassword(home, "guess");
        assertFalse(SharedPrefs.getBoolean(home, SharedPrefs.IS_ADMIN));
        enterPassword(home, "");
        // An empty password gets its own toast and is not checked further.
        assertEquals("Please, Enter password", ShadowToast.getTextOfLatestToast());
        assertFalse(SharedPrefs.getBoolean(home, SharedPrefs.IS_ADMIN));
    }

    @Test
    public void adminDeletesAnEventFromItsDetail() {
        HomeActivity home = startAppOn(3);
        // The flag is saved after the list opens but before the detail launches, so only the
        // detail sees admin mode.
        SharedPrefs.save(home, SharedPrefs.IS_ADMIN, true);
        RecyclerView events = home.findViewById(R.id.rv_audio);
        tap(events, 0);
        UpcomingEventDetail detail = (UpcomingEventDetail) launch(next(home));
        detail.iv_delete_katha.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the delete finishes the detail screen and removes e2 from the database.
        assertTrue(detail.isFinishing());
        assertFalse(read("UpcomingEvent/e2").exists());
        // The list on HomeActivity drops the event without a reload, so it follows database
        // changes while open.
        assertEquals(1, events.getAdapter().getItemCount());
        assertEquals("Summer Katha", title(events, 0));
    }

    private AddKathaActivity openAddForm(HomeActivity home) {
        // The flag is set before row 3 is reopened, so the list screen is built in admin mode.
        SharedPrefs.save(home, SharedPrefs.IS_ADMIN, true);
        openDrawerRow(home, 3);
        home.findViewById(R.id.iv_add_katha).performClick();
        return (AddKathaActivity) launch(next(home));
    }

    private void fill(AddKathaActivity form, String title, String startDate) {
        ((EditText) form.findViewById(R.id.et_title)).setText(title);
        ((EditText) form.findViewById(R.id.et_start_date)).setText(startDate);
        ((EditText) form.findViewById(R.id.et_end_date)).setText("07-01-2027");
        ((EditText) form.findViewById(R.id.et_place)).setText("Agra");
        form.findViewById(R.id.tv_save).performClick();
        // Save writes to the database, and idle lets that write and the list's update run.
        idle();
    }

    @Test
    public void addedEventJoinsTheListInDateOrder() {
        HomeActivity home = startAppOn(3);
        fill(openAddForm(home), "New Year Katha", "01-01-2027");
        RecyclerView events = home.findViewById(R.id.rv_audio);
        assertEquals(3, events.getAdapter().getItemCount());
        // Its start date is earlier than Spring Katha's, so the new event sorts to the top.
        assertEquals("New Year Katha", title(events, 0));
        assertEquals("Place: Agra", text(events.getLayoutManager().findViewByPosition(0), R.id.tv_event_place));
        assertEquals("Spring Katha", title(events, 1));
    }

    @Test
    public void addFormRefusesABadStartDateAndWorksOnlyOnline() {
        HomeActivity home = startApp();
        AddKathaActivity form = openAddForm(home);
        // Empty, year-first and word inputs all fail the dd-MM-yyyy check with the same toast.
        for (String date : new String[]{"", "2027-01-05", "next week"}) {
            fill(form, "Bad", date);
            assertEquals("Please, Enter start date as dd-MM-yyyy", ShadowToast.getTextOfLatestToast());
        }
        setOnline(false);
        fill(form, "Offline", "05-01-2027");
        assertEquals(form.getString(R.string.error_something_went_wrong_net), ShadowToast.getTextOfLatestToast());
        // Offline, the form stays open and writes nothing.
        assertFalse(form.isFinishing());
        int count = 0;
        // getChildren is only Iterable, so the events are counted by looping.
        for (Object event : read("UpcomingEvent").getChildren()) {
            count++;
        }
        // Neither the bad dates nor the offline save added to the two events.
        assertEquals(2, count);
    }

    @Test
    public void aboutApplicationShowsTheVersionAndUpdateLinkWhenNewer() {
        HomeActivity home = startAppOn(5);
        assertEquals("Current version 1.5", text(home.findViewById(R.id.containerView), R.id.tv_current_app_version));
        // The update link stays hidden while the database version is no newer than the app's.
        assertEquals(View.GONE, home.findViewById(R.id.tv_update).getVisibility());
        FirebaseDatabase.getInstance().getReference("App/Android/Version").setValue("1.6");
        idle();
        // Writing a higher version while the screen is open shows the link, so the screen listens
        // for changes.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_update).getVisibility());
    }
}
