package com.selmera.statusProDownloader;

import android.graphics.drawable.Drawable;

/**
 * One row of the hub list: id 0 is "Recent Stories".
 */
public class subLayoutMap {
    int id;
    Drawable icon;
    String title;
    int color;

    public subLayoutMap(int id, Drawable icon, String title, int color) {
        this.id = id;
        this.icon = icon;
        this.title = title;
        this.color = color;
    }
}
