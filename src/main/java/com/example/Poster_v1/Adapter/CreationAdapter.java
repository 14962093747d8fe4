/*
 * Shows saved creations as images, parsing each list string as a Uri for Glide to load, and
 * reports the 0-based position of a tapped image to the listener.
 */
package com.example.Poster_v1.Adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.Poster_v1.R;

import java.util.ArrayList;

public class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.ViewHolder> {


    Context mContext;
    ArrayList<String> listOfCreations;
    OnItemClickListener onItemClickListener;
    ImageView photo;


    public CreationAdapter(Context context, ArrayList<String> imageList, OnItemClickListener onItemClickListener) {

        mContext = context;
        listOfCreations = imageList;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_creations, parent, false);
        return new CreationAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        photo = holder.itemView.findViewById(R.id.photo);
        // Each string must parse to a Uri that Glide can load into the row's photo view.
        Glide.with(mContext).load(Uri.parse(listOfCreations.get(position))).into(photo);
        // The position passed is the one this row was bound with, counted from 0.
        photo.setOnClickListener(view -> onItemClickListener.onItemClick(position));
    }


    @Override
    public int getItemCount() {
        // One row per string; an empty list shows no rows.
        return listOfCreations.size();
    }

    /**
     * Receives the 0-based index into the creations list.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
