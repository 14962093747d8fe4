/*
 * Shows a yes/no dialog from the dialog_reward layout, passing a yes tap to the listener given at
 * construction.
 */
package com.example.Poster_v1.Dilog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.example.Poster_v1.Interfaces.DialogOnClickListener;
import com.example.Poster_v1.R;

public class DialogReward extends Dialog {
    private final DialogOnClickListener dialogOnClickListener;

    public DialogReward(@NonNull Context context, DialogOnClickListener dialogOnClickListener) {
        super(context);
        this.dialogOnClickListener = dialogOnClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reward);

        ImageView yes = findViewById(R.id.yes_button);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open after yes; closing it is left to the listener.
                dialogOnClickListener.OnClick();
            }
        });
        ImageView no = findViewById(R.id.no_button);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No only closes the dialog and does not call the listener.
                DialogReward.this.dismiss();

            }
        });
    }
}
