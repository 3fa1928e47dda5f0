/*
 * Shows the static help layout; the activity has no behaviour beyond inflating it.
 */
package com.selmera.statusProDownloader;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Help: how to use the app.
 */
public class guideapp extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guideapp);
    }
}
