/*
 * Binds the hub rows: each row shows an entry's icon and its title in the entry's colour, using
 * the shared row holder and layout. Only the entry with id 0 reacts to a tap, opening the
 * whatsappapi screen; taps on other rows do nothing.
 */
package com.selmera.statusProDownloader;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The hub list of MainActivity: a row shows the icon and the title in its colour; the
 * "Recent Stories" row (id 0) opens the statuses screen.
 */
public class subLayoutClass extends RecyclerView.Adapter<recylerview_adapter.Holder> {
    private Context context;
    private ArrayList<subLayoutMap> data;

    public subLayoutClass(Context context, ArrayList<subLayoutMap> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public recylerview_adapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reusing recylerview_adapter's holder and row layout means each hub row also carries the
        // save button, which this adapter never touches.
        return new recylerview_adapter.Holder(LayoutInflater.from(context).inflate(R.layout.media_row, parent, false));
    }

    @Override
    public void onBindViewHolder(recylerview_adapter.Holder holder, int position) {
        final subLayoutMap item = data.get(position);
        // The icon is a drawable held by the entry, not decoded from a file as in the other
        // adapters.
        holder.image.setImageDrawable(item.icon);
        holder.name.setText(item.title);
        holder.name.setTextColor(item.color);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.id == 0) {
                    context.startActivity(new Intent(context, whatsappapi.class));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
