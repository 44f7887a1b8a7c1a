/*
 * One audio folder: the name AudioAdapter shows and the track list AllTracksActivity turns into
 * rows.
 */
package com.bririro.Model;

import java.util.ArrayList;

public class AudioFirst {
    private String audioId;
    private String folderName;
    private ArrayList<AudioModel> ary_track_list;

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public ArrayList<AudioModel> getAry_track_list() {
        return ary_track_list;
    }

    /**
     * The list is stored as given, not copied, so later changes to it show through the getter.
     */
    public void setAry_track_list(ArrayList<AudioModel> ary_track_list) {
        this.ary_track_list = ary_track_list;
    }
}
