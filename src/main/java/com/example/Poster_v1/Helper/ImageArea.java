/*
 * Custom image view that keeps Image objects in a list, draws them in list order, and lets the
 * user drag, scale and rotate them through a MultiTouchController. The controller calls back into
 * getDraggableObjectAtPoint, getPositionAndScale, setPositionAndScale and selectObject. Selecting
 * moves an image to the list end, so it is drawn on top and hit first, and paints a red border
 * onto its drawn bitmap. Placement state is shared with Image through static fields and the
 * instance from getInstance, so these values are common to every ImageArea.
 */
package com.example.Poster_v1.Helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.example.Poster_v1.DataBase.ImageDB;
import com.example.Poster_v1.EditorActivity;
import com.example.Poster_v1.PremadeEditorActivity;

import java.util.ArrayList;

public class ImageArea extends AppCompatImageView implements MultiTouchController.MultiTouchObjectCanvas<Image>, Image.IImageCallback {
    private static final float TOUCH_TOLERANCE = 8f;
    /**
     * Set by each constructor to its context; getInstance and the addImage methods read resources
     * from it.
     */
    public static Context mContext;
    public float myHeight;
    public float myWidth;
    public int nameID;
    public String name;
    public  float scale = 0;
    /**
     * Image.setPos keeps each box this far inside the display; setScale replaces the default.
     */
    public static float SCREEN_MARGIN = 100;
    /**
     * Static, so only the first ImageArea whose size becomes non-zero creates the backing bitmap.
     */
    public static boolean firstCanvasInit = true;

    public static boolean firstInit = false;
    private Bitmap bitmap;

    /**
     * When set, the next image load takes the last values instead of centering, then clears the
     * flag.
     */
    public static boolean lookAtLastValues = false;
    /**
     * Last accepted or selected placement, shared with Image: setPos writes it on success and
     * reads it back to revert, and selectObject sets it from the selected image.
     */
    public static float lastX;
    public static float lastY;
    public static float lastScaleX=1;
    public static float lastScaleY=1;
    public static float lastAngle;


    public Canvas mCanvas;

    public static final int UI_MODE_ROTATE = 1;
    public static final int UI_MODE_ANISOTROPIC_SCALE = 2;

    /**
     * Set to UI_MODE_ROTATE, which means rotation is on and scaling is uniform.
     */
    public int UIMode = UI_MODE_ROTATE;
    public static int TYPE_IMG=0;
    public static int TYPE_STICKER=1;
    /**
     * The controller reads and writes placements through the callbacks below.
     */
    private MultiTouchController<Image> multiTouchController =  new MultiTouchController<Image>(this);
    private MultiTouchController.PointInfo currTouchPoint = new MultiTouchController.PointInfo();
    private Paint linePaintTouchPointCircle = new Paint();
    /**
     * currentImageId is the selected image's id and is -1 before any selection. imgID is advanced
     * before use by the overloads without an id argument, so their first image gets 0.
     */
    int currentImageId = -1;
    int imgID = -1;
    /**
     * Returns ourInstance, creating one from mContext only when it is null; Image.setPos reads
     * UIMode through it.
     */
    public static ImageArea getInstance() {
        if (ourInstance == null) {
            ourInstance = new ImageArea(mContext);
        }
        return ourInstance;
    }
    public ArrayList<Image> images;
    public static ImageArea ourInstance = null;

    public ImageArea(Context context) {
        super(context);
        mContext = context;
        images = new ArrayList<>();
    }
    public ImageArea(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        images = new ArrayList<>();
    }
    /**
     * Only this constructor calls setScale; the others leave scale at 0 and SCREEN_MARGIN
     * unchanged.
     */
    public ImageArea(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        mContext = context;
        setScale();
        images = new ArrayList<>();
    }
    public void setScale() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Diagonal in inches from pixel size and dpi. Example: 1080 by 1920 at 420 dpi gives about
        // 2203 / 420 = 5.2 inches, so scale stays at density; above 6 inches it is multiplied by
        // 1.5, above 9 by 2.
        double diagonalInches = Math.sqrt((dm.widthPixels * dm.widthPixels) + (dm.heightPixels * dm.heightPixels)) / dm.densityDpi;
        scale = dm.density;
        this.setHeight();
        this.setWidth();
        if (diagonalInches > 9) {
            scale = scale * 2;
        } else if (diagonalInches > 6) {
            scale = (float) (scale * 1.5);
        }
        // Integer division: widthPixels 1080 gives 108 - 10 = 98.
        SCREEN_MARGIN = dm.widthPixels / 10 - 10;
    }
    public float getScale() {
        return scale;
    }
    /**
     * The sizes come from the layout params, which a view being constructed does not have yet.
     */
    public void setWidth() {
        if (this.getLayoutParams() != null)
            myWidth = this.getLayoutParams().width;
    }
    public void setHeight() {
        if (this.getLayoutParams() != null)
            myHeight = this.getLayoutParams().height;
    }
    /**
     * Sets slots to null instead of removing them, so the list keeps its size; drawing,
     * hit-testing and removeSelected skip the nulls.
     */
    public void unloadImage() {
        if(images.size()>0) {
            for (int i = 0; i < images.size(); i++) {
                if (images.get(i) != null) {
                    images.get(i).unload();
                    images.set(i, null);
                }
            }
        }
    }
    /**
     * Removes only the first image whose id matches. The break avoids stepping past the shifted
     * index. Null slots left by unloadImage are passed over.
     */
    public void removeSelected(){
        for (int i = 0; i < images.size(); i++) {
            if(images.get(i) != null && currentImageId==images.get(i).id){
                images.get(i).unload();
                images.remove(i);
                this.nothingSelected();
                break;
            }
        }
    }
    /**
     * The new id comes from imgID; overloads that take an id use the caller's and leave the
     * counter as it is.
     */
    public void addImage(Uri uri, Object characteristics) {
        imgID++;
        images.add(new Image(this,imgID ,uri, mContext.getResources(), characteristics));
        // The Glide load is asynchronous, so this invalidate draws nothing for the new image;
        // onImageLoaded redraws once the bitmap arrives.
        images.get(images.size()-1).load(mContext,uri);
        invalidate();
    }

    public void addImage(int id,int rID, Object characteristics) {
        images.add(new Image(this,id,rID, mContext.getResources(), characteristics));
        images.get(images.size()-1).load(rID,mContext.getResources());
        invalidate();
    }
    public void addImage(int id, Uri uri, Object characteristics) {
        images.add(new Image(this,id,uri, mContext.getResources(), characteristics));
        images.get(images.size()-1).load(mContext,uri);
        invalidate();
    }
    public void addImage(int rID, Object characteristics) {
        imgID++;
        images.add(new Image(this,imgID,rID, mContext.getResources(), characteristics));
        // The resource is decoded synchronously, so the image is already placed when this
        // invalidate runs.
        images.get(images.size()-1).load(rID,mContext.getResources());
        invalidate();
    }
    public boolean addImage(Bitmap b, Object characteristic,int viewWidth,int viewHeight) {
        imgID++;
        images.add(new Image(this,imgID,b, mContext.getResources(), characteristic));
        images.get(images.size()-1).load(b,viewWidth,viewHeight);

        invalidate();
        return true;
    }
    /**
     * Unloads every existing image first, so null slots come before the new image at the end.
     */
    public boolean addImage(Bitmap b, Bitmap c, Object characteristic,int viewWidth,int viewHeight) {
        imgID++;
        unloadImage();
        images.add(new Image(this,imgID,b, c, mContext.getResources(), characteristic));
        images.get(images.size()-1).load(b,viewWidth,viewHeight);
        invalidate();
        return true;
    }
    /**
     * Restores a saved image whose placement comes straight from the record.
     */
    public boolean addImageFromDB(ImageDB imageDB, Bitmap b, Bitmap c, Object characteristic) {
        imgID++;
        images.add(new Image(this,imgID,b, c, mContext.getResources(), characteristic));
        images.get(images.size()-1).loadFromDB(b,imageDB);
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(images!=null) {
            for (int i = 0; i < images.size(); i++) {
                if(images.get(i)!=null){
                    // Images with no source bitmap yet, such as URI images still loading, are not
                    // drawn.
                    if(images.get(i).nativeBitmap!=null){

                        // While saving, b is rebuilt from the source, which leaves any selection
                        // border out of the output.
                        if (Constants.SAVE) {
                            Bitmap bCopy = images.get(i).nativeBitmap;
                            if (bCopy != null) {
                                images.get(i).b = Bitmap.createBitmap(bCopy);
                                images.get(i).drawable = new BitmapDrawable(getResources(), images.get(i).b);
                            }
                        }
                        images.get(i).draw(canvas);
                    }
                }

            }

        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return multiTouchController .onTouchEvent(event);
    }
    @Override
    protected void onSizeChanged (int w,int h,int oldw,int oldh){
        super.onSizeChanged(w, h, oldw, oldh);
        // w and h can be zero before layout; the flag stays set until a non-zero size arrives.
        if (firstCanvasInit) {
            if (w > 0 && h > 0) {
                firstCanvasInit = false;
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                mCanvas = new Canvas(bitmap);
            }
        }
    }
    /**
     * Returns the image whose id equals currentImageId, or null if none does. A null slot makes
     * img.id throw NullPointerException, and the catch then returns the last element, which may
     * itself be null.
     */
    public Image getSelectedImage(){
        try{
            for (Image img:images) {
                if(img.id==currentImageId){
                    return img;
                }
            }
            return null;
        }catch (NullPointerException e){
            return getLastImage();
        }

    }
    /**
     * Returns the list's last element, or null when the list is empty.
     */
    public Image getLastImage(){
        try{
            Image img=null;
            if(images.size()>0){
                img= images.get(images.size()-1);
            }
            return img;
        }catch (NullPointerException e){
            return null;
        }

    }
    @Override
    public Image getDraggableObjectAtPoint(MultiTouchController.PointInfo touchPoint) {
        Image objectFound = null;
        int n = images.size();
        float x = touchPoint.getX();
        float y = touchPoint.getY();
        // Searches from the end because later images are drawn on top, so the topmost hit wins.
        // Null slots left by unloadImage are passed over.
        for (int i = n - 1; i >= 0; i--) {
            Image im = images.get(i);
            if (im != null && im.containsPoint(x, y)) {
                objectFound = im;
                // Images with a URI set textOrImage to 1 and resource images set it to 2; either
                // way the cl of the editor chosen by Constants.activeEditor gets setCl(false).
                if(im.uri!=null){
                    Constants.textOrImage=1;
                    if(Constants.activeEditor==1){
                        EditorActivity.cl.setCl(false);

                    }else
                        PremadeEditorActivity.cl.setCl(false);

                }else {
                    Constants.textOrImage=2;
                    if(Constants.activeEditor==1){

                        EditorActivity.cl.setCl(false);
                    }else
                        PremadeEditorActivity.cl.setCl(false);
                }
                break;
            }
        }
        return objectFound;
    }
    @Override
    public void getPositionAndScale(Image obj, MultiTouchController.PositionAndScale objPosAndScaleOut) {
        // The uniform scale passed is the mean of both axes: scaleX 1.2 and scaleY 0.8 give 1.0.
        // The UIMode bits decide whether the controller uses the uniform or the per-axis scale and
        // whether rotation is on.
        objPosAndScaleOut.set(obj.getCenterX(), obj.getCenterY(), (UIMode & UI_MODE_ANISOTROPIC_SCALE) == 0,
                (obj.getScaleX() + obj.getScaleY()) / 2, (UIMode & UI_MODE_ANISOTROPIC_SCALE) != 0,
                obj.getScaleX(), obj.getScaleY(), (UIMode & UI_MODE_ROTATE) != 0, obj.getAngle());
    }
    @Override
    public boolean setPositionAndScale(Image img, MultiTouchController.PositionAndScale newImgPosAndScale,
                                       MultiTouchController.PointInfo touchPoint) {
        currTouchPoint.set(touchPoint);
        // Redraws only when Image.setPos accepts the move; a rejected move has already reverted
        // the image's fields.
        boolean result = img.setPos(newImgPosAndScale);
        if (result) invalidate();
        return result;
    }
    @Override
    public void selectObject(Image obj, MultiTouchController.PointInfo touchPoint) {
        currTouchPoint.set(touchPoint);
        if(obj != null) {
            // drawSelectObj returns the same object with a border, so removing and re-adding it
            // moves it to the list end, where it is drawn last and hit-tested first.
            Image tmp = drawSelectObj(obj);
            images.remove(obj);
            images.add(tmp);
            currentImageId=obj.id;

            // Storing the selection's placement makes a later rejected move revert to where this
            // image was.
            lastX = obj.getCenterX();
            lastY = obj.getCenterY();
            lastScaleX = obj.getScaleX();
            lastScaleY = obj.getScaleY();
            lastAngle = obj.getAngle();
        }
        invalidate();
    }
    @Override
    public void nothingSelected() {

    }
    /**
     * Rebuilds every image's b from its source, which clears earlier borders. Null slots and
     * images still loading have no source and are passed over. It then draws a 2 px red border
     * onto a copy of the selected image's bitmap, so the border scales with the image.
     */
    private Image drawSelectObj(Image obj){
        int n = images.size();
        for (int i = 0; i < n; i++){
            if (images.get(i) == null || images.get(i).nativeBitmap == null) continue;
            Bitmap b =  images.get(i).nativeBitmap ;
            images.get(i).b = Bitmap.createBitmap(b);
            images.get(i).drawable = new BitmapDrawable(getResources(), images.get(i).b);
        }
        Bitmap b = Bitmap.createBitmap(obj.b);
        // createBitmap may return an immutable bitmap, so it is copied as mutable ARGB_8888 before
        // the Canvas draws on it.
        b = b.copy(Bitmap.Config.ARGB_8888, true);
        Canvas c = new Canvas(b);
        Paint p= new Paint();
        p.setColor(Color.RED);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(2);
        int width = b.getWidth(), height = b.getHeight();
        c.drawRect(0, 0, width, height, p);
        // The border lives only in b, so nativeBitmap stays unbordered for the next rebuild.
        obj.b = Bitmap.createBitmap(b);
        obj.drawable = new BitmapDrawable(getResources(), obj.b);
        return obj;
    }

    @Override
    public void onImageLoaded() {
        invalidate();
    }
}
