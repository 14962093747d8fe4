/*
 * Holds one picture placed on the editing surface: its bitmaps, its drawable, and a placement made
 * of a center, a scale per axis, an angle in radians and an axis-aligned box. A constructor stores
 * the source and the display size, and a load method then builds the drawable and sets the
 * placement, from a bitmap, a resource, an ImageDB record, or asynchronously through Glide with a
 * callback to the owning ImageArea. setPos clamps scale, checks the box against the display using
 * ImageArea's static margin and flags, and shares each accepted placement through ImageArea's
 * static fields. draw and containsPoint read the same box and angle.
 */
package com.example.Poster_v1.Helper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.Poster_v1.DataBase.ImageDB;

import java.util.Arrays;

public class Image {
    /**
     * b is the bitmap that is drawn and may carry a selection border; nativeBitmap keeps the
     * source from which ImageArea rebuilds b.
     */
    public Bitmap b, nativeBitmap;
    public Drawable drawable;
    public int type;
    public int width;
    public int height;
    public float centerX;
    public float centerY;
    public float scaleX;
    public float scaleY;
    /**
     * In radians; converted to degrees for drawing and hit-testing.
     */
    public float angle;
    float myScale;
    public int rID;
    public Resources resources;
    public int displayWidth;
    public int displayHeight;
    public int filterPosition=-1;
    public Uri uri;
    public int filterOppLevel=-1;
    public Matrix mMatrix = new Matrix();
    public int id;
    /**
     * minX to maxY form the box in view coordinates before rotation, set by setPos or restored
     * from a record.
     */
    public float minX;
    public float minY;
    public float maxX;
    public float maxY;
    public Object characteristic;
    /**
     * Implemented by ImageArea, which redraws when a Glide load finishes.
     */
    public interface IImageCallback{
        void onImageLoaded();
    }
    /**
     * True until a load method runs; load(Bitmap, int, int) acts only while it is true.
     */
    private boolean firstLoad;
    IImageCallback callback;
    /**
     * Stores separate drawn and source bitmaps; size and placement stay zero until a load method
     * runs.
     */
    public Image(ImageArea imageArea, int id, Bitmap b, Bitmap nativeBitmap, Resources resources, Object characteristic) {
        this.b = b;
        this.id = id;
        this.firstLoad = true;
        this.characteristic = characteristic;
        this.resources = resources;
        this.nativeBitmap = nativeBitmap;
        getMetrics(resources);
        this.callback = imageArea;
    }
    /**
     * One bitmap serves as both the drawn and the source bitmap.
     */
    public Image(ImageArea imageArea, int id, Bitmap b, Resources resources, Object characteristic) {
        this.b = b;
        this.id = id;
        this.firstLoad = true;
        this.characteristic = characteristic;
        this.resources = resources;
        this.nativeBitmap = b;
        this.filterPosition=-1;
        getMetrics(resources);
        this.callback = imageArea;
    }
    /**
     * nativeBitmap stays null until the Glide load completes, so ImageArea's onDraw skips this
     * image meanwhile.
     */
    public Image(ImageArea imageArea, int id, Uri uri, Resources resources, Object characteristic) {
        this.uri = uri;
        this.id = id;
        this.firstLoad = true;
        this.characteristic = characteristic;
        this.resources = resources;
        this.nativeBitmap = null;
        this.filterPosition=-1;
        getMetrics(resources);
        this.callback = imageArea;
    }
    /**
     * Only the resource id is kept; load(int, Resources) decodes it.
     */
    public Image(ImageArea imageArea, int id, int rID, Resources resources, Object characteristic) {
        this.rID = rID;
        this.id = id;
        this.firstLoad = true;
        this.characteristic = characteristic;
        this.resources =resources;
        this.nativeBitmap = null;
        this.filterPosition=-1;
        getMetrics(resources);
        this.callback = imageArea;
    }
    /**
     * Assigns width and height by orientation rather than by metrics order, so in landscape width
     * is the larger dimension. Example: 1080 by 2340 gives displayWidth 1080 and displayHeight
     * 2340 in portrait, and 2340 and 1080 in landscape.
     */
    private void getMetrics(Resources resources) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        if(resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            displayWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
        }else{
            displayWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        }
        if(resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            displayHeight = Math.min(metrics.widthPixels, metrics.heightPixels);
        }else{
            displayHeight = Math.max(metrics.widthPixels, metrics.heightPixels);
        }
    }
    /**
     * Acts once only; later calls find firstLoad false and do nothing. It centers on the given
     * view size unless ImageArea asked for the last values, which are used once because
     * lookAtLastValues is then cleared.
     */
    public void load(Bitmap bitmap, int viewWidth, int viewHeight) {
        if (firstLoad) {
            b = bitmap;
            drawable = new BitmapDrawable(resources, b);
            width = drawable.getIntrinsicWidth();
            height = drawable.getIntrinsicHeight();
            // The division is on ints before the cast, so odd sizes round down: viewWidth 1081
            // gives 540.0.
            float initX = (float) ((viewWidth) / 2);
            float initY = (float) ((viewHeight) / 2);
            firstLoad = false;
            if (ImageArea.lookAtLastValues) {
                setPos(ImageArea.lastX, ImageArea.lastY, ImageArea.lastScaleX, ImageArea.lastScaleY, ImageArea.lastAngle);
                ImageArea.lookAtLastValues = false;
            } else {
                setPos(initX, initY, 1.f, 1.f, 0.0f);
            }
        }
    }
    /**
     * Asynchronous: size, type and placement stay unset until Glide delivers the bitmap, after
     * which the callback makes the owning view redraw.
     */
    public void load(Context context, Uri uri) {
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .into(new CustomTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                        b = resource;
                        // The same bitmap object is both the drawn and the source bitmap.
                        nativeBitmap = resource;
                        drawable = new BitmapDrawable(resources, b);
                        width = drawable.getIntrinsicWidth();
                        height = drawable.getIntrinsicHeight();
                        type=ImageArea.TYPE_IMG;
                        // Centers on the display size, not the view size as load(Bitmap, int, int)
                        // does.
                        float initX = (float) ((displayWidth) / 2);
                        float initY = (float) ((displayHeight) / 2);
                        firstLoad = false;
                        if (ImageArea.lookAtLastValues) {
                            setPos(ImageArea.lastX, ImageArea.lastY, ImageArea.lastScaleX, ImageArea.lastScaleY, ImageArea.lastAngle);
                            ImageArea.lookAtLastValues = false;
                        } else {
                            setPos(initX, initY, 1.f, 1.f, 0.0f);
                        }

                        if (callback != null) {
                            callback.onImageLoaded();
                        }
                    }
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });

    }
    public void load(int rID, Resources resources) {
        // Each decodeResource call returns a new bitmap, so b and nativeBitmap are distinct and
        // replacing b leaves the source intact.
        this.b = BitmapFactory.decodeResource(resources, rID);
        nativeBitmap = BitmapFactory.decodeResource(resources, rID);
        // The drawable uses the stored resources field, not the parameter.
        drawable = new BitmapDrawable(this.resources, this.b);
        width = drawable.getIntrinsicWidth();
        height = drawable.getIntrinsicHeight();
        type=ImageArea.TYPE_STICKER;
        float initX = (float) ((displayWidth) / 2);
        float initY = (float) ((displayHeight) / 2);
        firstLoad = false;
        if (ImageArea.lookAtLastValues) {
            setPos(ImageArea.lastX, ImageArea.lastY, ImageArea.lastScaleX, ImageArea.lastScaleY, ImageArea.lastAngle);
            ImageArea.lookAtLastValues = false;
        } else {
            setPos(initX, initY, 1.f, 1.f, 0.0f);
        }
    }
    /**
     * Restores a saved image: width and height come from the record instead of the bitmap, and
     * setPosFromDB skips the clamping and margin check of setPos. nativeBitmap keeps whatever the
     * constructor set.
     */
    public void loadFromDB(Bitmap bitmap, ImageDB imageDB) {
        this.b = bitmap;
        drawable = new BitmapDrawable(resources, this.b);
        width = imageDB.getW();
        height = imageDB.getH();
        rID = imageDB.getResId();
        // A resource image keeps uri null, and ImageArea's hit-testing uses that to tell the two
        // kinds apart.
        if (imageDB.getStringUri() != null) {
            uri = Uri.parse(imageDB.getStringUri());
        }
        type = imageDB.getType();
        setPosFromDB(imageDB.getCx(), imageDB.getCy(), imageDB.getSx(), imageDB.getSy(), imageDB.getAngle(), imageDB);
    }
    /**
     * Recycled bitmaps cannot be drawn again, so the image is not reused afterwards; ImageArea
     * nulls or removes its slot right after calling this.
     */
    public void unload() {
        this.drawable = null;
        if (this.b != null) {
            b.recycle();
            this.b = null;
        }
        if(nativeBitmap!=null){
            nativeBitmap.recycle();
            nativeBitmap=null;
        }
        this.characteristic = null;
        System.gc();
    }
    /**
     * The anisotropic bit of the singleton's UIMode picks the controller's per-axis scales;
     * otherwise its single scale is used for both axes.
     */
    public boolean setPos(MultiTouchController.PositionAndScale newImgPosAndScale) {
        return setPos(newImgPosAndScale.getXOff(), newImgPosAndScale.getYOff(),
                ((ImageArea.getInstance().UIMode & ImageArea.UI_MODE_ANISOTROPIC_SCALE) != 0)
                        ? newImgPosAndScale.getScaleX() : newImgPosAndScale.getScale(),
                ((ImageArea.getInstance().UIMode & ImageArea.UI_MODE_ANISOTROPIC_SCALE) != 0)
                        ? newImgPosAndScale.getScaleY() : newImgPosAndScale.getScale(),
                newImgPosAndScale.getAngle());
    }
    /**
     * Returns false and reverts to ImageArea's shared last values when the box would leave the
     * margin. On success it also writes the new values there, so the next rejection reverts to
     * this state.
     */
    public boolean setPos(float centerX, float centerY, float scaleX, float scaleY, float angle) {
        // Scales are kept within 0.1..3.0 on each axis, and the box and the recorded values use the
        // kept scales.
        scaleX = scaleX > 3.0f ? 3.0f : scaleX;
        scaleY = scaleY > 3.0f ? 3.0f : scaleY;
        scaleX = scaleX < 0.1f ? 0.1f : scaleX;
        scaleY = scaleY < 0.1f ? 0.1f : scaleY;
        // The box reaches a quarter of the intrinsic size times scale on each side of the center.
        // Example: width 400, scaleX 1.5 and centerX 500 give 150, so minX 350 and maxX 650.
        float halfWidth = ((float) width / 4) * scaleX;
        float halfHeight = ((float) height / 4) * scaleY;
        float minX = centerX - halfWidth;
        float minY = centerY - halfHeight;
        float maxX = centerX + halfWidth;
        float maxY = centerY + halfHeight;
        // This test runs only while ImageArea.firstInit is false. The box must keep
        // SCREEN_MARGIN on the display on each side.
        if (!ImageArea.firstInit && (minX > (displayWidth - ImageArea.SCREEN_MARGIN) || maxX < ImageArea.SCREEN_MARGIN || minY > (displayHeight - ImageArea.SCREEN_MARGIN) || maxY < ImageArea.SCREEN_MARGIN)) {
            // Example: displayWidth 1080 with SCREEN_MARGIN 98 rejects any minX above 982. The box
            // fields keep their old values here, so drawing and hit-testing keep the previous
            // placement.
            this.centerX = ImageArea.lastX;
            this.centerY = ImageArea.lastY;
            this.scaleX = ImageArea.lastScaleX;
            this.scaleY = ImageArea.lastScaleY;
            this.angle = ImageArea.lastAngle;
            return false;
        }
        // These statics are shared by every image, so they hold the latest accepted placement of
        // whichever image moved.
        ImageArea.lastX = centerX;
        ImageArea.lastY = centerY;
        ImageArea.lastScaleX = scaleX;
        ImageArea.lastScaleY = scaleY;
        ImageArea.lastAngle = angle;
        this.centerX = centerX;
        this.centerY = centerY;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.angle = angle;
        this.minX=minX;
        this.minY=minY;
        this.maxX=maxX;
        this.maxY=maxY;
        return true;
    }
    /**
     * Takes the box from the record instead of deriving it from center and scale, and returns true
     * in every case.
     */
    public boolean setPosFromDB(float centerX, float centerY, float scaleX, float scaleY, float angle, ImageDB imageDB) {
        this.minX=imageDB.getMinX();
        this.minY=imageDB.getMinY();
        this.maxX=imageDB.getMaxX();
        this.maxY=imageDB.getMaxY();
        ImageArea.lastX = centerX;
        ImageArea.lastY = centerY;
        ImageArea.lastScaleX = scaleX;
        ImageArea.lastScaleY = scaleY;
        ImageArea.lastAngle = angle;
        this.centerX = centerX;
        this.centerY = centerY;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.angle = angle;
        return true;
    }
    /**
     * Rotates the point by the inverse rotation around the rectangle's center, then tests it
     * against the unrotated box. The copy leaves the caller's array unchanged. If the matrix
     * cannot be inverted, the point counts as outside.
     */
    public boolean pointInRotatedRect(float [] point, RectF rect,float degrees){
        Matrix m = new Matrix();
        float [] pointArr = Arrays.copyOf(point, 2);
        m.setRotate(degrees, rect.centerX(), rect.centerY());
        Matrix invs = new Matrix();
        if(m.invert(invs)){
            invs.mapPoints(pointArr);
            return inclusiveContains(rect, pointArr[0], pointArr[1]);
        }
        return false;
    }
    /**
     * Edges count as inside, unlike RectF.contains, which excludes the right and bottom edges.
     */
    public boolean inclusiveContains(RectF rect,float x, float y) {
        return  !(x>rect.right)
                && !(x<rect.left)
                && !(y>rect.bottom)
                && !(y<rect.top);
    }
    public boolean containsPoint(float x, float y) {
        // angle is in radians and setRotate takes degrees: an angle of π/2 becomes 90.
        return pointInRotatedRect(new float[]{x,y},new RectF(minX,minY,maxX,maxY),(float)(180*angle/Math.PI));
    }
    public void draw(Canvas canvas) {
        if (drawable != null) {
            canvas.save();
            // Rotation pivots on the box center, the same pivot containsPoint uses, so the drawn
            // shape and the hit-tested shape match.
            float cx = (maxX + minX) / 2.0f;
            float cy = (maxY + minY) / 2.0f;
            // Bounds are truncated to int, so the drawing can sit up to a pixel off the float box.
            drawable.setBounds((int) minX,
                    (int) minY,
                    (int) maxX,
                    (int) maxY);
            canvas.translate(cx, cy);
            canvas.rotate(angle * 180.0f / (float) Math.PI);
            canvas.translate(-cx, -cy);
            drawable.draw(canvas);
            // Restoring keeps this image's rotation from carrying over to later images drawn on
            // the same canvas.
            canvas.restore();
        } else {
            Log.v("testLog", "drawable null");
        }
    }
    public Drawable getDrawable(){
        return drawable;
    }
    // And some getters
    public int getWidth() {
        return width;
    }
    public int getHeight() { return height; }
    public float getCenterX() {
        return centerX;
    }
    public float getCenterY() {
        return centerY;
    }
    public float getScaleX() {
        return scaleX;
    }
    public float getScaleY() {
        return scaleY;
    }
    public float getAngle() {
        return angle;
    }
    public float getMinX() {
        return minX;
    }
    public float getMaxX() {
        return maxX;
    }
    public float getMinY() {
        return minY;
    }
    public float getMaxY() {
        return maxY;

    }
}
