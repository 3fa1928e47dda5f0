/*
 * Lists the image files in a storage folder in a RecyclerView, newest first. The folder path is
 * stored under pref_dir in the pref_appname preferences. On first use it defaults to the
 * foldername directory under external storage, which is created and then saved. onCreateView
 * requests write-storage permission through PermissionRequester; once granted, it shows the folder
 * on the btndir button and loads the list. Tapping the button opens a directory picker, again
 * behind the permission, and the picked folder replaces the preference and triggers a reload.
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

public class ImageFragment extends Fragment {

    PermissionRequester mPermission;


    static int ACTIVITY_CODE_REQUEST_PATH = 234;
    final int CODE_REQUEST_PERMISSION_STORAGE = 123;
    /**
     * The same value is passed to the picker as an extra and used as the request code, and
     * onActivityResult matches on it.
     */
    final int REQUEST_DIRECTORY = 8729;
    public String folderName = "";

    public static String filepath = "";
    private RecyclerView recyclerView;
    /**
     * Refilled in place on every loadMedia and handed to each new adapter.
     */
    public ArrayList<recylerview_map_adapter> jData = new ArrayList<>();
    Button dir;
    SharedPreferences sharedPref;
    private Activity activity;


    /**
     * Starts the picker with an empty new-directory name and external reads allowed. Its result
     * arrives in onActivityResult.
     */
    void dirPicker() {

        Intent intent = new Intent(getActivity(), directoryPicker.class);
        intent.putExtra(String.valueOf(directoryPickerConfig.CREATE_NEW_DIRECTORY_WITH_THIS_NAME), "");
        intent.putExtra(String.valueOf(directoryPickerConfig.ALLOW_READ_EXTERNAL_STORAGE), true);
        intent.putExtra(String.valueOf(directoryPickerConfig.ACTIVITY_CODE_REQUEST), REQUEST_DIRECTORY);
        startActivityForResult(intent, REQUEST_DIRECTORY);

    }

    /**
     * Adds only files, never subdirectories, that pass AppUtils.isImageFile. If the folder cannot be listed, the
     * list and the adapter are left unchanged.
     */
    void loadFiles(ArrayList<recylerview_map_adapter> fileList, RecyclerView mRecyclerView) {
        File file = new File(mBaseFolderPath());
        File[] dirs = file.listFiles();
        if (dirs != null) {

            for (File dir : dirs) {
                if (!dir.isDirectory()) {
                    if (AppUtils.isImageFile(dir.getAbsolutePath())) {
                        fileList.add(new recylerview_map_adapter(dir.getAbsolutePath(), dir.getName(),
                                dir.lastModified()));
                    }
                }
            }
            // Newest first
            Collections.sort(fileList, new Comparator<recylerview_map_adapter>() {
                @Override
                public int compare(recylerview_map_adapter file2, recylerview_map_adapter file1) {
                    return file1.getLastModifed().compareTo(file2.getLastModifed());
                }
            });
            // A new adapter is built on every load, tied to the activity captured in onCreateView.
            RecyclerView.Adapter mAdapter = new recylerview_adapter(activity, fileList);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }


    public void loadMedia(){
        // Clearing first keeps a reload from appending duplicates of files that are already
        // listed.
        jData.clear();



        loadFiles(jData, recyclerView);


    }
    /**
     * "DEFAULT" marks an unset preference. A stored path is returned, and its folder is created if
     * it is missing. Otherwise the external-storage default is built, created and saved, so later
     * calls take the first branch. Each call may therefore touch both the file system and the
     * preferences.
     */
    String mBaseFolderPath() {
        String mBaseFolderPath = "";
        if (!sharedPref.getString(getResources().getString(R.string.pref_dir), "DEFAULT").equals("DEFAULT")) {
            mBaseFolderPath = sharedPref.getString(getResources().getString(R.string.pref_dir), "DEFAULT");
            if (!new File(mBaseFolderPath).exists()) {
                new File(mBaseFolderPath).mkdir();
            }


        } else {
            mBaseFolderPath = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.foldername);
            if (!new File(mBaseFolderPath).exists()) {
                new File(mBaseFolderPath).mkdir();
            }

            SharedPreferences.Editor spe = sharedPref.edit();
            spe.putString(getResources().getString(R.string.pref_dir), mBaseFolderPath);
            spe.apply();
        }

        return mBaseFolderPath;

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
            // This rereads the preference that was just written, creating the picked folder if it
            // does not exist.
            dir.setText(mBaseFolderPath());
            loadMedia();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_image, container, false);


        activity = getActivity();
        recyclerView = view.findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        dir = view.findViewById(R.id.btndir);
        dir.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Runnable ro = new Runnable() {
                    @Override
                    public void run() {
                        dirPicker();
                    }
                };

                // The picker opens only through PermissionRequester with the storage permission, with dirPicker
                // run as the continuation.
                mPermission = new PermissionRequester(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ro, CODE_REQUEST_PERMISSION_STORAGE);
                mPermission.request(getActivity());
            }
        });
        // This is assigned before the permission request below, because the continuation calls
        // mBaseFolderPath, which reads sharedPref.
        sharedPref = getActivity().getSharedPreferences(getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE);
        folderName = getResources().getString(R.string.foldername);

        // The first display and load run as the permission continuation, so they happen only when
        // PermissionRequester invokes this runnable.
        Runnable ro = new Runnable() {
            @Override
            public void run() {
                dir.setText(mBaseFolderPath());
                loadMedia();
            }
        };
        mPermission = new PermissionRequester(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ro, CODE_REQUEST_PERMISSION_STORAGE);
        mPermission.request(activity);
        return view;
    }




}
