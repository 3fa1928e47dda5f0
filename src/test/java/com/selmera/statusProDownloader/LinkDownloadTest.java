/*
 * Drives shared links through MainActivity's routing into the media screens, with two local HTTP
 * servers standing in for the real sites: a twitter4j stub serving tweet fixtures and a page
 * server returning pages with or without og meta tags. Each test checks what the screen lists,
 * what it says when there is nothing, and the download a tap queues.
 */
package com.selmera.statusProDownloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.*;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LinkDownloadTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    HttpServer twitter, pages;
    String base;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The tweet fixture is copied into a temp folder that the stub serves from; port 0 lets
        // the system pick a free port.
        File tweets = tmp.newFolder();
        Files.copy(getClass().getResourceAsStream("/tweets/101.json"), new File(tweets, "101.json").toPath());
        twitter = twitterstub.TwitterApiServer.start(0, tweets);
        String api = "http://127.0.0.1:" + twitter.getAddress().getPort() + "/";
        // These properties point twitter4j's REST and token calls at the stub instead of the real
        // API.
        System.setProperty("twitter4j.restBaseURL", api);
        System.setProperty("twitter4j.oauth2.tokenURL", api + "oauth2/token");
        pages = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + pages.getAddress().getPort() + "/";
        // Only a path ending in abc gets a page with one og:image and one og:video tag, both
        // pointing back at this server; any other path gets a page with no media.
        pages.createContext("/instagram.com/p/", exchange -> {
            byte[] page = (exchange.getRequestURI().getPath().endsWith("abc")
                    ? "<meta property=\"og:image\" content=\"" + base + "a.jpg\"><meta property=\"og:video\" content=\"" + base + "v.mp4\">"
                    : "<p>nothing</p>").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(page); }
        });
        pages.start();
        main = Robolectric.setupActivity(MainActivity.class);
    }

    @After
    public void tearDown() {
        // Clearing the properties keeps later tests from calling the stopped stub.
        twitter.stop(0);
        pages.stop(0);
        System.clearProperty("twitter4j.restBaseURL");
        System.clearProperty("twitter4j.oauth2.tokenURL");
    }

    @Test
    public void tweetIdComesAfterStatus() {
        // The id is the digits after status, with any query dropped; a link with no status gives
        // an empty string.
        assertEquals("123", TwitterAPI.getTweetId("https://twitter.com/u/status/123?s=20"));
        assertEquals("456", TwitterAPI.getTweetId("https://twitter.com/u/status/456"));
        assertEquals("", TwitterAPI.getTweetId("https://twitter.com/u"));
    }

    @Test
    public void tweetListsItsMediaAndDownloadsOneIntoTheChosenFolder() {
        // Fixture 101 holds two images and an mp4 clip; the images come first because tweetapi
        // appends the videos after them.
        MediaListActivity screen = open("https://twitter.com/u/status/101", tweetapi.class);
        assertEquals(Arrays.asList("https://pbs.twimg.com/media/a.jpg", "https://pbs.twimg.com/media/b.jpg",
                "https://video.twimg.com/v/c.mp4"), items(screen));
        assertEquals("two pictures and a clip", screen.text.getText().toString());
        SharedPreferences prefs = screen.getSharedPreferences(screen.getString(R.string.pref_appname), Context.MODE_PRIVATE);
        // Turning the download notification off before the tap makes the queued request hidden.
        prefs.edit().putBoolean(screen.getString(R.string.pref_notificationdownloader), false).commit();
        DownloadManager.Request request = tap(screen, 2);
        String dir = prefs.getString(screen.getString(R.string.pref_dir), null);
        assertEquals(Uri.fromFile(new File(dir, "c.mp4")), shadowOf(request).getDestination());
        assertEquals(DownloadManager.Request.VISIBILITY_HIDDEN, shadowOf(request).getNotificationVisibility());
    }

    @Test
    public void linkWithoutTweetOrMediaIsExplained() {
        // An empty id does not parse as a number, which tweetapi reports as not a tweet.
        open("https://twitter.com/u", tweetapi.class);
        assertEquals("This link is not a tweet", ShadowToast.getTextOfLatestToast());
        String link = "https://twitter.com/u/status/999";
        MediaListActivity screen = open(link, tweetapi.class);
        screen.findViewById(R.id.text).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(ThirdPartSupportTwitter.savedeo(link), view.getDataString());
    }

    @Test
    public void pageListsItsOpenGraphMediaOrSaysItHasNone() throws Exception {
        MediaListActivity screen = open(base + "instagram.com/p/abc", instaapi.class);
        // The page is read on a worker thread, so the test waits until the adapter is set.
        await(() -> screen.list.getAdapter() != null);
        assertEquals(Arrays.asList(base + "a.jpg", base + "v.mp4"), items(screen));
        assertNotNull(tap(screen, 1));
        String none = "No picture or video found at this link";
        // This path returns a page without og tags, so the screen ends with the no-media toast.
        open(base + "instagram.com/p/none", instaapi.class);
        await(() -> none.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(none, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Asserts that MainActivity routed the link to the expected screen with the link as its
     * sharedurl extra, then runs that screen with the same intent.
     */
    MediaListActivity open(String url, Class<? extends MediaListActivity> cls) {
        main.sharedURLTransfer(url);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        assertEquals(url, next.getStringExtra("sharedurl"));
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    static List<Object> items(MediaListActivity screen) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < screen.list.getAdapter().getCount(); i++) items.add(screen.list.getAdapter().getItem(i));
        return items;
    }

    /**
     * A tap must add exactly one id to MainActivity.downloadid; the request is then looked up
     * under that new id.
     */
    static DownloadManager.Request tap(MediaListActivity screen, int position) {
        int before = MainActivity.downloadid.size();
        shadowOf(screen.list).performItemClick(position);
        assertEquals(before + 1, MainActivity.downloadid.size());
        DownloadManager manager = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        return shadowOf(manager).getRequest(MainActivity.downloadid.get(before));
    }

    /**
     * Polls up to 250 times, 20 ms apart, about five seconds, running queued main-looper tasks so
     * runOnUiThread posts execute; on timeout it returns quietly and the caller's asserts fail.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
