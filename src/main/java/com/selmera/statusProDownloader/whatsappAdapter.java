/*
 * Lists the given status files in array order, showing each file's name and picture, and makes the
 * save button visible. A tap on save copies that file byte for byte into the folder chosen in the
 * settings, under its own name, and reports the saved path or the error in a toast.
 */
package com.selmera.statusProDownloader;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import a.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The statuses list: a row per status, in the array's order, with its picture and a Save action
 * that copies the file into the chosen folder.
 */
public class whatsappAdapter extends RecyclerView.Adapter<recylerview_adapter.Holder> {
    private Context context;
    private File[] files;

    public whatsappAdapter(Context context, File[] files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public recylerview_adapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new recylerview_adapter.Holder(LayoutInflater.from(context).inflate(R.layout.media_row, parent, false));
    }

    @Override
    public void onBindViewHolder(recylerview_adapter.Holder holder, int position) {
        final File file = files[position];
        holder.name.setText(file.getName());
        holder.image.setImageBitmap(recylerview_adapter.picture(file.getAbsolutePath()));
        holder.save.setVisibility(View.VISIBLE);
        holder.save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The folder is read at each tap, so a folder changed in the settings applies
                // without rebuilding the adapter.
                String folder = AppUtils.chosenFolder(context);
                // A file of the same name already in the folder is overwritten, since
                // FileOutputStream truncates it.
                File saved = new File(folder, file.getName());
                try {
                    // When the folder already exists this does nothing; if it cannot be made,
                    // opening the output file throws and the error toast shows instead.
                    new File(folder).mkdirs();
                    copy(file, saved);
                    Toast.makeText(context, "Saved to " + saved.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Toast.makeText(context, "Could not save: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        OutputStream out = new FileOutputStream(to);
        try {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of file, ending the loop; the file is streamed through an 8
            // KB buffer rather than loaded whole.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } finally {
            in.close();
            out.close();
        }
    }

    @Override
    public int getItemCount() {
        return files.length;
    }
}
