/*
 * Finds the media links on a shared page and downloads the one the user taps. onCreate hands the
 * "sharedurl" extra to findMedia, which reads the page on a worker thread, collects its og:video
 * and og:image values and passes them to showMedia on the UI thread. A tap on a row sends that
 * link to download.
 */
package com.selmera.statusProDownloader;

import android.app.DownloadManager;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import a.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The media behind a shared link: finds them, lists them, and downloads the one the user taps
 * into the chosen folder. This class reads them off the shared page's og:video and og:image meta
 * tags, off the main thread; tweetapi finds them through TwitterAPI.
 */
public class MediaListActivity extends AppCompatActivity {
    /**
     * Matches a meta tag whose property or name attribute is og:video or og:image, in either quote
     * style, and captures its content value; content must come right after that attribute, so a
     * tag with content written first is not found.
     */
    static final Pattern OPEN_GRAPH_MEDIA = Pattern.compile(
            "<meta\\s+(?:property|name)=[\"']og:(?:video|image)[\"']\\s+content=[\"']([^\"']+)[\"']",
            Pattern.CASE_INSENSITIVE);
    TextView text;
    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_list);
        text = findViewById(R.id.text);
        list = findViewById(R.id.list);
        // Without the extra, new URL(null) throws a MalformedURLException, which is an
        // IOException, so the screen ends with the no-media toast.
        findMedia(getIntent().getStringExtra("sharedurl"));
    }

    void findMedia(final String url) {
        text.setText(url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> media = new ArrayList<>();
                try {
                    Matcher matcher = OPEN_GRAPH_MEDIA.matcher(read(url));
                    while (matcher.find()) {
                        // HTML escapes ampersands in attribute values, so a content value like
                        // a.mp4?x=1&amp;y=2 becomes a.mp4?x=1&y=2 before use.
                        media.add(matcher.group(1).replace("&amp;", "&"));
                    }
                } catch (IOException e) {
                    // A failed read happens before any matching, so the list stays empty and
                    // showMedia shows the no-media toast.
                    e.getStackTrace();
                }
                // Views may only be touched on the UI thread, so the result is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showMedia(url, media);
                    }
                });
            }
        }).start();
    }

    void showMedia(String title, final ArrayList<String> media) {
        if (media.isEmpty()) {
            Toast.makeText(this, "No picture or video found at this link", Toast.LENGTH_LONG).show();
            return;
        }
        text.setText(title);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, media));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                download(media.get(position));
            }
        });
    }

    /**
     * Enqueues the download into the chosen folder, with its notification as
     * pref_notificationdownloader says, and records its id in MainActivity.downloadid.
     */
    void download(String url) {
        SharedPreferences preferences = getSharedPreferences(getString(R.string.pref_appname), MODE_PRIVATE);
        String folder = AppUtils.chosenFolder(this);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setDestinationUri(Uri.fromFile(new File(folder, uri.getLastPathSegment())));
        // When the setting has never been stored, the notification shows, since the default here
        // is true.
        request.setNotificationVisibility(preferences.getBoolean(getString(R.string.pref_notificationdownloader), true)
                ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED : DownloadManager.Request.VISIBILITY_HIDDEN);
        MainActivity.downloadid.add(((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request));
        Toast.makeText(this, "Downloading " + uri.getLastPathSegment(), Toast.LENGTH_SHORT).show();
    }

    static String read(String url) throws IOException {
        InputStream in = new URL(url).openStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the loop; the whole body is gathered in
            // memory.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
