/*
 * Lists colour swatches, each drawn as a solid colour clipped to the shape of the thumb_mask
 * drawable, and keeps one checked position whose check mark is shown. Tapping a swatch moves the
 * mark, rebinds the old and new rows, and reports the colour and its position to the listener.
 */
package com.example.Poster_v1.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.Poster_v1.R;

import java.util.ArrayList;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {

    Context context;
    ArrayList<Integer> data;
    OnItemClickListener listener;
    LayoutInflater inflater;
    /**
     * Index of the row that shows the check mark; a value that matches no index leaves every row
     * unmarked.
     */
    int checked;

    public ColorAdapter(Context context, ArrayList<Integer> data, int checkedPosition, OnItemClickListener listener) {
        this.context = context;

        // The adapter works on its own copy of the list, so later changes to the caller's list do
        // not reach it.
        this.data = new ArrayList<>();
        this.data.addAll(data);
        this.checked = checkedPosition;
        inflater = LayoutInflater.from(this.context);
        this.listener = listener;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        View view = inflater.inflate(R.layout.item_color, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int i) {
        holder.position = i;
        holder.imgCheckDialog.setVisibility(View.INVISIBLE);

        // A 120 by 120 bitmap filled with the row's colour; if reading the colour throws, black is
        // used instead.
        Bitmap avatarBg = Bitmap.createBitmap(120, 120,
                Bitmap.Config.ARGB_8888);
        try {
            avatarBg.eraseColor(data.get(i));
        } catch (Exception e) {
            avatarBg.eraseColor(Color.BLACK);
        }
        // The mask is first drawn into a fresh bitmap, which then receives the colour.
        Bitmap thumbFrame = BitmapFactory.decodeResource(context.getResources(), context.getResources().getIdentifier("thumb_mask", "drawable", context.getPackageName()));
        Bitmap mFrameBitmap = Bitmap.createBitmap(thumbFrame.getWidth(),
                thumbFrame.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(mFrameBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(false);
        canvas.drawBitmap(thumbFrame, new Matrix(), paint);


        Matrix mMatrix = new Matrix();
        // Scales the 120-pixel colour square to the mask size; a 60 by 60 mask gives a factor of
        // 0.5 on each axis.
        mMatrix.postScale((float) thumbFrame.getWidth()
                        / (float) avatarBg.getWidth(),
                (float) thumbFrame.getHeight()
                        / (float) avatarBg.getHeight());
        // SRC_IN keeps the colour only where the mask already has pixels, so the swatch takes the
        // mask's shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(avatarBg.copy(avatarBg.getConfig(), true),
                mMatrix, paint);
        holder.imgQueue.setImageBitmap(mFrameBitmap);

        // The colour bitmap can be recycled here because the canvas drew a copy of it.
        avatarBg.recycle();

        if (checked == i) {
            holder.imgCheckDialog.setVisibility(View.VISIBLE);
        } else {
            holder.imgCheckDialog.setVisibility(View.INVISIBLE);
        }

        holder.imgQueue.setTag(i);
        holder.imgQueue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The previous checked index is kept so its row is rebound without the mark while
                // the tapped row gains it.
                int temp = checked;
                checked = i;
                notifyItemChanged(temp);
                notifyItemChanged(i);
                listener.onItemClick(data.get(i), i);

            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int color, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgQueue, imgCheckDialog;
        int position;

        public ViewHolder(View itemView) {

            super(itemView);
            imgQueue = itemView.findViewById(R.id.imgQueue);
            imgCheckDialog = itemView.findViewById(R.id.imgCheckDialog);
        }
    }
}
