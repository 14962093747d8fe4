package com.example.Poster_v1.Interfaces;

/**
 * Clicks from the poster, sticker and background lists. Each screen overrides only the calls its
 * adapter makes.
 */
public interface OnItemClickListener {
    /** A template or sticker, by its drawable name. */
    default void onItemClick(String name) {
    }

    /** A background, by its 1-based number. */
    default void onItemClick(int position) {
    }

    /** A locked group whose reward video should be offered. */
    default void onRewardClick(int position) {
    }
}
