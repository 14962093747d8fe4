/*
 * Shows count pattern previews, loaded from drawables named pattern_preview_1 upwards, and tracks
 * one selected row. A tap makes that row the selection, rebinds the old and new rows, and passes
 * the listener the pattern's 1-based number.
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

/**
 * Pattern previews with a single selected row. selectedPosition holds the selected 0-based
 * position.
 */
public class PatternAdapter extends RecyclerView.Adapter<PatternAdapter.ViewHolder> {

    private final Context mContext;
    OnItemClickListener listener;
    int count;
    /**
     * Starts at the constructor value; a value outside 0 to count-1 leaves no row marked until the
     * first tap.
     */
    int selectedPosition;


    public PatternAdapter(Context context, int count, int selectedPosition, OnItemClickListener listener) {
        mContext = context;
        this.count = count;
        this.selectedPosition = selectedPosition;
        this.listener = listener;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pattern, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Shows the selection mark only on the row that matches selectedPosition. The views are the
        // bound holder's own.
        ImageView photo = holder.photo, chosen = holder.chosen;
        if (position == selectedPosition) {
            chosen.setVisibility(View.VISIBLE);
        } else {
            chosen.setVisibility(View.INVISIBLE);
        }
        // Position 0 loads pattern_preview_1, and the listener later gets 1 for that same row.
        String name = "pattern_preview_" + (position + 1);
        // getIdentifier returns 0 if no drawable has that name.
        int imageResource = mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
        try {
            Glide.with(mContext).load(imageResource).into(photo);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedPosition is updated before the old and new rows are rebound, so only the new
                // row shows the mark. The listener gets a 1-based number.
                int temp = selectedPosition;
                selectedPosition = position;
                notifyItemChanged(temp);
                notifyItemChanged(selectedPosition);
                listener.onItemClick(position + 1);
            }
        });
    }


    @Override
    public long getItemId(int position) {
        // The row's position serves as its item id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each row gets its own view type equal to its position, and RecyclerView reuses a holder
        // only for the same view type. A holder therefore only ever binds the row it was created
        // for. onCreateViewHolder ignores the type, so every row inflates the same layout.
        return position;
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public interface OnItemClickListener {
        /**
         * Receives the 1-based pattern number, not the adapter position.
         */
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView photo, chosen;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.picturePattern);
            // Both views are looked up once here and reused by every bind of this holder.
            chosen = itemView.findViewById(R.id.chosenPattern);
        }
    }

}
