/*
 * One photo: image is its source string, and timestamp is milliseconds kept as text, which
 * Share.getTime reads, counting a non-numeric value as 0.
 */
package com.bririro.Model;

public class PhotoModel {
    private String id;
    private String image;
    private String timestamp;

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

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
