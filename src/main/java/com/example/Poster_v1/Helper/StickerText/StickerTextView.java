/*
 * Implements a text sticker: a StickerView whose main content is an AutoResizeTextView, created
 * lazily by getMainView and kept in tv_main. Each styling setter applies its value to the text
 * view and also records it in a field (color index, pattern index, gravity code, style, font name,
 * shadow and size levels), so the matching getters can report the current settings to callers. The
 * border, scale, delete and rotate handles come from the parent, start hidden, and are toggled by
 * showColors and hideColors. The styling setters use tv_main without a null check, while setText
 * and getText test it, so getMainView must have run before any styling call.
 */
package com.example.Poster_v1.Helper.StickerText;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.example.Poster_v1.DataBase.TextDB;
import com.example.Poster_v1.Helper.StickerText.util.AutoResizeTextView;

public class StickerTextView extends StickerView {


    /**
     * Stays null until getMainView first runs, and after that getMainView returns this same
     * instance on every call.
     */
    private AutoResizeTextView tv_main;
    /**
     * Reset to false when the text view is created and by setStyle case 0. setFont reads bOn and
     * iOn to keep bold and italic, but setStyle cases 1 to 3 read its parameters of the same
     * names, not these fields.
     */
    public boolean uOn, bOn, iOn;
    Context mContext;
    private StickerView.BorderView iv_border;
    private ImageView iv_scale, iv_delete, iv_rotate;
    /**
     * Index passed along with the color in setColor, kept only so getColorNum can return it.
     */
    private int colorNum;
    private int gravity;
    private int currentTextColor;
    private int style;
    public String fontName;
    /**
     * Slider levels. Shadow and size are updated by their setters, and opacity keeps its default
     * of 100 within this class.
     */
    int currentShadowProg, currentOppProg, currentSizeProg;
    private String name;
    /**
     * Set by setTextPattern even when the bitmap is null, so it always holds the last position
     * passed in.
     */
    private int patternNum;
    private EditText editor;

    /**
     * All three constructors do the same setup: they fetch the four handle views from the parent
     * and hide them, so a new text sticker shows no handles until showColors is called.
     */
    public StickerTextView(Context context) {
        super(context);
        mContext = context;
        iv_border = getIv_border();
        iv_border.setVisibility(GONE);
        iv_scale = getIv_scale();
        iv_scale.setVisibility(GONE);
        iv_delete = getIv_delete();
        iv_delete.setVisibility(GONE);
        iv_rotate = getIv_rotate();
        iv_rotate.setVisibility(GONE);
    }

    @Override
    public StickerView getStickerView() {
        return super.getStickerView();
    }

    @Override
    public void rotate() {
        super.rotate();
    }

    public StickerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        iv_border = getIv_border();
        iv_border.setVisibility(GONE);
        iv_scale = getIv_scale();
        iv_scale.setVisibility(GONE);
        iv_delete = getIv_delete();
        iv_delete.setVisibility(GONE);
        iv_rotate = getIv_rotate();
        iv_rotate.setVisibility(GONE);
    }

    public StickerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        iv_border = getIv_border();
        iv_border.setVisibility(GONE);
        iv_scale = getIv_scale();
        iv_scale.setVisibility(GONE);
        iv_delete = getIv_delete();
        iv_delete.setVisibility(GONE);
        iv_rotate = getIv_rotate();
        iv_rotate.setVisibility(GONE);
    }

    /**
     * Builds the text view on the first call, with white text, a black shadow, default slider
     * levels and layout params that fill the sticker and are centered.
     */
    @Override
    public View getMainView() {
        if (tv_main != null) {
            return tv_main;
        }
        tv_main = new AutoResizeTextView(getContext());
        uOn = bOn = iOn = false;
        tv_main.setTextColor(Color.WHITE);
        tv_main.setGravity(Gravity.CENTER);
        // This call replaces the CENTER set just before it, so the text starts START-aligned,
        // which matches gravity code 0 and the field's default of 0.
        tv_main.setGravity(Gravity.START);
        // The radius of 4 matches the recorded shadow level 40 under setShadow's level/10 mapping,
        // but the offsets here are 0.
        tv_main.setShadowLayer(4, 0, 0, Color.BLACK);
        currentShadowProg = 40;
        currentOppProg = 100;
        currentSizeProg = 100;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        currentTextColor = Color.WHITE;
        lp.gravity = Gravity.CENTER;
        tv_main.setLayoutParams(lp);

        return tv_main;
    }

    public int getMaxSize() {
        // The sticker's float width is cast to int, so any fraction is dropped, for example 250.9
        // gives 250.
        return (int) getStickerView().w;
    }

    @Override
    public ImageView getIv_scale() {

        return super.getIv_scale();
    }

    @Override
    public ImageView getIv_delete() {
        return super.getIv_delete();
    }

    @Override
    public BorderView getIv_border() {
        return super.getIv_border();
    }

    /**
     * Both setPosition overloads hand the placement to the parent, one copying it from another
     * sticker and one from a stored TextDB record.
     */
    @Override
    public void setPosition(StickerView sticker) {
        super.setPosition(sticker);
    }

    @Override
    public void setPosition(TextDB sticker) {
        super.setPosition(sticker);
    }

    public int getShadowP() {
        return currentShadowProg;
    }

    public int getOppP() {
        return currentOppProg;
    }

    public int getSizeP() {
        return currentSizeProg;
    }

    public void setColor(int color, int num) {
        colorNum = num;
        currentTextColor = color;
        // The color is applied directly, so a shader set by setTextPattern still fills the glyphs
        // in place of this color.
        tv_main.setTextColor(currentTextColor);
        tv_main.invalidate();
    }

    public int getColorNum() {
        return colorNum;
    }

    /**
     * Despite its name, this hides the four handle views and leaves the text color alone. Each
     * handle is fetched again from the parent before its visibility changes.
     */
    public void hideColors() {
        iv_border = getIv_border();
        iv_border.setVisibility(GONE);
        iv_scale = getIv_scale();
        iv_scale.setVisibility(GONE);
        iv_delete = getIv_delete();
        iv_delete.setVisibility(GONE);
        iv_rotate = getIv_rotate();
        iv_rotate.setVisibility(GONE);
    }

    /**
     * Shows the same four handles that hideColors hides, fetching each one again from the parent.
     */
    public void showColors() {
        iv_border = getIv_border();
        iv_border.setVisibility(VISIBLE);
        iv_scale = getIv_scale();
        iv_scale.setVisibility(VISIBLE);
        iv_delete = getIv_delete();
        iv_delete.setVisibility(VISIBLE);
        iv_rotate = getIv_rotate();
        iv_rotate.setVisibility(VISIBLE);
    }

    /**
     * Level maps to radius level/10 and offset level/33. For example, 40 gives radius 4.0 and
     * offsets of about 1.21. Level 0 gives radius 0, which removes the shadow layer. The level is
     * kept for getShadowP, which the editors save.
     */
    public void setShadow(int level) {
        currentShadowProg = level;

        tv_main.setShadowLayer((float) level / 10, (float) level / 33, (float) level / 33, Color.BLACK);


    }

    // Toggles the given style: the first flag is whether that style is currently on,
    // the second whether the other typeface style is on.
    public void setStyle(int style, boolean uOn, boolean iOn) {
        this.style = style;
        // Case 1 toggles italic, with uOn meaning italic and iOn meaning bold; case 2 toggles
        // bold, with the roles swapped. Case 3 changes only the underline flag, and case 0 clears
        // both, with the text's bOn, iOn and uOn. Any other value is stored but leaves the view
        // unchanged.
        switch (style) {
            case 0:
                tv_main.setTypeface(Typeface.create(tv_main.getTypeface(), Typeface.NORMAL));
                tv_main.setPaintFlags(tv_main.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                this.uOn = this.iOn = bOn = false;
                break;
            case 1:
                if (uOn) {
                    if (iOn) {
                        tv_main.setTypeface(tv_main.getTypeface(), Typeface.BOLD);
                    } else {
                        tv_main.setTypeface(Typeface.create(tv_main.getTypeface(), Typeface.NORMAL));
                    }
                } else {
                    if (iOn) {
                        tv_main.setTypeface(tv_main.getTypeface(), Typeface.BOLD_ITALIC);
                    } else {
                        tv_main.setTypeface(tv_main.getTypeface(), Typeface.ITALIC);
                    }
                }
                break;
            case 3:
                if (!uOn) {
                    tv_main.setPaintFlags(tv_main.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                } else {
                    tv_main.setPaintFlags(tv_main.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                }
                break;
            case 2:
                if (uOn) {
                    if (iOn) {
                        tv_main.setTypeface(tv_main.getTypeface(), Typeface.ITALIC);
                    } else {
                        tv_main.setTypeface(Typeface.create(tv_main.getTypeface(), Typeface.NORMAL));
                    }
                } else {
                    if (iOn) {
                        tv_main.setTypeface(tv_main.getTypeface(), Typeface.BOLD_ITALIC);
                    } else {
                        tv_main.setTypeface(tv_main.getTypeface(), Typeface.BOLD);
                    }
                }
                break;
        }
    }

    public void setGravity(int gravityCode) {
        gravity = gravityCode;
        // Codes 0, 1 and 2 map to START, END and CENTER_HORIZONTAL. Any other code is still stored
        // in gravity and returned by getGravity, but the view keeps its alignment.
        switch (gravityCode) {
            case 0:
                tv_main.setGravity(Gravity.START);
                break;

            case 1:
                tv_main.setGravity(Gravity.END);
                break;
            case 2:
                tv_main.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
        }
    }

    public int getTextColor() {
        return currentTextColor;
    }

    public void setFont(String typeFaceName) {
        // A null name is ignored. The name is looked up under the assets "fonts/" folder. fontName
        // is assigned only after createFromAsset succeeds, so a missing asset leaves the recorded
        // font unchanged. The text keeps its bold and italic.
        if (typeFaceName != null) {
            Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + typeFaceName);
            fontName = typeFaceName;
            tv_main.setTypeface(font, (bOn ? Typeface.BOLD : 0) | (iOn ? Typeface.ITALIC : 0));


        }
    }

    public String getTypeFace() {
        return fontName;
    }

    public void setTextSize(float level) {
        // The level is truncated when stored, so 37.8 is reported by getSizeP as 37.
        currentSizeProg = (int) level;
        // The width and height limits are refreshed from the sticker's current size before the new
        // size is applied, so the limits track any scaling done since the last call.
        tv_main.setWidthLimit((int) getStickerView().w);
        tv_main.setHeightLimit((int) getStickerView().h);
        tv_main.setTextSize(level);
        tv_main.invalidate();

    }

    public void setTextPattern(Bitmap bitmap, int position) {
        if (bitmap != null) {
            patternNum = position;
            // REPEAT in both directions tiles the bitmap across the whole text, and the shader
            // replaces the paint color when glyphs are filled. A null bitmap clears the shader, so
            // the plain text color shows again.
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            tv_main.getPaint().setShader(shader);

        } else {
            patternNum = position;
            tv_main.getPaint().setShader(null);
        }
    }

    public int getPatternNum() {
        return patternNum;
    }

    /**
     * This sets the real text rather than a TextView hint. The gray color is not stored in
     * currentTextColor, so getTextColor still returns the last color given to setColor.
     */
    public void setHint(String name) {
        tv_main.setText(name);
        tv_main.setTextColor(Color.GRAY);
        tv_main.invalidate();
    }

    public void setText(String text) {
        if (tv_main != null) {
            tv_main.setText(text);
        }
    }

    /**
     * Returns null before getMainView has created the text view, and otherwise returns the shown
     * text, including text placed by setHint.
     */
    public String getText() {
        if (tv_main != null) {
            return tv_main.getText().toString();
        }
        return null;
    }

    /**
     * Divides by the display's scaled density. For example, 60 px at a scaled density of 3.0 gives
     * 20 sp.
     */
    public static float pixelsToSp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px / scaledDensity;
    }

    @Override
    protected void onScaling(boolean scaleUp) {
        super.onScaling(scaleUp);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGravity() {
        return gravity;
    }

    /**
     * Holds whatever EditText a caller attaches with setEditor. This class only stores it and
     * never reads it.
     */
    public EditText getEditor() {
        return editor;
    }

    public void setEditor(EditText editor) {
        this.editor = editor;
    }
}
