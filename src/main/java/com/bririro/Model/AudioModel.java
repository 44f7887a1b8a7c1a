/*
 * One audio track: title is the row text in AllTracksActivity, and link is the source handed to
 * MediaPlayer.setDataSource when the row is tapped.
 */
package com.bririro.Model;

public class AudioModel {
    private String id;
    private String title;
    private String link;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
