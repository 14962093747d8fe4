/*
 * Builds a poster mask either from a numeric id or a preview resource name, or from a stored
 * MaskDB record, looking up drawable and layout resources by name at runtime and inflating the
 * layout. After inflation, createFromID walks the view tree under R.id.root and gathers
 * StickerTextView children at a fixed nesting depth into texts. Both constructors that take an id
 * call createFromID immediately unless type is 2. Type-2 masks are filled by createFromDB, which
 * copies the stored pictures, texts, background and filter values without inflating any layout.
 * Exceptions in either builder are caught and turned into a false result.
 */
package com.example.Poster_v1.Helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.Poster_v1.DataBase.MaskDB;
import com.example.Poster_v1.Helper.StickerText.StickerTextView;
import com.example.Poster_v1.R;

import java.util.ArrayList;

public class Mask {

    public Context mContext;
    public View layout;

    public String name;
    public int type;
    public int id;
    public int idFromDB;
    public int lid;
    public int preview;
    public int backgroundType;
    public String previewName;
    public String layoutName;
    public String thumbName;
    public String backgroundSt;
    public ArrayList<String> picturesFromDB;
    public ArrayList<String> textsFromDB;
    public boolean isItGood;

    public ImageArea pictures;
    public ArrayList<StickerTextView> texts;

    public int colNum;
    public int color;

    public int filterType2;

    public Mask(Context context) {
        this.mContext = context;
    }

    /**
     * The name is "mask_" plus the id, so id 7 gives "mask_7". Colours are stored only for type 0
     * with a non-zero color1, and isItGood records whether createFromID succeeded.
     */
    public Mask(Context context, int id, int type, int color1, int color2) {
        this.mContext = context;
        this.id = id;
        this.name = "mask_" + id;
        this.type = type;
        if (type == 0 && color1 != 0) {
            setColor(color1, color2);
        }
        pictures = new ImageArea(mContext);
        texts = new ArrayList<>();
        if (type != 2)
            this.isItGood = createFromID(id, null);
    }

    /**
     * The name is the preview name with "preview" replaced by "poster", so "a_preview_3" becomes
     * "a_poster_3". createFromID later swaps the same word for "mask" to get the layout name
     * "a_mask_3".
     */
    public Mask(Context context, int id, String preview, int type) {
        this.mContext = context;
        this.id = id;
        this.name = preview.replace("preview", "poster");
        this.type = type;
        pictures = new ImageArea(mContext);
        texts = new ArrayList<>();
        if (type != 2)
            this.isItGood = createFromID(id, preview);
    }

    /**
     * A missing resource makes getIdentifier return 0, and inflating id 0 throws. A layout without
     * R.id.root makes rs null, so getChildCount throws. Both cases end in the catch and return
     * false instead of crashing the caller.
     */
    private boolean createFromID(int id, String preview) {
        try {


            if (preview != null) {
                this.previewName = preview;
                this.preview = mContext.getResources().getIdentifier(
                        previewName, "drawable", mContext.getPackageName());
                this.layoutName = preview.replace("preview", "mask");
                this.lid = mContext.getResources().getIdentifier(
                        layoutName, "layout", mContext.getPackageName());
                this.layout = LayoutInflater.from(mContext).inflate(lid, null);
            } else {
                // Without a preview name, every resource name comes from the id: id 4 gives
                // "mask_preview_4", "mask_layout_4" and "mask_thumb_4". thumbName is set only on
                // this branch.
                this.previewName = "mask_preview_" + String.valueOf(id);
                this.preview = mContext.getResources().getIdentifier(
                        previewName, "drawable", mContext.getPackageName());
                this.thumbName = "mask_thumb_" + String.valueOf(id);
                this.layoutName = "mask_layout_" + String.valueOf(id);
                this.lid = mContext.getResources().getIdentifier(
                        layoutName, "layout", mContext.getPackageName());
                this.layout = LayoutInflater.from(mContext).inflate(lid, null);
            }
            RelativeLayout rs = layout.findViewById(R.id.root);
            int count = rs.getChildCount();

            // When root has exactly one child, texts are expected two ConstraintLayouts deep. Any
            // StickerTextView sitting directly in the outer ConstraintLayout is not collected.
            if (count == 1) {
                View view = rs.getChildAt(count - 1);
                if (view instanceof ConstraintLayout) {
                    ConstraintLayout cs = (ConstraintLayout) view;
                    {
                        int count2 = cs.getChildCount();
                        for (int i = 0; i < count2; i++) {
                            View view2 = cs.getChildAt(i);
                            if (view2 instanceof ConstraintLayout) {
                                ConstraintLayout cs2 = (ConstraintLayout) view2;
                                for (int j = 0; j < cs2.getChildCount(); j++) {
                                    View view3 = cs2.getChildAt(j);
                                    if (view3 instanceof StickerTextView) {
                                        texts.add((StickerTextView) view3);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // With zero or several children, texts are taken one level down, from each
                // ConstraintLayout child. A root with no children leaves texts empty and still
                // returns true.
                for (int i = 0; i < count; i++) {
                    View view = rs.getChildAt(i);
                    if (view instanceof ConstraintLayout) {
                        ConstraintLayout cs = (ConstraintLayout) view;
                        {
                            for (int j = 0; j < cs.getChildCount(); j++) {
                                View view2 = cs.getChildAt(j);
                                if (view2 instanceof StickerTextView) {
                                    texts.add((StickerTextView) view2);
                                }
                            }
                        }
                    }
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The second argument is stored as colNum, not as a second colour.
     */
    public void setColor(int colour, int colNum) {
        this.color = colour;
        this.colNum = colNum;
    }

    /**
     * Both branches replace pictures and texts with new empty containers. The stored strings are
     * kept in picturesFromDB and textsFromDB instead of being applied here.
     */
    public boolean createFromDB(MaskDB masks) {

        try {
            if (masks.getType() == 2) {
                // For type 2 the id is whatever follows "mask_", so "mask_12" gives 12. A name
                // that does not parse throws NumberFormatException, which leads to the toast and a
                // false result.
                this.id = Integer.valueOf(masks.getName().replace("mask_", ""));
                this.name = masks.getName();
                this.idFromDB = masks.getId();
                this.type = masks.getType();

                pictures = new ImageArea(mContext);
                texts = new ArrayList<>();
                picturesFromDB = masks.getPictures();
                textsFromDB = masks.getTexts();
                backgroundType = masks.getBtype();
                backgroundSt = masks.getBackground();

                filterType2 = masks.getFilter2();
                return true;
            } else {
                // The id is the value of the name's last digit, so "x_poster_3" gives 3.
                int s = masks.getName().length()-1;
                // Only one character is read, so a name ending in "12" yields 2.
                this.id = Character.getNumericValue(masks.getName().charAt(s));
                this.name = masks.getName();
                this.idFromDB = masks.getId();
                this.type = masks.getType();
                // The stored colour goes into colNum, while color keeps its earlier value.
                this.colNum = masks.getColor();

                this.layoutName = masks.getLayout();
                this.lid = mContext.getResources().getIdentifier(
                        layoutName, "layout", mContext.getPackageName());
                this.layout = LayoutInflater.from(mContext).inflate(lid, null);
                this.previewName = masks.getPreviewP();
                this.preview = mContext.getResources().getIdentifier(
                        previewName, "drawable", mContext.getPackageName());
                this.thumbName = masks.getThumbP();

                pictures = new ImageArea(mContext);
                texts = new ArrayList<>();
                picturesFromDB = masks.getPictures();
                textsFromDB = masks.getTexts();

                filterType2 = masks.getFilter2();
                return true;
            }
        } catch (Exception e) {
            // The toast is the only sign of failure besides the false return. The fields already
            // assigned before the exception stay as they were set.
            Toast.makeText(mContext, "Something went wrong, please try again.", Toast.LENGTH_LONG).show();
            return false;
        }
    }
}
