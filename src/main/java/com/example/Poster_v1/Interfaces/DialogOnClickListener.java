package com.example.Poster_v1.Interfaces;

/**
 * The confirming button of a dialog.
 */
public interface DialogOnClickListener {
    void OnClick();
}
