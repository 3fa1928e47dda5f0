/*
 * Shows a list of saved files, each row with its name and a picture decoded from the file, and
 * opens the tapped file in whatever app handles its type. The row holder and the picture helper
 * are shared with the hub and statuses adapters, which inflate the same row layout.
 */
package com.selmera.statusProDownloader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import a.AppUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * The saved files of the Image and Video tabs: a row shows the file's picture and name; tapping it
 * opens the file in the app that views its type, through a content URI.
 */
public class recylerview_adapter extends RecyclerView.Adapter<recylerview_adapter.Holder> {
    private Activity activity;
    private ArrayList<recylerview_map_adapter> data;

    static class Holder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        /**
         * This adapter never touches the save button, so it keeps the layout's own visibility;
         * whatsappAdapter makes it visible.
         */
        Button save;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
            save = itemView.findViewById(R.id.save);
        }
    }

    /**
     * The picture of a media file: the image itself, or a frame of the video.
     */
    static Bitmap picture(String path) {
        // The choice rests on the extension alone: any path without a listed video extension is
        // decoded as an image, and an unreadable file gives a null bitmap, which leaves the row's
        // image blank.
        return AppUtils.isVideoFile(path)
                ? ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND)
                : BitmapFactory.decodeFile(path);
    }

    public recylerview_adapter(Activity activity, ArrayList<recylerview_map_adapter> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.media_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final recylerview_map_adapter item = data.get(position);
        holder.name.setText(item.name);
        // Decoding runs on the UI thread at every bind, with no caching.
        holder.image.setImageBitmap(picture(item.path));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getUriForFile throws unless a FileProvider is registered under the package name
                // plus ".provider" and covers this path.
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(item.path));
                // The type comes from the lower-cased extension, so clip.MP4 gives mp4 and then
                // video/mp4.
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        MimeTypeMap.getFileExtensionFromUrl(item.path).toLowerCase());
                Intent view = new Intent(Intent.ACTION_VIEW);
                view.setDataAndType(uri, type);
                // The grant lets the viewing app read the content URI without a storage permission
                // of its own.
                view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
