/*
 * Reads the form's fields into one map and checks the start date. When a connection exists, it
 * writes the map under a new push key. A failed check or no connection shows a toast and keeps the
 * form open with its text. A sent write closes the screen at once.
 */
package com.bririro;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.database.FirebaseDatabase;
import com.bririro.Util.NetworkManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Form for one upcoming event. Saving adds it as a new child of UpcomingEvent.
 */
public class AddKathaActivity extends AppCompatActivity {

    /**
     * keys and fieldIds are parallel arrays: each database field of the event and the EditText
     * that holds it.
     */
    String[] keys = new String[]{"title", "place", "start_date_new", "end_date_new", "start_time", "end_time", "tv_broadcast", "special_guest", "kalakar", "note", "contact_name", "contact_no"};
    /**
     * saveEvent pairs the two arrays by index, so they must keep the same order; a key added
     * without its id throws at save time.
     */
    int[] fieldIds = new int[]{R.id.et_title, R.id.et_place, R.id.et_start_date, R.id.et_end_date, R.id.et_start_time, R.id.et_end_time, R.id.et_tv_broadcast, R.id.et_special_guest, R.id.et_kalakar, R.id.et_note, R.id.et_contact_name, R.id.et_contact_no};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_katha);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveEvent();
            }
        });
    }

    private void saveEvent() {
        Map<String, Object> event = new HashMap<>();
        for (int i = 0; i < keys.length; i++) {
            // An untouched field is saved as an empty string, not left out.
            event.put(keys[i], ((EditText) findViewById(fieldIds[i])).getText().toString().trim());
        }
        // The list sorts the events by start date, so only a real dd-MM-yyyy date is taken.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        // Strict parsing rejects a day 31 in month 02 instead of rolling it into the next month;
        // an empty field fails too.
        format.setLenient(false);
        try {
            format.parse((String) event.get("start_date_new"));
        } catch (ParseException e) {
            Toast.makeText(this, "Please, Enter start date as dd-MM-yyyy", Toast.LENGTH_SHORT).show();
            return;
        }
        if (NetworkManager.isNetworkAvailable(this)) {
            // push makes a new unique key, so each save adds an event; finish does not wait for
            // the write to complete.
            FirebaseDatabase.getInstance().getReference("UpcomingEvent").push().setValue(event);
            finish();
        } else {
            Toast.makeText(this, getString(R.string.error_something_went_wrong_net), Toast.LENGTH_SHORT).show();
        }
    }
}
