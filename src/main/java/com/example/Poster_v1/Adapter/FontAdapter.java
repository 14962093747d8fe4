/*
 * Shows font previews as images in a RecyclerView. Each entry of items is a drawable name that is
 * looked up by name when its row is bound and loaded with Glide. Tapping the row hands that same
 * name back through OnItemClickListener. The constructor keeps the caller's list itself, so
 * getItemCount reflects any later change the owner makes to it.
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

import java.util.ArrayList;

/**
 * Font previews: each item is a drawable name (font_1_...), shown as that drawable and handed
 * back as the name when tapped.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.ViewHolder> {

    Context mContext;
    ArrayList<String> items;
    OnItemClickListener listener;

    public FontAdapter(Context context, ArrayList<String> items, OnItemClickListener listener) {
        mContext = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to its parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String name = items.get(position);
        // getIdentifier resolves the name against the app's drawables at runtime and returns 0
        // when no drawable has that name.
        int imageResource = mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
        Glide.with(mContext).load(imageResource).into(holder.photo);
        // name is captured at each bind, so a recycled holder reports the item it was last bound
        // to.
        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(name);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(String item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView photo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.filter);
        }
    }
}
