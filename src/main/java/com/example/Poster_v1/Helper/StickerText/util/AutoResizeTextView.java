package com.example.Poster_v1.Helper.StickerText.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that keeps the size asked through setTextSize as a maximum and shows the text at the
 * largest size, one pixel step at a time, whose wrapped lines fit the width and height limits.
 * The view's own size, once laid out, caps the limits too; a limit of 0 means none.
 */
public class AutoResizeTextView extends TextView {
    private float maxSize;
    private int mWidthLimit, mHeightLimit;

    public AutoResizeTextView(Context context) {
        super(context);
        maxSize = getTextSize();
    }

    public void setWidthLimit(int widthLimit) {
        mWidthLimit = widthLimit;
    }

    public void setHeightLimit(int heightLimit) {
        mHeightLimit = heightLimit;
    }

    @Override
    public void setTextSize(int unit, float size) {
        maxSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        fit();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        fit();
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private static int cap(int limit, int size) {
        return limit > 0 && (size <= 0 || limit < size) ? limit : size;
    }

    private void fit() {
        // maxSize is still 0 while TextView's constructor runs.
        if (maxSize == 0) return;
        int w = cap(mWidthLimit, getWidth()) - getPaddingLeft() - getPaddingRight();
        int h = cap(mHeightLimit, getHeight()) - getPaddingTop() - getPaddingBottom();
        float size = maxSize;
        if (w > 0 && h > 0) {
            TextPaint paint = new TextPaint(getPaint());
            for (; size > 1; size--) {
                paint.setTextSize(size);
                if (new StaticLayout(getText(), paint, w, Layout.Alignment.ALIGN_NORMAL,
                        getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding()).getHeight() <= h) {
                    break;
                }
            }
        }
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
