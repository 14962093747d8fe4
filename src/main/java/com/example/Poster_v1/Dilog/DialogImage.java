package com.example.Poster_v1.Dilog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.example.Poster_v1.Helper.Constants;
import com.example.Poster_v1.R;

/**
 * Records the user's camera/gallery choice in static flags, which callers read after the dialog
 * closes.
 */
public class DialogImage extends Dialog {

    /**
     * Static, so shared by every instance. True only when the last dialog was closed with back or
     * a tap outside it.
     */
    public static boolean onBack;
    private ImageView gallery, camera;
    Context mContext;
    public DialogImage(@NonNull Context context) {
        super(context);
        mContext  = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image);
        findViews();
        // Reset on each create so an earlier back press does not carry over.
        onBack = false;
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false means gallery, true means camera.
                Constants.CAM_OR_GAL = false;
                DialogImage.this.dismiss();
            }
        });

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.CAM_OR_GAL = true;
                DialogImage.this.dismiss();
            }
        });
    }

    // Back and a tap outside the dialog both cancel it.
    @Override
    public void cancel() {
        onBack = true;
        super.cancel();
    }


    private void findViews(){
        gallery  = findViewById(R.id.gallery);
        camera = findViewById(R.id.camera);
    }



}
