/*
 * Shows count filter previews, loaded from drawables named effect_preview_1 upwards, and on tap
 * passes the matching effect drawable name to the listener.
 */
package com.example.Poster_v1.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.Poster_v1.R;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

    Context mContext;
    ImageView photo;
    OnItemClickListener listener;
    int count;

    public FilterAdapter(Context context, int count, OnItemClickListener listener) {

        mContext = context;
        this.count = count;
        this.listener = listener;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
        return new FilterAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        photo = holder.itemView.findViewById(R.id.filter);
        // Resource names count rows from 1: position 0 loads effect_preview_1, and position 2
        // loads effect_preview_3.
        String name = "effect_preview_" + (position + 1);
        // getIdentifier returns 0 when no drawable has that name.
        int imageResource = mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
        try {
            Glide.with(mContext).load(imageResource).into(photo);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped row's effect name, without the preview part; position 0 sends
                // effect_1.
                String name = "effect_" + (position + 1);
                listener.onItemClick(name);
            }
        });
    }


    @Override
    public int getItemCount() {
        // The row count comes only from the constructor argument, not from which drawables exist.
        return count;
    }

    /**
     * Receives a drawable resource name, not a position.
     */
    public interface OnItemClickListener {
        void onItemClick(String name);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
