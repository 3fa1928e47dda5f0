/*
 * Fetches one tweet through the Twitter API with application-only authentication and collects its
 * text, image URLs and MP4 video URLs. getTweetId pulls a tweet id out of a twitter.com URL, and
 * twitter() takes that id, builds an authorized Twitter client, reads the status and returns its
 * media wrapped in MediaObjects. The text and the two URL lists are instance fields filled during
 * the call.
 */
package com.selmera.statusProDownloader;

import a.RegexUtils;

import android.os.StrictMode;

import java.util.ArrayList;

import twitter4j.ExtendedMediaEntity;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.OAuth2Token;
import twitter4j.conf.ConfigurationBuilder;

class TwitterAPI {

    /**
     * Client built in twitter() and used only there, with the bearer token when one was obtained.
     */
    private Twitter twitter;
    private OAuth2Token token;
    private String text;
    /**
     * Never cleared, so a second twitter() call on the same instance appends to the URLs of the
     * first.
     */
    private ArrayList<String> videolist = new ArrayList<>();
    private ArrayList<String> imagelist = new ArrayList<>();
    private ArrayList<MediaObjects> mediaentities = new ArrayList<>();

    /**
     * Returns "" when the URL has no "twitter.com"; otherwise it passes a pattern whose group
     * covers the text after "status/" up to an optional trailing "?query", so
     * ".../status/123?s=20" should give "123".
     */
    static String getTweetId(String url) {
        String TweetID = "";
        if (url.contains("twitter.com")) {
            TweetID = RegexUtils.firstGroup(url, "status\\/((.+?))(\\?.+?)?$");
        }
        return TweetID;
    }

    /**
     * The tweet id must parse as a long; the result holds one MediaObjects per call made on this
     * instance.
     */
    ArrayList<MediaObjects> twitter(String tweetid) {
        // Twitter factory for application only authentication.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // permitAll lets the network calls below run on the calling thread without a StrictMode
        // violation.
        StrictMode.setThreadPolicy(policy);
        ConfigurationBuilder cb = new ConfigurationBuilder();
        cb.setOAuthConsumerKey("YOUR_CONSUMER_KEY")
                .setOAuthConsumerSecret("YOUR_CONSUMER_SECRET").setApplicationOnlyAuthEnabled(true);

        try {
            TwitterFactory tf = new TwitterFactory(cb.build());
            Twitter twitterv2 = tf.getInstance();
            // Requests an application-only bearer token; on failure token stays null and the else
            // branch below is taken.
            token = twitterv2.getOAuth2Token();
        } catch (TwitterException e) {
            e.printStackTrace();
        }

        if (token != null) {
            // Twitter API now authorized
            ConfigurationBuilder cb1 = new ConfigurationBuilder();
            // Rebuilds the client with the obtained token and its type so requests are sent with
            // that bearer token.
            cb1.setOAuthConsumerKey("YOUR_CONSUMER_KEY").setOAuthConsumerSecret("YOUR_CONSUMER_SECRET").setOAuth2AccessToken(token.getAccessToken()).setOAuth2TokenType(token.getTokenType()).setApplicationOnlyAuthEnabled(true);
            twitter = new TwitterFactory(cb1.build()).getInstance();
        } else {
            ConfigurationBuilder cb2 = new ConfigurationBuilder();
            cb2.setOAuthConsumerKey("YOUR_CONSUMER_KEY").setOAuthConsumerSecret("YOUR_CONSUMER_SECRET").setApplicationOnlyAuthEnabled(true);
            twitter = new TwitterFactory(cb2.build()).getInstance();
            try {
                twitter.getOAuth2Token();
            } catch (TwitterException e) {
                e.printStackTrace();
            } catch (Exception ignored) {}

        }

        Status status;
        try {
            status = twitter.showStatus(Long.parseLong(tweetid));
            if (status == null) {
            } else {
                if (status.getText() != null) {
                    text = status.getText();
                }

                // Each media entity adds its HTTPS media URL as an image, and only its variants
                // whose content type contains "mp4" (any case) as videos.
                for (ExtendedMediaEntity photoE : status.getExtendedMediaEntities()) {
                    if (photoE.getMediaURLHttps() != null) {
                        imagelist.add(photoE.getMediaURLHttps());
                    }
                    ExtendedMediaEntity.Variant[] videoVars = photoE.getVideoVariants();
                    for (ExtendedMediaEntity.Variant videoV : videoVars) {
                        if (videoV.getContentType().toLowerCase().contains("mp4")) {
                            videolist.add(videoV.getUrl());
                        }
                    }
                }
            }
        } catch (TwitterException ignored) {
        }
        // text is null here when the status could not be read or had no text.
        MediaObjects mediaObjects = new MediaObjects(imagelist, videolist,text);
        mediaentities.add(mediaObjects);
        return mediaentities;
    }

}
