/*
 * Shows count preview images for either masks or stickers, building each drawable name from the
 * shared name and the 1-based row number. The same name is sent to the listener when the image is
 * tapped. The maskOrSticker flag picks which naming pattern is used.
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
import com.example.Poster_v1.Interfaces.OnItemClickListener;
import com.example.Poster_v1.R;

public class MaskAdapter extends RecyclerView.Adapter<MaskAdapter.ViewHolder> {

    private final Context mContext;
    private final OnItemClickListener onItemClickListener;
    /**
     * True selects the mask naming pattern, false the sticker pattern.
     */
    boolean maskOrSticker;
    private final int count;
    private final String name;

    public MaskAdapter(Context context, int count, String name, boolean maskOrSticker, OnItemClickListener onItemClickListener) {
        mContext = context;
        this.count = count;
        this.name = name;
        this.maskOrSticker = maskOrSticker;
        this.onItemClickListener = onItemClickListener;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mask, parent, false);
        return new MaskAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ImageView view =  holder.itemView.findViewById(R.id.picture);

        String nameTemp;

        // With name set to n, mask mode gives n_preview_1 for position 0, and sticker mode gives
        // sticker1_n.
        if (maskOrSticker)
            nameTemp = name + "_preview_" + (position + 1);
        else
            nameTemp = "sticker" + (position + 1) + "_" + name;

        // getIdentifier returns 0 when no drawable has the built name.
        int imageResource = mContext.getResources().getIdentifier(nameTemp, "drawable", mContext.getPackageName());
        try {
            Glide.with(mContext).load(imageResource).into(view);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called only when the bound position is not
                // RecyclerView.NO_POSITION. It gets the same name used to load the preview, so in
                // mask mode it receives the preview name.
                if (position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(nameTemp);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is fixed at construction.
        return count;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

        }
    }

}
