package com.selmera.statusProDownloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchSeedsDefaultsOnce() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertNotNull(activity.getSupportActionBar());
        RecyclerView list = activity.findViewById(R.id.my_recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(1, list.getAdapter().getItemCount());
        SharedPreferences preferences = activity.getSharedPreferences(activity.getString(R.string.pref_appname), Context.MODE_PRIVATE);
        String dir = Environment.getExternalStorageDirectory() + File.separator + activity.getString(R.string.foldername);
        assertEquals(dir, preferences.getString(activity.getString(R.string.pref_dir), null));
        assertTrue(new File(dir).isDirectory());
    }
}
