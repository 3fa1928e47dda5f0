package com.selmera.statusProDownloader;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * The media of a shared tweet: its text, images and mp4 videos, through TwitterAPI, which permits
 * network on the main thread itself. A tweet with no media offers the savedeo link instead.
 */
public class tweetapi extends MediaListActivity {
    @Override
    void findMedia(final String url) {
        try {
            MediaObjects tweet = new TwitterAPI().twitter(TwitterAPI.getTweetId(url)).get(0);
            ArrayList<String> media = new ArrayList<>(tweet.getImagelist());
            media.addAll(tweet.getVideolist());
            if (media.isEmpty()) {
                text.setText("No picture or video in this tweet. Tap here to try savedeo.");
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ThirdPartSupportTwitter.savedeo(url))));
                    }
                });
            } else {
                showMedia(tweet.getText(), media);
            }
        } catch (NumberFormatException e) {
            Toast.makeText(this, "This link is not a tweet", Toast.LENGTH_LONG).show();
        }
    }
}
