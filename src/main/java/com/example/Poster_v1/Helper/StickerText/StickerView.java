package com.example.Poster_v1.Helper.StickerText;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.example.Poster_v1.DataBase.TextDB;
import com.example.Poster_v1.EditorActivity;
import com.example.Poster_v1.Helper.Constants;
import com.example.Poster_v1.PremadeEditorActivity;
import com.example.Poster_v1.R;

/**
 * Movable box around a main view, with a border and delete, rotate and scale handles at its
 * corners. Dragging the body moves it, the scale handle resizes it about its centre and the
 * rotate handle turns it. Touching it selects it as the editor's current text.
 * Sizes and places are in px of the parent; angle is in degrees.
 */
public abstract class StickerView extends FrameLayout {
    /** Box size and centre, and the angle rotate() applies. */
    public double w, h, centerX, centerY, angle;
    /** Box size when the current resize began. */
    public double scale_orgWidth, scale_orgHeight;
    /**
     * Screen positions of the touch: where the resize and the drag began, and the two ends of the
     * last rotate step.
     */
    public float scale_orgX, scale_orgY, move_orgX, move_orgY, rotate_orgX, rotate_orgY, rotate_newX, rotate_newY;
    /** Box centre when the drag began. */
    public float this_orgX, this_orgY;
    /** Screen position of the parent, which turns screen touches into parent coordinates. */
    public float offsetX, offsetY;
    private final BorderView iv_border;
    private final ImageView iv_delete, iv_scale, iv_rotate;
    private final int handle, slop;
    /** Set once centerX/Y, not the parent's layout, decide where the box is. */
    private boolean placed;
    private boolean moved;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handle = (int) (20 * getResources().getDisplayMetrics().density);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Inflation replaces these; stickers made in code keep them until they are added.
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setFocusable(true);
        setFocusableInTouchMode(true);
        addView(getMainView());
        iv_border = new BorderView(context);
        addView(iv_border, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        iv_delete = addHandle(R.drawable.sticker_delete, Gravity.TOP | Gravity.START);
        iv_rotate = addHandle(R.drawable.sticker_rotate, Gravity.TOP | Gravity.END);
        iv_scale = addHandle(R.drawable.sticker_scale, Gravity.BOTTOM | Gravity.END);
        OnTouchListener l = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                return onHandleTouch(v, e);
            }
        };
        iv_rotate.setOnTouchListener(l);
        iv_scale.setOnTouchListener(l);
    }

    private ImageView addHandle(int resId, int gravity) {
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(resId);
        addView(iv, new LayoutParams(handle, handle, gravity));
        return iv;
    }

    protected abstract View getMainView();

    public StickerView getStickerView() {
        return this;
    }

    public BorderView getIv_border() {
        return iv_border;
    }

    public ImageView getIv_delete() {
        return iv_delete;
    }

    public ImageView getIv_scale() {
        return iv_scale;
    }

    public ImageView getIv_rotate() {
        return iv_rotate;
    }

    /**
     * Applies the stored angle.
     */
    public void rotate() {
        setRotation((float) angle);
    }

    /**
     * Called after each resize step; scaleUp tells whether the box grew. The editor's text size
     * then follows the box through cs.
     */
    protected void onScaling(boolean scaleUp) {
        (Constants.activeEditor == 1 ? EditorActivity.cs : PremadeEditorActivity.cs).setCl(true);
    }

    public void setPosition(StickerView s) {
        set(s.w, s.h, s.centerX, s.centerY, s.angle, s.scale_orgWidth, s.scale_orgHeight,
                s.scale_orgX, s.scale_orgY, s.move_orgX, s.move_orgY, s.rotate_orgX, s.rotate_orgY,
                s.rotate_newX, s.rotate_newY, s.this_orgX, s.this_orgY, s.offsetX, s.offsetY);
    }

    public void setPosition(TextDB t) {
        set(t.getW(), t.getH(), t.getCx(), t.getCy(), t.getAngle(), t.getSorgw(), t.getSorgh(),
                t.getSorgx(), t.getSorgy(), t.getMorgx(), t.getMorgy(), t.getRorgx(), t.getRorgy(),
                t.getRnewx(), t.getRnewy(), t.getOrgx(), t.getOrgy(), t.getOffx(), t.getOffy());
    }

    /**
     * f holds the float fields in the order they are declared.
     */
    private void set(double w, double h, double cx, double cy, double angle, double sw, double sh, float... f) {
        this.w = w;
        this.h = h;
        centerX = cx;
        centerY = cy;
        this.angle = angle;
        scale_orgWidth = sw;
        scale_orgHeight = sh;
        scale_orgX = f[0];
        scale_orgY = f[1];
        move_orgX = f[2];
        move_orgY = f[3];
        rotate_orgX = f[4];
        rotate_orgY = f[5];
        rotate_newX = f[6];
        rotate_newY = f[7];
        this_orgX = f[8];
        this_orgY = f[9];
        offsetX = f[10];
        offsetY = f[11];
        resize();
        place();
    }

    private void resize() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = (int) w;
        lp.height = (int) h;
        setLayoutParams(lp);
    }

    /**
     * Puts the box at centerX/Y, whatever place the parent's layout gives it, and turns it.
     */
    private void place() {
        placed = true;
        setTranslationX((float) (centerX - getWidth() / 2.0 - getLeft()));
        setTranslationY((float) (centerY - getHeight() / 2.0 - getTop()));
        rotate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (placed) {
            place();
        } else {
            w = right - left;
            h = bottom - top;
            centerX = getX() + w / 2;
            centerY = getY() + h / 2;
        }
    }

    /**
     * Selects this text for the editor the way ImageArea does for pictures: the delete button
     * then deletes a text, focus makes it the current one and the text footer opens.
     */
    private void select() {
        Constants.textOrImage = 0;
        requestFocus();
        (Constants.activeEditor == 1 ? EditorActivity.cl : PremadeEditorActivity.cl).setCl(true);
    }

    /**
     * Drags the box; a touch that never moves past the slop is a click.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float dx = e.getRawX() - move_orgX, dy = e.getRawY() - move_orgY;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                select();
                move_orgX = e.getRawX();
                move_orgY = e.getRawY();
                this_orgX = (float) centerX;
                this_orgY = (float) centerY;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (moved || Math.hypot(dx, dy) > slop) {
                    moved = true;
                    centerX = this_orgX + dx;
                    centerY = this_orgY + dy;
                    place();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) performClick();
                break;
        }
        return true;
    }

    /**
     * The scale handle resizes the box by how much farther from its centre the finger is than
     * at the start; the rotate handle turns it by the finger's turn about the centre.
     */
    private boolean onHandleTouch(View v, MotionEvent e) {
        float x = e.getRawX(), y = e.getRawY();
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            select();
            int[] loc = new int[2];
            ((View) getParent()).getLocationOnScreen(loc);
            offsetX = loc[0];
            offsetY = loc[1];
            if (v == iv_scale) {
                scale_orgX = x;
                scale_orgY = y;
                scale_orgWidth = w;
                scale_orgHeight = h;
            } else {
                rotate_newX = x;
                rotate_newY = y;
            }
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            double cx = offsetX + centerX, cy = offsetY + centerY;
            if (v == iv_scale) {
                double r = Math.hypot(x - cx, y - cy) / Math.hypot(scale_orgX - cx, scale_orgY - cy);
                // Not below two handles, so they never overlap.
                if (scale_orgWidth * r < 2 * handle || scale_orgHeight * r < 2 * handle) return true;
                boolean up = scale_orgWidth * r > w;
                w = scale_orgWidth * r;
                h = scale_orgHeight * r;
                resize();
                place();
                onScaling(up);
            } else {
                rotate_orgX = rotate_newX;
                rotate_orgY = rotate_newY;
                rotate_newX = x;
                rotate_newY = y;
                angle += Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(rotate_orgY - cy, rotate_orgX - cx));
                place();
            }
        }
        return true;
    }

    /**
     * The box outline.
     */
    public static class BorderView extends View {
        private final Paint paint = new Paint();

        public BorderView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(Color.GRAY);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(2, 2, getWidth() - 2, getHeight() - 2, paint);
        }
    }
}
