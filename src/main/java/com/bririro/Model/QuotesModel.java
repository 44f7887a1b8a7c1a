/*
 * One quote entry pairing an image string with the quote text and the text of its time.
 */
package com.bririro.Model;

public class QuotesModel {
    private String id;
    private String image;
    private String quote;
    /**
     * quote_time is held as text; nothing here parses it.
     */
    private String quote_time;
    /**
     * The only int field; it is 0 until setPosition is called.
     */
    private int position;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getQuote() {
        return quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public String getQuote_time() {
        return quote_time;
    }

    public void setQuote_time(String quote_time) {
        this.quote_time = quote_time;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
