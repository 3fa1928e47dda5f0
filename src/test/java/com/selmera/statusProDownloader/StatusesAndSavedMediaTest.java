/*
 * Robolectric tests drive two screens as a user reaches them: the statuses list opened from the
 * main list's first row, and the saved-media screen with an image tab and a video tab. setUp
 * mounts external storage and creates the WhatsApp/Media/.Statuses folder before each test, and
 * file() seeds that or any other folder. Each seeded file has a set modification time, and those
 * times fix the order the lists must show. Assertions read rows through name() and check toasts,
 * shared preferences and the intents the activities start.
 */
package com.selmera.statusProDownloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.macao.directorypicker.directoryPickerConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StatusesAndSavedMediaTest {
    /**
     * The application whose shadow grants permissions, records started activities and holds the
     * shared preferences the tests read.
     */
    Application app;
    /**
     * The folder the statuses screen lists; every test starts with it existing and empty.
     */
    File statuses;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        // Created here so tests can write into it directly; emptyStatusesSayNoItems relies on it
        // existing with nothing in it.
        statuses.mkdirs();
    }

    /**
     * Writes the file's own name as its content, so no file is empty. Each call sets a distinct
     * modification time in milliseconds, e.g. old.jpg at 1000000 and new.mp4 at 3000000.
     */
    static File file(File folder, String name, long modified) throws IOException {
        File file = new File(folder, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(name.getBytes());
        out.close();
        // Set after close, so the write cannot overwrite the time the test chose.
        file.setLastModified(modified);
        return file;
    }

    /**
     * Reads the text of the R.id.name view in the row at that position, which is how every
     * ordering assertion identifies an item.
     */
    String name(RecyclerView list, int position) {
        return ((TextView) MainActivityTest.row(list, position).findViewById(R.id.name)).getText().toString();
    }

    /** Opens the statuses screen as the app does: MainActivity's "Recent Stories" row. */
    ActivityController<whatsappapi> openStatuses() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        MainActivityTest.row((RecyclerView) main.findViewById(R.id.my_recycler_view), 0).performClick();
        // The intent MainActivity started is reused, so whatever it carries reaches the new
        // activity; setup runs the lifecycle through resume.
        return Robolectric.buildActivity(whatsappapi.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    @Test
    public void statusesListNewestFirstOnceStorageIsGranted() throws IOException {
        file(statuses, "old.jpg", 1000000);
        file(statuses, "new.mp4", 3000000);
        ActivityController<whatsappapi> controller = openStatuses();
        RecyclerView list = controller.get().findViewById(R.id.my_recycler_view);
        // Without the storage permission the list gets no adapter at all.
        assertNull(list.getAdapter());

        controller.get().onRequestPermissionsResult(123, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // Idling the main looper for 500 ms lets the denial toast post before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("cannot function properly"));

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The pause-resume cycle makes the screen check the permission again and fill the list.
        // new.mp4, at 3000000, sorts before old.jpg, at 1000000.
        controller.pause().resume();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("new.mp4", name(list, 0));
        assertEquals("old.jpg", name(list, 1));
    }

    @Test
    public void emptyStatusesSayNoItems() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openStatuses();
        // An empty but readable folder yields exactly this toast text, not an empty list.
        assertEquals("No items to display", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveCopiesTheStatusIntoTheChosenFolder() throws IOException {
        file(statuses, "a.jpg", 1000000);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView list = openStatuses().get().findViewById(R.id.my_recycler_view);
        ((Button) MainActivityTest.row(list, 0).findViewById(R.id.save)).performClick();
        // The copy's location is read from the pref_dir preference rather than assumed, so the
        // test follows whichever folder the app has chosen.
        String folder = app.getSharedPreferences(app.getString(R.string.pref_appname), Context.MODE_PRIVATE)
                .getString(app.getString(R.string.pref_dir), null);
        assertTrue(new File(folder, "a.jpg").isFile());
    }

    @Test
    public void leavingFinishesAndGoOpensWhatsApp() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        whatsappapi activity = openStatuses().get();
        shadowOf(activity).clickMenuItem(R.id.go);
        // The go menu item starts an intent whose data is the Rate string with com.whatsapp
        // appended.
        assertEquals(app.getString(R.string.Rate) + "com.whatsapp", shadowOf(app).getNextStartedActivity().getDataString());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedMediaTabsListTheirOwnKindAndOpenIt() throws IOException {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        File folder = new File(app.getSharedPreferences(app.getString(R.string.pref_appname), Context.MODE_PRIVATE)
                .getString(app.getString(R.string.pref_dir), null));
        file(folder, "one.jpg", 1000000);
        file(folder, "two.png", 2000000);
        file(folder, "clip.mp4", 3000000);
        // Clicking main_image starts ImageActivity, which is then built from that intent.
        main.findViewById(R.id.main_image).performClick();
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Idling lets both fragments attach and fill their lists before they are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        ImageFragment images = (ImageFragment) activity.getSupportFragmentManager().getFragments().get(0);
        VideoFragment videos = (VideoFragment) activity.getSupportFragmentManager().getFragments().get(1);
        RecyclerView imageList = images.getView().findViewById(R.id.my_recycler_view);
        // The image tab takes only the jpg and png, with two.png (2000000) before one.jpg
        // (1000000). The mp4 appears only in the video tab.
        assertEquals(2, imageList.getAdapter().getItemCount());
        assertEquals("two.png", name(imageList, 0));
        assertEquals("one.jpg", name(imageList, 1));
        RecyclerView videoList = videos.getView().findViewById(R.id.my_recycler_view);
        assertEquals(1, videoList.getAdapter().getItemCount());
        assertEquals("clip.mp4", name(videoList, 0));

        MainActivityTest.row(videoList, 0).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file is handed over as a content URI typed video/mp4.
        assertEquals("content", view.getData().getScheme());
        assertEquals("video/mp4", view.getType());
    }

    @Test
    public void folderPickedOnATabBecomesTheFolder() throws IOException {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupActivity(MainActivity.class);
        File other = new File(Environment.getExternalStorageDirectory(), "Other");
        other.mkdirs();
        file(other, "there.jpg", 1000000);
        ImageActivity activity = Robolectric.setupActivity(ImageActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ImageFragment images = (ImageFragment) activity.getSupportFragmentManager().getFragments().get(0);
        Button dir = images.getView().findViewById(R.id.btndir);
        dir.performClick();
        // The picker's intent is captured so the test can answer it as if a folder had been
        // chosen. The result key is the enum name passed through String.valueOf.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(
                String.valueOf(directoryPickerConfig.GET_DIRECTORY_FROM_RESULTS), other.getAbsolutePath()));
        // The picked folder is saved to pref_dir, shown on the button and listed at once, here
        // with its single file.
        assertEquals(other.getAbsolutePath(), app.getSharedPreferences(app.getString(R.string.pref_appname), Context.MODE_PRIVATE)
                .getString(app.getString(R.string.pref_dir), null));
        assertEquals(other.getAbsolutePath(), dir.getText().toString());
        RecyclerView list = images.getView().findViewById(R.id.my_recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("there.jpg", name(list, 0));

        File clips = new File(Environment.getExternalStorageDirectory(), "Clips");
        clips.mkdirs();
        file(clips, "clip.mp4", 1000000);
        VideoFragment videos = (VideoFragment) activity.getSupportFragmentManager().getFragments().get(1);
        videos.getView().findViewById(R.id.btndir).performClick();
        // The video tab follows the same flow with a different folder and lists only that folder's
        // clip.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(String.valueOf(directoryPickerConfig.GET_DIRECTORY_FROM_RESULTS), clips.getAbsolutePath()));
        RecyclerView videoList = videos.getView().findViewById(R.id.my_recycler_view);
        assertEquals(1, videoList.getAdapter().getItemCount());
        assertEquals("clip.mp4", name(videoList, 0));
    }
}
