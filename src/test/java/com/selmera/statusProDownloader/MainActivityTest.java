/*
 * Checks MainActivity end to end under Robolectric: the defaults its first launch stores, the hub
 * row and buttons, each drawer item, the settings screen with its switches, folder picker and
 * contact link, the path of a shared link from sharedFile to its screen, the alert notification
 * and the token-refresh service. Tests share the app's preferences file and the static
 * sharedFile.url, which setUp clears.
 */
package com.selmera.statusProDownloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.macao.directorypicker.directoryPicker;
import com.macao.directorypicker.directoryPickerConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Application app;
    SharedPreferences preferences;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        preferences = app.getSharedPreferences(app.getString(R.string.pref_appname), Context.MODE_PRIVATE);
        // sharedFile.url is static and survives between tests, so it is reset to keep a leftover
        // link from being routed on launch.
        sharedFile.url = "";
    }

    /**
     * Creates and binds a row directly through the adapter, so a row can be checked without the
     * list laying it out.
     */
    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    void selectDrawerItem(MainActivity activity, int id) {
        // Calls the drawer listener directly with the menu item, skipping the drawer's own opening
        // and clicks.
        activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(id));
    }

    @Test
    public void launchSeedsDefaultsOnce() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertNotNull(activity.getSupportActionBar());
        assertNotNull(activity.findViewById(R.id.drawer_layout));
        RecyclerView list = activity.findViewById(R.id.my_recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Recent Stories", ((android.widget.TextView) row(list, 0).findViewById(R.id.name)).getText().toString());
        String dir = Environment.getExternalStorageDirectory() + File.separator + activity.getString(R.string.foldername);
        // The first launch stores the default folder under external storage and creates it on
        // disk.
        assertEquals(dir, preferences.getString(app.getString(R.string.pref_dir), null));
        assertTrue(new File(dir).isDirectory());
        // Both notification switches are stored, the alert off and the download notification on;
        // the opposite defaults given to getBoolean prove the values were written.
        assertFalse(preferences.getBoolean(app.getString(R.string.pref_notification), true));
        assertTrue(preferences.getBoolean(app.getString(R.string.pref_notificationdownloader), false));

        // A second launch must keep a folder already stored rather than reset it to the default.
        preferences.edit().putString(app.getString(R.string.pref_dir), "/elsewhere").commit();
        Robolectric.setupActivity(MainActivity.class);
        assertEquals("/elsewhere", preferences.getString(app.getString(R.string.pref_dir), null));
    }

    @Test
    public void hubOpensStatusesWhatsAppAndSavedMedia() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Row 0, Recent Stories, opens the whatsappapi screen.
        row((RecyclerView) activity.findViewById(R.id.my_recycler_view), 0).performClick();
        assertEquals(whatsappapi.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.main_whatsapp).performClick();
        // The start is looked for on the application rather than the activity, as the app is
        // opened through that context; with the package not installed the intent is its store
        // page.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getString(R.string.Rate) + "com.whatsapp", store.getDataString());

        // Registering a launcher activity for the package makes getLaunchIntentForPackage succeed,
        // so the second click launches the app itself.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.whatsapp");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.whatsapp";
        info.activityInfo.name = "com.whatsapp.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, info);
        activity.findViewById(R.id.main_whatsapp).performClick();
        assertEquals("com.whatsapp.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.main_image).performClick();
        assertEquals(ImageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerItems() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        selectDrawerItem(activity, R.id.myvideo);
        assertEquals(recyclerview.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        selectDrawerItem(activity, R.id.help);
        assertEquals(guideapp.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        selectDrawerItem(activity, R.id.rateus);
        // Rate us opens the store page of this app's own package.
        assertEquals(app.getString(R.string.Rate) + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        selectDrawerItem(activity, R.id.sharethisapp);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing the app wraps a text intent, the Share string plus the package name, in a
        // chooser.
        assertEquals(app.getString(R.string.Share) + app.getPackageName(),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        selectDrawerItem(activity, R.id.moreapp);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        // Quit calls System.exit, so a temporary security manager intercepts it: checkPermission
        // allows everything else, including restoring the old manager, and checkExit records the
        // status and throws to keep the test JVM alive.
        SecurityManager original = System.getSecurityManager();
        final int[] exitStatus = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            selectDrawerItem(activity, R.id.quit);
            fail("quit should end the process");
        } catch (SecurityException expected) {
            // The quit item must request exit status 0 and leave the activity finishing.
            assertEquals(0, exitStatus[0]);
            assertTrue(activity.isFinishing());
        } finally {
            // The previous manager is restored even when an assertion fails.
            System.setSecurityManager(original);
        }
    }

    @Test
    public void settingsStoreSwitchesFolderAndContact() {
        // The test grants storage permission before launch, so the run does not depend on a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent open = shadowOf(main).getNextStartedActivity();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        // The settings activity's first fragment is the preference fragment it placed.
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) activity.getSupportFragmentManager().getFragments().get(0);
        Preference path = fragment.findPreference("path");
        assertEquals(preferences.getString(app.getString(R.string.pref_dir), null), path.getSummary().toString());

        // Firing the change listeners must write the new values to the app's preferences.
        fragment.findPreference(app.getString(R.string.pref_notification)).callChangeListener(true);
        fragment.findPreference(app.getString(R.string.pref_notificationdownloader)).callChangeListener(false);
        assertTrue(preferences.getBoolean(app.getString(R.string.pref_notification), false));
        assertFalse(preferences.getBoolean(app.getString(R.string.pref_notificationdownloader), true));

        // A folder named Chosen is made so the picker lists it.
        File chosen = new File(Environment.getExternalStorageDirectory(), "Chosen");
        chosen.mkdirs();
        path.getOnPreferenceClickListener().onPreferenceClick(path);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        directoryPicker picker = Robolectric.buildActivity(directoryPicker.class, pick).setup().get();
        // The picker's rows are searched for Chosen; a click enters it, and a click on the first
        // row of that listing then ends the pick, as the result below shows.
        int position = 0;
        while (!"Chosen".equals(picker.getListAdapter().getItem(position))) position++;
        shadowOf(picker.getListView()).performItemClick(position);
        shadowOf(picker.getListView()).performItemClick(0);
        Intent result = shadowOf(picker).getResultIntent();
        // The picker returns the path under the key formed from the config constant as a string.
        assertEquals(chosen.getAbsolutePath(), result.getStringExtra(String.valueOf(directoryPickerConfig.GET_DIRECTORY_FROM_RESULTS)));
        // Handing the result back to the settings screen must store the folder and refresh the
        // row's summary.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, result);
        assertEquals(chosen.getAbsolutePath(), preferences.getString(app.getString(R.string.pref_dir), null));
        assertEquals(chosen.getAbsolutePath(), path.getSummary().toString());

        Preference contact = fragment.findPreference("contactme");
        // Contact me opens a mailto intent addressed to the developer_email string.
        contact.getOnPreferenceClickListener().onPreferenceClick(contact);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + app.getString(R.string.developer_email), mail.getDataString());
    }

    @Test
    public void sharedLinkReachesItsScreen() {
        // A shared text goes to sharedFile, which opens MainActivity; MainActivity then routes a
        // status link to tweetapi with the link as sharedurl.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://twitter.com/u/status/20");
        sharedFile share = Robolectric.buildActivity(sharedFile.class, send).setup().get();
        Intent main = shadowOf(share).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent tweet = shadowOf(activity).getNextStartedActivity();
        assertEquals(tweetapi.class.getName(), tweet.getComponent().getClassName());
        assertEquals("https://twitter.com/u/status/20", tweet.getStringExtra("sharedurl"));

        // A link no screen handles starts nothing, and the stored link is cleared so it is not
        // routed again.
        sharedFile.url = "https://example.com/page";
        activity = Robolectric.setupActivity(MainActivity.class);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", sharedFile.url);
    }

    @Test
    public void alertOnPostsTheNotification() {
        // With the first-launch flag already false and the alert switched on, a launch posts
        // exactly one notification whose tap opens MainActivity.
        preferences.edit().putBoolean("isFistTime", false).putBoolean(app.getString(R.string.pref_notification), true).commit();
        Robolectric.setupActivity(MainActivity.class);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void tokenRefreshRunsThroughTheService() {
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName());
        // The token-refresh event must resolve to MyFirebaseInstanceIDService, and onTokenRefresh
        // must run without throwing.
        ResolveInfo service = app.getPackageManager().resolveService(event, 0);
        assertEquals(MyFirebaseInstanceIDService.class.getName(), service.serviceInfo.name);
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
    }
}
