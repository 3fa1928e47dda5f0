/*
 * Backs the settings screen built from R.xml.preference. Opening it asks for write-storage
 * permission and then shows the download folder from mBaseFolderPath as the path summary. The two
 * switches copy their state into the app's own prefs file named by R.string.pref_appname, the same
 * file MainActivity reads. Tapping the path asks for permission again and opens directoryPicker;
 * onActivityResult saves the chosen folder to pref_dir. The remaining items launch store, share
 * and email intents.
 */
package com.selmera.statusProDownloader;

import a.AppUtils;
import a.PermissionRequester;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.widget.Toast;

import com.macao.directorypicker.directoryPicker;
import com.macao.directorypicker.directoryPickerConfig;

import java.io.File;

public class SettingsFragment extends PreferenceFragmentCompat {
    Preference rateus;
    Preference sharethisapp;
    Preference moreapp;
    Preference path;
    Preference contactme;
    SharedPreferences preferences;
    String folderName;
    /**
     * Request code linking dirPicker's startActivityForResult to the check in onActivityResult;
     * the two must stay equal.
     */
    int REQUEST_DIRECTORY = 198;
    PermissionRequester mPermission;
    /**
     * Must stay final with a constant value, because it is used as a case label in
     * onRequestPermissionsResult.
     */
    final int GET_PERMISSION_FOR_DIR = 1920;



    /**
     * Returns the stored pref_dir unless it is missing, which the "DEFAULT" fallback marks. In
     * that case it builds external storage plus R.string.foldername and saves it, so later calls
     * take the first branch. Either way the folder is created if absent, though mkdir makes only
     * the last level. Requires preferences, which onCreatePreferences assigns.
     */
    String mBaseFolderPath() {

        String baseDir;
        if (!preferences.getString(getResources().getString(R.string.pref_dir), "DEFAULT").equals("DEFAULT")) {
            baseDir = preferences.getString(getResources().getString(R.string.pref_dir), "DEFAULT");
            if (!new File(baseDir).exists()) {
                new File(baseDir).mkdir();
            }
        } else {

            baseDir = Environment.getExternalStorageDirectory() + File.separator + getResources()
                    .getString(R.string.foldername);
            if (!new File(baseDir).exists()) {
                new File(baseDir).mkdir();
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(getResources().getString(R.string.pref_dir), baseDir);
            editor.apply();

        }
        return baseDir;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to the picker request and only when data came back; resultCode is not
        // checked.
        if (requestCode == REQUEST_DIRECTORY && data != null) {
            SharedPreferences preferences;
            SharedPreferences.Editor editor;

            preferences = getActivity().
                    getSharedPreferences(getResources().
                            getString(R.string.pref_appname), Context.MODE_PRIVATE);
            editor = preferences.edit();
            // The folder comes from an extra keyed by the text form of
            // directoryPickerConfig.GET_DIRECTORY_FROM_RESULTS. Storing null here removes
            // pref_dir, and mBaseFolderPath then falls back to the default folder.
            editor.putString(getResources().getString(R.string.pref_dir), data.
                    getStringExtra(String.valueOf(directoryPickerConfig.GET_DIRECTORY_FROM_RESULTS)));
            editor.apply();
            path.setSummary(data.getStringExtra(String.valueOf(directoryPickerConfig.GET_DIRECTORY_FROM_RESULTS)));
        }
    }

    /**
     * Starts the picker with its config flags as extras keyed by the constants' text form, and
     * passes the request code both as an extra and to startActivityForResult.
     */
    void dirPicker() {
        Intent call_directoryPicker = new Intent(getActivity(), directoryPicker.class);
        call_directoryPicker.putExtra(String.valueOf(directoryPickerConfig.ALLOW_READ_EXTERNAL_STORAGE), true);
        call_directoryPicker.putExtra(String.valueOf(directoryPickerConfig.ACTIVITY_CODE_REQUEST), REQUEST_DIRECTORY);
        startActivityForResult(call_directoryPicker, REQUEST_DIRECTORY);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.preference);

        // These keys must match those declared in R.xml.preference; a mismatch gives null and a
        // crash when a listener is set below.
        rateus = findPreference("rateus");
        sharethisapp = findPreference("sharethisapp");
        moreapp = findPreference("moreapp");
        path = findPreference("path");
        contactme = findPreference("contactme");

        preferences = getActivity().getSharedPreferences(getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE);
        folderName = getResources().getString(R.string.foldername);

        // Handed to PermissionRequester with GET_PERMISSION_FOR_DIR; the path summary is set only
        // when that runnable runs.
        Runnable needPermission = new Runnable() {
            @Override
            public void run() {
                path.setSummary(mBaseFolderPath());
            }
        };
        mPermission = new PermissionRequester(new String[]{
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, needPermission, GET_PERMISSION_FOR_DIR);
        mPermission.request(getActivity());

        SwitchPreferenceCompat switchPreferenceCompat = (SwitchPreferenceCompat) findPreference(getResources().getString(R.string.pref_notification));
        // The switch shows the stored value from the app's prefs file, defaulting to true only if
        // the key was never written; MainActivity writes false on first launch.
        switchPreferenceCompat.setChecked(preferences.getBoolean(getString(R.string.pref_notification), true));
        switchPreferenceCompat.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                SharedPreferences preferences;
                SharedPreferences.Editor editor;
                // The listener copies the new value into the app's prefs file; returning true lets
                // the switch take the new state.
                Boolean value = (Boolean) newValue;
                preferences = getActivity().
                        getSharedPreferences(getResources().
                                getString(R.string.pref_appname), Context.MODE_PRIVATE);
                editor = preferences.edit();
                editor.putBoolean(getResources().getString(R.string.pref_notification), value);
                editor.apply();
                return true;
            }
        });
        switchPreferenceCompat = (SwitchPreferenceCompat) findPreference(getResources().getString(R.string.pref_notificationdownloader));
        switchPreferenceCompat.setChecked(preferences.getBoolean(getString(R.string.pref_notificationdownloader), true));
        switchPreferenceCompat.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                SharedPreferences preferences;
                SharedPreferences.Editor editor;
                // Same pattern as the switch above, for the downloader-notification key.
                Boolean value = (Boolean) newValue;
                preferences = getActivity().
                        getSharedPreferences(getResources().
                                getString(R.string.pref_appname), Context.MODE_PRIVATE);
                editor = preferences.edit();
                editor.putBoolean(getResources().getString(R.string.pref_notificationdownloader), value);
                editor.apply();
                return true;
            }
        });
        path.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Runnable needPermission = new Runnable() {
                    @Override
                    public void run() {
                        dirPicker();
                    }
                };
                // A new requester replaces mPermission on each tap, so the pending runnable is the
                // one that opens the picker.
                mPermission = new PermissionRequester(new String[]{
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, needPermission, GET_PERMISSION_FOR_DIR);
                mPermission.request(getActivity());
                return true;
            }
        });
        rateus.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                            )));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=")));
                }
                return true;
            }
        });
        sharethisapp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                AppUtils.shareText("best downloader for #androidapps #twitter \n https://play.google.com/store/apps/details?id= " +
                        "\n", getActivity());
                return true;
            }
        });
        moreapp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q"
                    )));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?")));
                }
                return true;
            }
        });
        contactme.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // SENDTO with a mailto: URI lets only email apps handle the intent, addressed to
                // R.string.developer_email.
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.developer_email))));
                return true;
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case GET_PERMISSION_FOR_DIR:
                // One permission is requested, so only the first result is checked; an empty
                // array, as from a cancelled request, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Skipped if the fragment detached before the 500 ms delay ended.
                            if (getActivity() != null) {
                                // The host activity relaunches its own intent after 500 ms, so the
                                // screen is rebuilt now that storage can be written.
                                getActivity().startActivity(getActivity().getIntent());
                            }
                        }
                    }, 500);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The denial message is also delayed 500 ms and shown only if the
                            // fragment is still attached.
                            if (getActivity() != null) Toast.makeText(getActivity(), "The app was not allowed to write to your storage. Hence, " +
                                    "it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
                        }
                    }, 500);
                }
                break;
        }
    }





}
