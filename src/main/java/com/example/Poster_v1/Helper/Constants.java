/*
 * Holds app-wide static state shared across screens and a lazily created singleton with a colour
 * palette, a font list, a mask and a key-value map. The static fields are read and written
 * directly by other classes; CAM_OR_GAL, for one, is set true for camera and false for gallery by
 * the image dialog. getInstance builds the single instance on first call, and its constructor
 * fills the palette.
 */
package com.example.Poster_v1.Helper;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class Constants {
    public static int CURRENT_MASK_COLOR;
    /**
     * Starts at -1 before a mask colour is picked.
     */
    public static int CURRENT_MASK_COLOR_NUM = -1;
    public static boolean SAVE = false;


    public static int color_poster_background;
    public static Uri uri_poster_background;
    public static String for_db__poster_background;
    public static int for_db__poster_filter2=0;
    public static int activeEditor;
    public static int type_poster_background = 0;
    public static String path_poster_background;
    public static String name_poster_background;
    public static boolean CAM_OR_GAL;
    public static Bitmap NATIVE_BIT;
    public static Bitmap FILTERED_BIT = null;
    public static int textOrImage;
    public static boolean newOrEdit;

    HashMap<String, String> settings = new HashMap<>();

    public void setMask(Mask mask) {
        this.mask = mask;
    }

    public Mask getMask() {
        return mask;
    }

    public Mask mask;

    public ArrayList<Font> getFonts() {
        return fonts;
    }

    ArrayList<Font> fonts = new ArrayList<>();

    public ArrayList<Integer> getColors() {
        return colors;
    }

    ArrayList<Integer> colors;

    private static Constants ourInstance;

    /**
     * The instance is created on first call and reused afterwards.
     */
    public static Constants getInstance() {
        if (ourInstance == null) {
            ourInstance = new Constants();
        }
        return ourInstance;
    }

    private Constants() {
        generateColors();


    }

    /**
     * Builds the palette: 6 greys from white to black, then 36 hues 10 degrees apart. Each hue
     * adds 4 saturation steps at full value (0.25, 0.5, 0.75, 1) and 2 darker shades at full
     * saturation (value 0.75, 0.5), making 6 per hue and 6 + 36 × 6 = 222 colours.
     */
    public void generateColors() {

        colors = new ArrayList<>();
        double step = 1.0 / 4;
        double dH = 360.0 / 36;
        float[] hsv = new float[3];

        // greys from white to black
        for (int j = 0; j < 6; j++) {
            hsv[0] = 0;
            hsv[1] = 0;
            // j = 0 gives value 1 (white) and j = 5 gives 0 (black).
            hsv[2] = (float) ((5 - j) / 5.);

            colors.add(Color.HSVToColor(hsv));

        }
        for (double h = 0; h < 360; h += dH) {

            for (double s = step; s <= 1; s += step) {
                hsv[0] = (float) h;
                hsv[1] = (float) (s);
                hsv[2] = 1;

                colors.add(Color.HSVToColor(hsv));
                if (colors.size() == 42) {
                    Log.e("","");
                }
            }

            for (double s = 1 - step; s >= 2 * step; s -= step) {
                hsv[0] = (float) h;
                hsv[1] = 1;
                hsv[2] = (float) (s);

                colors.add(Color.HSVToColor(hsv));
                if (colors.size() == 42) {
                    Log.e("","");
                }
            }
        }


    }

    /**
     * Returns true when the put succeeds, false if it throws; an existing key is overwritten.
     */
    public boolean putValue(String key, String value) {
        try {
            settings.put(key, value);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
