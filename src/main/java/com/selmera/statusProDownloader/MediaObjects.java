/*
 * Holds one item's image URL list, video URL list and text, read and replaced through plain
 * getters and setters.
 */
package com.selmera.statusProDownloader;

import java.util.ArrayList;

public class MediaObjects {
    private ArrayList<String> imagelist=new ArrayList<>();
    private ArrayList<String> videolist=new ArrayList<>();
    private String text;

    /**
     * The given lists themselves are stored, not copies, so later changes by the caller show
     * through the getters. The field initialisers are overwritten, so null arguments make the
     * getters return null.
     */
    public MediaObjects(ArrayList<String> imagelist, ArrayList<String> videolist, String text) {
        this.imagelist = imagelist;
        this.videolist = videolist;
        this.text = text;
    }

    public ArrayList<String> getImagelist() {
        return imagelist;
    }

    public String getText() {
        return text;
    }

    public ArrayList<String> getVideolist() {
        return videolist;
    }

    public void setImagelist(ArrayList<String> imagelist) {
        this.imagelist = imagelist;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setVideolist(ArrayList<String> videolist) {
        this.videolist = videolist;
    }
}
