/*
 * One upcoming event. Every field except id is named exactly as a key AddKathaActivity writes, so
 * each saved value has a same-named field here. All fields are strings because the form stores
 * trimmed EditText text. id is not among those keys.
 */
package com.bririro.Model;

public class UpcomingEventModel {
    private String id;
    private String title;
    private String place;
    /**
     * The only field the form checks: it must pass a strict dd-MM-yyyy parse before
     * AddKathaActivity saves it.
     */
    private String start_date_new;
    /**
     * Saved as typed with no format check, so it need not match the pattern of start_date_new.
     */
    private String end_date_new;
    /**
     * Times are free text; nothing in this class or the form parses them.
     */
    private String start_time;
    private String end_time;
    private String tv_broadcast;
    private String special_guest;
    private String kalakar;
    /**
     * A note left blank in the form is saved as an empty string.
     */
    private String note;
    private String contact_name;
    /**
     * Kept as a string so a leading zero or plus sign survives.
     */
    private String contact_no;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getStart_date_new() {
        return start_date_new;
    }

    public void setStart_date_new(String start_date_new) {
        this.start_date_new = start_date_new;
    }

    public String getEnd_date_new() {
        return end_date_new;
    }

    public void setEnd_date_new(String end_date_new) {
        this.end_date_new = end_date_new;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getTv_broadcast() {
        return tv_broadcast;
    }

    public void setTv_broadcast(String tv_broadcast) {
        this.tv_broadcast = tv_broadcast;
    }

    public String getSpecial_guest() {
        return special_guest;
    }

    public void setSpecial_guest(String special_guest) {
        this.special_guest = special_guest;
    }

    public String getKalakar() {
        return kalakar;
    }

    public void setKalakar(String kalakar) {
        this.kalakar = kalakar;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getContact_no() {
        return contact_no;
    }

    public void setContact_no(String contact_no) {
        this.contact_no = contact_no;
    }
}
