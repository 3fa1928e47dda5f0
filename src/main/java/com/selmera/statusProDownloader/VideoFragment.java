/*
 * Shows the video files of one storage folder in a RecyclerView, newest first. The folder comes
 * from the pref_dir shared preference, or on first use from a default folder on external storage
 * that is then saved as pref_dir. onCreateView asks for storage write permission and, through the
 * requester's runnable, shows the folder on the button and loads the list; a click on the button
 * asks again and opens a directory picker. The picked folder comes back in onActivityResult, is
 * stored as pref_dir and the list reloads. sharedPref, activity and recyclerView are set in
 * onCreateView, so the loading methods need it to have run first.
 */
package com.selmera.statusProDownloader;

import a.PermissionRequester;
import a.AppUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.macao.directorypicker.directoryPicker;
import com.macao.directorypicker.directoryPickerConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class VideoFragment extends Fragment {

    final int CODE_REQUEST_PERMISSION_STORAGE = 123;
    /**
     * Request code sent to the picker and matched in onActivityResult.
     */
    final int REQUEST_DIRECTORY = 8729;
    public static String filepath = "";
    static int ACTIVITY_CODE_REQUEST_PATH = 234;
    public String folderName = "";
    private Activity activity;
    SharedPreferences sharedPref;
    PermissionRequester mPermission;
    Button dir;
    /**
     * Backing list handed to the adapter; loadMedia clears and refills it.
     */
    public ArrayList<recylerview_map_adapter> jData = new ArrayList<>();
    private RecyclerView recyclerView;


    void dirPicker() {
        Intent filePickerIntent = new Intent(activity, directoryPicker.class);
        // Option keys are passed as the String form of the picker's config constants, and the same
        // form is used to read the result.
        filePickerIntent.putExtra(String.valueOf(directoryPickerConfig.CREATE_NEW_DIRECTORY_WITH_THIS_NAME), "");
        filePickerIntent.putExtra(String.valueOf(directoryPickerConfig.ALLOW_READ_EXTERNAL_STORAGE), true);
        filePickerIntent.putExtra(String.valueOf(directoryPickerConfig.ACTIVITY_CODE_REQUEST), REQUEST_DIRECTORY);
        startActivityForResult(filePickerIntent, REQUEST_DIRECTORY);
    }

    /**
     * Adds only plain files that pass AppUtils.isVideoFile. If listFiles returns null, the list stays unsorted
     * and the recycler view keeps its previous adapter.
     */
    void loadFiles(ArrayList<recylerview_map_adapter> fileList, RecyclerView recyclerview) {
        File sMediaFolder = new File(mBaseFolderPath());
        File[] sMedia = sMediaFolder.listFiles();
        if (sMedia != null) {
            for (File sMedium : sMedia) {
                if (!sMedium.isDirectory() && AppUtils.isVideoFile(sMedium.getAbsolutePath())) {
                    recylerview_map_adapter o = new recylerview_map_adapter(sMedium.getAbsolutePath(), sMedium.getName(), sMedium.lastModified());
                    fileList.add(o);
                }
            }
            Collections.sort(fileList, new Comparator<recylerview_map_adapter>() {
                @Override
                public int compare(recylerview_map_adapter o1, recylerview_map_adapter o2) {
                    // Sorts newest first: with o1 changed at 100 and o2 at 200, o2 compared to o1
                    // is positive, so o1 goes after o2.
                    return o2.getLastModifed().compareTo(o1.getLastModifed());
                }
            });
            // A new adapter is set on every load, so the view always shows the list just built.
            recylerview_adapter recycleAdapter = new recylerview_adapter(activity, fileList);
            recyclerview.setAdapter(recycleAdapter);
            recycleAdapter.notifyDataSetChanged();

        }
    }

    public void loadMedia() {
        // Clearing first keeps a reload from adding each file twice.
        jData.clear();
        loadFiles(jData, recyclerView);
    }

    public VideoFragment() {
        // Required empty public constructor
    }


    /**
     * "DEFAULT" marks an unset preference; in both branches a missing folder is created with
     * mkdir, which makes only the last path level.
     */
    String mBaseFolderPath() {
        String sPath;
        if (!sharedPref.getString(getResources().getString(R.string.pref_dir), "DEFAULT").equals("DEFAULT")) {
            sPath = sharedPref.getString(getResources().getString(R.string.pref_dir), "DEFAULT");
            if (!new File(sPath).exists()) {
                new File(sPath).mkdir();
            }
        } else {
            // Default is the external storage root plus the foldername string resource, for
            // example "<root>/Videos" if that resource were "Videos".
            sPath = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.foldername);
            if (!new File(sPath).exists()) {
                new File(sPath).mkdir();
            }
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(getResources().getString(R.string.pref_dir), sPath);
            // Saving the default means later calls take the stored-path branch.
            editor.apply();
        }
        return sPath;
    }


    /**
     * The folder chosen with the directory picker becomes pref_dir, shows on btndir, and the list
     * reloads from it. A cancelled picker returns no data and changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DIRECTORY && data != null) {
            sharedPref.edit().putString(getResources().getString(R.string.pref_dir),
                    data.getStringExtra(String.valueOf(directoryPickerConfig.GET_DIRECTORY_FROM_RESULTS))).apply();
            // mBaseFolderPath reads back the path just stored, creating the folder if it is
            // missing.
            dir.setText(mBaseFolderPath());
            loadMedia();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        // Kept for dirPicker and loadFiles, which run later from callbacks.
        activity = getActivity();
        recyclerView = view.findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        dir = view.findViewById(R.id.btndir);
        dir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        dirPicker();
                    }
                };

                // Each click builds a new requester whose runnable opens the picker.
                mPermission = new PermissionRequester(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, myRunnable, CODE_REQUEST_PERMISSION_STORAGE);
                mPermission.request(activity);
            }
        });

        // Must be set before the runnable below runs, since mBaseFolderPath reads it.
        sharedPref = getActivity().getSharedPreferences(getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE);
        folderName = getResources().getString(R.string.foldername);

        recyclerView = view.findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager1);

        final Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                dir.setText(mBaseFolderPath());
                loadMedia();
            }
        };

        mPermission = new PermissionRequester(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, myRunnable, CODE_REQUEST_PERMISSION_STORAGE);
        // On creation the runnable shows the current folder on the button and fills the list.
        mPermission.request(activity);

        return view;
    }


}
