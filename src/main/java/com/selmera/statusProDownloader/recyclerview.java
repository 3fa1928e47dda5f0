package com.selmera.statusProDownloader;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * My videos: the saved videos of the chosen folder, as VideoFragment lists them.
 */
public class recyclerview extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new VideoFragment()).commit();
        }
    }
}
