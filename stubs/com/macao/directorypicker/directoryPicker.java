// Stand-in for the directory picker library (on no registry here): lists the folders under
// external storage; the user opens one, then chooses it with the first row. The result carries its
// absolute path in the extra GET_DIRECTORY_FROM_RESULTS; back cancels with no data.
package com.macao.directorypicker;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class directoryPicker extends ListActivity {
    File current;
    ArrayList<File> folders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open(Environment.getExternalStorageDirectory());
    }

    void open(File folder) {
        current = folder;
        setTitle(folder.getAbsolutePath());
        folders.clear();
        ArrayList<String> rows = new ArrayList<>();
        rows.add("Choose this folder");
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) folders.add(file);
            }
        }
        Collections.sort(folders);
        for (File file : folders) rows.add(file.getName());
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        if (position == 0) {
            setResult(RESULT_OK, new Intent().putExtra(
                    String.valueOf(directoryPickerConfig.GET_DIRECTORY_FROM_RESULTS), current.getAbsolutePath()));
            finish();
        } else {
            open(folders.get(position - 1));
        }
    }
}
