package com.example.Poster_v1;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.Poster_v1.Adapter.ColorAdapter;
import com.example.Poster_v1.Adapter.FilterAdapter;
import com.example.Poster_v1.Adapter.FontAdapter;
import com.example.Poster_v1.Adapter.PatternAdapter;
import com.example.Poster_v1.DataBase.ImageDB;
import com.example.Poster_v1.DataBase.MaskDB;
import com.example.Poster_v1.DataBase.ShadowDB;
import com.example.Poster_v1.DataBase.TextDB;
import com.example.Poster_v1.Dilog.DialogImage;
import com.example.Poster_v1.Helper.AsyncHelper;
import com.example.Poster_v1.Helper.Constants;
import com.example.Poster_v1.Helper.CustomChangeListener;
import com.example.Poster_v1.Helper.IOnAsyncTaskListener;
import com.example.Poster_v1.Helper.Image;
import com.example.Poster_v1.Helper.ImageArea;
import com.example.Poster_v1.Helper.Mask;
import com.example.Poster_v1.Helper.StickerText.StickerTextView;
import com.example.Poster_v1.Manager.WebelinxAdManager;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Acts as the ad manager's listener and as the click listener for the back, filter, delete-all,
 * add-text, save and add-sticker buttons wired in initViews; the text footer and the add-image
 * button use the two listener fields below instead.
 */
public class PremadeEditorActivity extends AppCompatActivity implements WebelinxAdManager.AdManagerListener, View.OnClickListener {

    /**
     * canvas lives inside the inflated poster and holds the text stickers and their hidden
     * EditTexts; realRoot is the view whose drawing cache becomes the saved image.
     */
    ConstraintLayout realRoot, container, root, rootEditor, footers, canvas, maxFooter;

    /**
     * Shared poster model taken from Constants in initViews. Its texts list is rebuilt from the
     * StickerTextView children of canvas after a deletion and at each save, and picturesFromDB and
     * textsFromDB hold the string ids of the stored rows it was loaded from.
     */
    Mask mask;
    /**
     * Starts as the previewEdit view, then initViews replaces it with the result of inflating
     * mask.lid into root; because inflate attaches to the given root, that result is root itself,
     * and canvas and imageArea are looked up inside it.
     */
    View preview;
    /**
     * Public static; the listener set in onCreate sets currentText's text size to currentText.h /
     * 5 whenever its flag reads true, so currentText must be non-null at that time.
     */
    public static CustomChangeListener cs;

    RelativeLayout BannerHolder, progress, textOptions, oppFooter, textAllOptions;
    ConstraintLayout maskOptions;

    ImageView delete, back, saveShare;
    ImageView addPhoto, filterLay, filterButton;
    ImageView addText, addSticker;
    ImageView fontColor, fontPattern, fontOpacity, textFont, textControls;
    ImageView aCenter, aLeft, aRight, normal, bold, italic, underline;

    /**
     * Seek bar groups for shadow and opacity, both shown together by the textOpacity button.
     */
    ConstraintLayout fontShadowSB, fontOpacitySB;
    RecyclerView fontList, patternList, colorList;
    FontAdapter fa;
    PatternAdapter pa;
    ColorAdapter ca;

    /**
     * Both run from 0 to 100 and start at 40; see initViews for how each value reaches the current
     * text.
     */
    SeekBar seekOpacity, seekShadow;

    CustomChangeListener ct;

    /**
     * The layout's own hiddenEdit field; only its layout params are kept, and every sticker's
     * hidden EditText receives them so all these fields are laid out the same way.
     */
    EditText hidden;
    ViewGroup.LayoutParams hiddenEditParams;

    /**
     * Sticker the footer controls act on; every handler checks it for null, and it is set on tap,
     * on focus and when a new text is added.
     */
    StickerTextView currentText;
    /**
     * Zero-based position taken from the sticker name: "textView3" gives 3 - 1 = 2.
     */
    int currentTextNum;
    /**
     * keyOrMask starts true in initViews and becomes false in openKeyboard; keyboardUp is cleared
     * by closeKeyboard.
     */
    boolean editImage, keyboardUp, keyOrMask;

    /**
     * Request codes shared by startActivityForResult and requestPermissions; REQUEST_SHARE_CODE is
     * used only as a permission request, answered in onRequestPermissionsResult.
     */
    static final int REQUEST_STICKER_CODE = 100;
    static final int REQUEST_GALLERY_CODE = 101;
    static final int REQUEST_EXTERNAL_STORAGE_CODE = 102;
    static final int REQUEST_CAMERA_CODE = 103;
    static final int REQUEST_SHARE_CODE = 105;
    /**
     * Public static; the listener set in onCreate shows maxFooter, textOptions and fontList when
     * its flag is true, and hides textOptions and fontList (leaving maxFooter as it is) when
     * false.
     */
    public static CustomChangeListener cl;
    int currentAll, aligment;
    /**
     * When true, maskFromDB calls rotate on each rebuilt sticker before its text is set.
     */
    public static boolean is34;
    /**
     * Id of the stored MaskDB row being edited, copied from mask.idFromDB in initRest; updateDB
     * loads and rewrites that row.
     */
    private int id_mask_upd;

    /**
     * nativeImage holds the picture most recently loaded and scaled by maskFromDB;
     * releaseAllBitmaps recycles these three fields in onDestroy.
     */
    Bitmap filteredImage, filter, nativeImage;
    /**
     * Routes the text footer buttons by view id. The color, font and pattern cases build a fresh
     * adapter each time, so the color and pattern lists open with currentText's own color or
     * pattern preselected.
     */
    private View.OnClickListener textClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


        // Each list case shows exactly one of fontList, colorList and patternList and hides the
        // style and opacity footers, so only one tool strip is visible at a time.
        switch(v.getId()) {
            case R.id.textColor: {
                GridLayoutManager gLayoutManager = new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false);
                colorList.setLayoutManager(gLayoutManager);
                // Preselects the current text's color number, or 0 when there is no current text
                // or its number is below 0.
                int colorNum = 0;
                if(currentText != null)
                    if(currentText.getColorNum() > -1)
                        colorNum = currentText.getColorNum();
                // The adapter reports both the color value and its index; the index is what
                // setColor stores, and what saveInDB and updateDB write as color_num.
                ca = new ColorAdapter(getApplicationContext(), Constants.getInstance().getColors(), colorNum, new ColorAdapter.OnItemClickListener() {
                    @Override public void onItemClick(int color, int colorNum) {
                        if(currentText != null) {
                            // The pattern is cleared to number 0 before the color is set;
                            // maskFromDB applies a stored color only when the stored pattern
                            // number is not above 0.
                            currentText.setTextPattern(null, 0);
                            currentText.setColor(color, colorNum);
                        }
                    }});
                colorList.setAdapter(ca);
                fontList.setVisibility(View.GONE); colorList.setVisibility(View.VISIBLE); patternList.setVisibility(View.GONE);
                textAllOptions.setVisibility(View.GONE); oppFooter.setVisibility(View.GONE);
                break; }
            case R.id.textControls :
                fontList.setVisibility(View.GONE); colorList.setVisibility(View.GONE); patternList.setVisibility(View.GONE);
                textAllOptions.setVisibility(View.VISIBLE); oppFooter.setVisibility(View.GONE); break;
            // Items are the drawable names from getFontList; the picked name is matched against
            // Constants' font entries to find the font file.
            case R.id.textFont : {
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                fontList.setLayoutManager(mLayoutManager);
                fa = new FontAdapter(getApplicationContext(), getFontList(), new FontAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(String item) {

                        // Font file used when the picked name matches no font entry; if several
                        // entries match, the last match wins because the loop does not stop early.
                        String name = "aApollo.ttf";
                        for(int s = 0; s < Constants.getInstance().getFonts().size(); s ++){
                            if(item.equals(Constants.getInstance().getFonts().get(s).getName())) name = Constants.getInstance().getFonts().get(s).getFile();
                        }
                        if(currentText != null) {
                            currentText.setFont(name);
                            currentText.invalidate();
                        }
                    }
                });
                fontList.setAdapter(fa);
                fontList.setVisibility(View.VISIBLE); colorList.setVisibility(View.GONE); patternList.setVisibility(View.GONE);
                textAllOptions.setVisibility(View.GONE);oppFooter.setVisibility(View.GONE);
                break; }
            // The pattern list shows getPatternCount items and preselects the current text's
            // pattern number, or 0 when it has none.
            case R.id.textPattern : {
                GridLayoutManager gLayoutManager = new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false);
                patternList.setLayoutManager(gLayoutManager);
                int patternNum = 0;
                if(currentText != null)
                    if(currentText.getPatternNum() > -1)
                        patternNum = currentText.getPatternNum();
                pa = new PatternAdapter(getApplicationContext(), getPatternCount(), patternNum, new PatternAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int item) {
                        if(currentText != null) {
                            // Item n loads the drawable named "pattern_n"; item 3 decodes
                            // pattern_3, and a name getIdentifier cannot find gives id 0.
                            String drawableName = "pattern_" + item;
                            int resId = getResources().getIdentifier(drawableName, "drawable", getPackageName());
                            Bitmap patternBitmap = BitmapFactory.decodeResource(getResources(), resId);
                            currentText.setTextPattern(patternBitmap, item);
                            currentText.invalidate();
                        }
                    }
                });
                patternList.setAdapter(pa);
                fontList.setVisibility(View.GONE); colorList.setVisibility(View.GONE); patternList.setVisibility(View.VISIBLE);
                textAllOptions.setVisibility(View.GONE); oppFooter.setVisibility(View.GONE);
                break; }
            // Shows the shadow and opacity seek bars together inside the opacity footer and hides
            // every list and the style footer.
            case R.id.textOpacity :
                fontShadowSB.setVisibility(View.VISIBLE); fontOpacitySB.setVisibility(View.VISIBLE);
                fontList.setVisibility(View.GONE); colorList.setVisibility(View.GONE); patternList.setVisibility(View.GONE);
                textAllOptions.setVisibility(View.GONE); oppFooter.setVisibility(View.VISIBLE); break;
            // Gravity codes as this class passes them: 0 left, 1 right, 2 center; maskFromDB feeds
            // the stored align value back through the same setGravity.
            case R.id.aLeftp :
                if(currentText != null)
                currentText.setGravity(0);
                break;
            case R.id.aCenterp :
                if(currentText != null)
                    currentText.setGravity(2);
                break;
            case R.id.aRightp :
                if(currentText != null)
                    currentText.setGravity(1);
                break;
            // Style code 0 with both flags false; the bOn, iOn and uOn flags on the text keep
            // their values.
            case R.id.normalTextp :
                if(currentText != null)
                    currentText.setStyle(0, false, false);
                break;
            // Style code 1 toggles italic: the second argument is the italic state before the
            // click and the third is whether bold is on, then iOn flips. With bold on and italic
            // off, setStyle(1, false, true) runs and iOn becomes true.
            case R.id.italicTextp :
                if(currentText != null) {
                    if(currentText.iOn) {
                        if(currentText.bOn)
                            currentText.setStyle(1, true, true);
                        else
                            currentText.setStyle(1, true, false);
                        currentText.iOn = false;
                    } else {
                        if(currentText.bOn)
                            currentText.setStyle(1, false, true);
                        else
                            currentText.setStyle(1, false, false);
                        currentText.iOn = true;
                    }
                }
                break;
            // Style code 2 toggles bold the same way, with the prior bold state second and the
            // italic state third; maskFromDB turns bold on through this same "was off" call.
            case R.id.boldTextp :
                if(currentText != null) {
                    if(currentText.bOn) {
                        if(currentText.iOn)
                            currentText.setStyle(2, true, true);
                        else
                            currentText.setStyle(2, true, false);
                        currentText.bOn = false;
                    } else {
                        if(currentText.iOn)
                            currentText.setStyle(2, false, true);
                        else
                            currentText.setStyle(2, false, false);
                        currentText.bOn = true;
                    }
                }
                break;
            // Style code 3 toggles underline, passing the prior underline state and always false
            // as the third argument.
            case R.id.underlineTextp :
                if(currentText != null) {
                    if(currentText.uOn) {
                        currentText.setStyle(3, true, false);
                        currentText.uOn = false;
                    } else {
                        currentText.setStyle(3, false, false);
                        currentText.uOn = true;
                    }
                }
                break;

        }
        }
    };
    /**
     * Filled by getMetrics from the current orientation and used by setNativeImage to size loaded
     * pictures.
     */
    int displayHeight, displayWidth;

    /**
     * Only the addImage button uses this. When the source dialog closes, DialogImage.onBack true
     * does nothing; otherwise Constants.CAM_OR_GAL true takes the camera path and false the
     * gallery path. A missing permission is requested first, and onRequestPermissionsResult
     * carries out the same step once it is granted.
     */
    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) { switch(v.getId()) { case R.id.addImage :
                editImage = false;
                // The dialog gets no title bar and a transparent window background so only its own
                // layout shows.
                final DialogImage d = new DialogImage(PremadeEditorActivity.this);
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                d.show();
                d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if(!DialogImage.onBack) {
                            if (Constants.CAM_OR_GAL) {
                                if (ContextCompat.checkSelfPermission(PremadeEditorActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                                    ActivityCompat.requestPermissions(PremadeEditorActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_CODE);
                                else
                                    openCamera();
                            } else {
                                // The gallery path checks WRITE_EXTERNAL_STORAGE before it starts
                                // the picker.
                                if (ContextCompat.checkSelfPermission(PremadeEditorActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                                    ActivityCompat.requestPermissions(PremadeEditorActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE_CODE);
                                else {
                                    Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    startActivityForResult(pickIntent, REQUEST_GALLERY_CODE);
                                }
                            }
                        }
                    }
                });
                break; } }
    };

    /**
     * Order matters: initViews finds mask, canvas, preview and hiddenEditParams, which initRest
     * needs to build the texts and images.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premade_editor);

        // Constructs an ad manager when getInstance returns null; the calls below still check for
        // null before they use it.
        if(WebelinxAdManager.getInstance() == null){
            new WebelinxAdManager(this, false);
        }

        initViews();
        initRest();

        if (WebelinxAdManager.getInstance()!= null)
            WebelinxAdManager.getInstance().setAdManagerListener(this);

        // -1 is the no-filter value that saveInDB writes when no filter has been picked in this
        // session; a reopened poster keeps its stored filter unless another is picked.
        Constants.activeEditor = 2; Constants.for_db__poster_filter2 = MainActivity.fromCreations ? mask.filterType2 : -1;

        cl = new CustomChangeListener(); cl.setListener(new CustomChangeListener.ChangeListener() {
            @Override
            public void onChange() {
                if(cl.isCl()) {
                    maxFooter.setVisibility(View.VISIBLE);
                    textOptions.setVisibility(View.VISIBLE);
                    fontList.setVisibility(View.VISIBLE);
                } else {
                    textOptions.setVisibility(View.GONE);
                    fontList.setVisibility(View.GONE);

                }
            }
        });

        cs = new CustomChangeListener(); cs.setListener(new CustomChangeListener.ChangeListener() {
            @Override
            public void onChange() {
                if(cs.isCl()) {
                    currentText.setTextSize((float)(currentText.h / 5.0));
                }
            }
        });

        // Runs after initViews, which has already found BannerHolder.
        initBannerAM();
    }

    /**
     * Adds the manager's banner view to BannerHolder; onDestroy and onBannerClicked later treat
     * child 0 of the holder as that AdView.
     */
    private void initBannerAM() {
        if(BannerHolder != null) {

            if(WebelinxAdManager.getInstance() != null) {

                BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(PremadeEditorActivity.this));

            } else {

                BannerHolder = findViewById(R.id.adView);
                BannerHolder.removeAllViews();
                if( WebelinxAdManager.getInstance()!= null)
                    BannerHolder.addView( WebelinxAdManager.getInstance().getBanner(PremadeEditorActivity.this));
            }
        }
    }

    /**
     * Re-registers this activity as the ad listener each time it returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // inApp is true while this screen is resumed and is set back to false in onPause.
        WebelinxAdManager.inApp = true;
        if(WebelinxAdManager.getInstance() != null)
            WebelinxAdManager.getInstance().setAdManagerListener(this);
        if(BannerHolder == null){
            BannerHolder = findViewById(R.id.adView);
            BannerHolder.removeAllViews();
            if( WebelinxAdManager.getInstance()!= null)
                BannerHolder.addView( WebelinxAdManager.getInstance().getBanner(PremadeEditorActivity.this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        WebelinxAdManager.inApp = false;
        closeKeyboard();
    }

    /**
     * Destroys the banner's AdView before releasing the bitmaps.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(BannerHolder.getChildCount() > 0) {
            AdView adView = (AdView) BannerHolder.getChildAt(0);
            adView.destroy();
        }
        releaseAllBitmaps();
    }

    /**
     * Recycles each bitmap and nulls its field, so a second call skips it. The two Constants
     * bitmaps are static fields, so clearing them here clears them for every screen that reads
     * Constants.
     */
    private void releaseAllBitmaps() {
        if (nativeImage != null) {
            nativeImage.recycle();
            nativeImage = null;
        }
        if (filteredImage != null) {
            filteredImage.recycle();
            filteredImage = null;
        }
        if (filter != null) {
            filter.recycle();
            filter = null;
        }
        if(Constants.NATIVE_BIT != null) {
            Constants.NATIVE_BIT.recycle(); Constants.NATIVE_BIT = null;
        }
        if(Constants.FILTERED_BIT != null) {
            Constants.FILTERED_BIT.recycle(); Constants.FILTERED_BIT = null;
        }
    }


    /**
     * With a manager, an interstitial for the Back placement is tried: if showAd returns false the
     * activity finishes at once, otherwise onInterstitialClose finishes it when the ad closes.
     * Without a manager the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if(WebelinxAdManager.getInstance() != null) {
            if (!WebelinxAdManager.getInstance().showAd(getString(R.string.Back))) {
                finish();
            }
        }
        closeKeyboard();
        if(WebelinxAdManager.getInstance() == null) super.onBackPressed();
    }

    /**
     * Collects every R.drawable field name containing "font_1_" through reflection; the list order
     * is whatever getFields returns, since that array is not sorted.
     */
    private ArrayList<String> getFontList() {
        ArrayList<String> fonts = new ArrayList<>();
        Field[] drawables = R.drawable.class.getFields();
            for (int i = 0; i < drawables.length; i++) {
                if (drawables[i].getName().contains("font_1_"))
                    fonts.add(drawables[i].getName());
            }
        return fonts;
    }

    /**
     * Counts R.drawable fields whose name contains "pattern_preview_"; eight preview drawables
     * give 8, and the pattern list shows that many items.
     */
    private int getPatternCount() {
        int c = 0;
        Field[] drawables = R.drawable.class.getFields();
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i].getName().contains("pattern_preview_"))
                c ++;
        }

        return c;
    }

    /**
     * Only the first result is read, because every request in this class asks for one permission.
     * A grant resumes the step that asked for it; a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted permission request delivers empty results
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            switch(requestCode) {
                // Storage granted: the gallery picker starts, and its result arrives as
                // REQUEST_GALLERY_CODE.
                case REQUEST_EXTERNAL_STORAGE_CODE :
                    Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickIntent, REQUEST_GALLERY_CODE);
                    break;
                case REQUEST_CAMERA_CODE :
                    openCamera();
                    break;
                // Share granted: the Finish interstitial is tried, and saveImage runs either now
                // or from onInterstitialClose.
                case REQUEST_SHARE_CODE:
                    if(WebelinxAdManager.getInstance() != null) {
                        if (!WebelinxAdManager.getInstance().showAd(getString(R.string.Finish))) {
                            saveImage();
                        }
                    }
            }

    }

    /**
     * Finds the views, inflates the poster layout and wires the listeners; texts and images are
     * created later, by initRest.
     */
    public void initViews() {
        realRoot = findViewById(R.id.realRoot);
        mask = Constants.getInstance().getMask();

        preview = findViewById(R.id.previewEdit);
        root = findViewById(R.id.rootPreview);
        rootEditor = findViewById(R.id.rootEditor);
        LayoutInflater inflater = LayoutInflater.from(this);

        try {
            // mask.lid is the poster's layout id; a null mask throws here and the catch calls
            // finish().
            preview = inflater.inflate(mask.lid, root);
        }catch (java.lang.NullPointerException e){
            finish();
        }

        // The canvas is looked up inside the inflated poster, not in the activity's own layout.
        canvas = preview.findViewById(R.id.canvas);

        addPhoto = findViewById(R.id.addImage); addPhoto.setOnClickListener(imageClickListener);

        filterButton = findViewById(R.id.filterEdit); filterButton.setOnClickListener(this);
        delete = findViewById(R.id.deleteAll); delete.setOnClickListener(this);
        // The filter overlay stays visible; the filter picker and maskFromDB give it a drawable at
        // alpha 51 of 255 (20%), and saveImage draws it over the captured poster.
        filterLay = findViewById(R.id.filterEditor); filterLay.setVisibility(View.VISIBLE);
        BannerHolder = findViewById(R.id.adView);

        addText = findViewById(R.id.addText);
        addText.setOnClickListener(this);

        back = findViewById(R.id.backEdit); back.setOnClickListener(this);
        saveShare = findViewById(R.id.saveEdit); saveShare.setOnClickListener(this);

        // The mask footer is made visible in initRest, where textOptions is hidden.
        maskOptions = findViewById(R.id.startFooter);
        maxFooter = findViewById(R.id.maxFooter);

        addSticker = findViewById(R.id.addSticker); addSticker.setOnClickListener(this);

        progress = findViewById(R.id.progressEditor); pb = findViewById(R.id.progressBar); progress.setVisibility(View.GONE);

        textOptions = findViewById(R.id.textFooter);

        fontColor = findViewById(R.id.textColor); fontColor.setOnClickListener(textClickListener);
        fontPattern = findViewById(R.id.textPattern); fontPattern.setOnClickListener(textClickListener);
        fontOpacity = findViewById(R.id.textOpacity); fontOpacity.setOnClickListener(textClickListener);
        textFont = findViewById(R.id.textFont); textFont.setOnClickListener(textClickListener);
        textControls = findViewById(R.id.textControls); textControls.setOnClickListener(textClickListener);

        fontShadowSB = findViewById(R.id.fontShadowP); fontOpacitySB = findViewById(R.id.fontOpacityP);
        fontList = findViewById(R.id.fontList);
        patternList = findViewById(R.id.patternList);
        colorList = findViewById(R.id.colorList);
        textAllOptions = findViewById(R.id.optionsFooter); oppFooter = findViewById(R.id.opacityOptionsEd);

        // Default font list shown before any text tool is chosen; its click handler matches the
        // one in textClickListener and addText.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        fontList.setLayoutManager(mLayoutManager);
        fa = new FontAdapter(getApplicationContext(), getFontList(), new FontAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String item) {

                String name = "aApollo.ttf";
                for(int s = 0; s < Constants.getInstance().getFonts().size(); s ++){
                    if(item.equals(Constants.getInstance().getFonts().get(s).getName())) name = Constants.getInstance().getFonts().get(s).getFile();
                }

                if(currentText != null) {
                    currentText.setFont(name);
                    currentText.invalidate();
                }
            }
        });

        fontList.setAdapter(fa);


        seekOpacity = findViewById(R.id.seekBarOop); seekShadow = findViewById(R.id.seekBarShad);
        // setProgress is called before the listener is attached, so this initial 40 changes no
        // text.
        seekOpacity.setMax(100); seekOpacity.setProgress(40);
        seekOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                if(currentText != null) {

                    // Progress maps linearly to alpha while the text's red, green and blue stay as
                    // they are: 40 gives 0.4 * 255 = 102, and 100 gives 255. The color number is
                    // kept, so a save still records the same color_num.
                    float ratio = (float) i / 100f; int alpha = (int) (255f * ratio);
                    int color = Color.argb(alpha, Color.red(currentText.getTextColor()), Color.green(currentText.getTextColor()), Color.blue(currentText.getTextColor()));
                    currentText.setColor(color, currentText.getColorNum());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The shadow level goes straight to setShadow; saving stores it as radius level / 10 and
        // both offsets level / 33.
        seekShadow.setMax(100); seekShadow.setProgress(40);
        seekShadow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if(currentText != null)
                    currentText.setShadow(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });




        container = findViewById(R.id.container);
        footers = findViewById(R.id.footers);

        hidden = findViewById(R.id.hiddenEdit);
        if(hidden != null) hiddenEditParams = hidden.getLayoutParams();
        // Starts true; openKeyboard sets it to false.
        keyOrMask = true;

        currentAll = 0;
        aCenter = findViewById(R.id.aCenterp); aLeft = findViewById(R.id.aLeftp); aRight = findViewById(R.id.aRightp);
        normal = findViewById(R.id.normalTextp); bold = findViewById(R.id.boldTextp); italic = findViewById(R.id.italicTextp); underline = findViewById(R.id.underlineTextp);

        // These buttons get their own listeners using the same gravity and style codes as the
        // matching cases in textClickListener, so a change to one set should be made to the other.
        aCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(currentText != null)
                    currentText.setGravity(2);
            }
        });
        aLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(currentText != null)
                    currentText.setGravity(0);
            }
        });
        aRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(currentText != null)
                    currentText.setGravity(1);
            }
        });
        normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(currentText != null)
                    currentText.setStyle(0, false, false);
            }
        });
        bold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentText != null) {
                    if (currentText.bOn) {
                        if (currentText.iOn)
                            currentText.setStyle(2, true, true);
                        else
                            currentText.setStyle(2, true, false);
                        currentText.bOn = false;
                    } else {
                        if (currentText.iOn)
                            currentText.setStyle(2, false, true);
                        else
                            currentText.setStyle(2, false, false);
                        currentText.bOn = true;
                    }
                }
            }
        });
        italic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentText != null) {
                    if (currentText.iOn) {
                        if (currentText.bOn)
                            currentText.setStyle(1, true, true);
                        else
                            currentText.setStyle(1, true, false);
                        currentText.iOn = false;
                    } else {
                        if (currentText.bOn)
                            currentText.setStyle(1, false, true);
                        else
                            currentText.setStyle(1, false, false);
                        currentText.iOn = true;
                    }
                }
            }
        });
        underline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(currentText != null) {
                    if(currentText.uOn) {
                        currentText.setStyle(3, true, false);
                        currentText.uOn = false;
                    } else {
                        currentText.setStyle(3, false, false);
                        currentText.uOn = true;
                    }
                }
            }
        });
    }

    /**
     * Reads a static int field by name from a generated R class: getResId("textView2", R.id.class)
     * gives the id of textView2. An unknown name prints the stack trace and returns -1, and
     * findViewById(-1) returns null.
     */
    public static int getResId(String variableName, Class<?> c) {
        try {
            Field idField = c.getDeclaredField(variableName);
            // For a static field getInt ignores its object argument, so passing the Field itself
            // works.
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    ImageArea imageArea;

    /**
     * Focuses the sticker's hidden EditText so typed characters reach it, forces the soft keyboard
     * up, shows the text footer and clears keyOrMask.
     */
    public void openKeyboard(EditText hidden) {

        hidden.setFocusable(true);
        hidden.setFocusableInTouchMode(true);
        hidden.requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        textOptions.setVisibility(View.VISIBLE);
        keyOrMask = false;
    }

    public void startNewActivity(Intent intent, int request_code) {
        startActivityForResult(intent, request_code);
    }

    /**
     * A stored URI is loaded by Glide asynchronously and setNativeImage runs when the bitmap is
     * ready; a stored resource id is decoded immediately. So URI images can join imageArea after
     * resource images, in the order their loads finish, and updateDB pairs imageArea.images with
     * picturesFromDB by that position.
     */
    private void makeBitmaps(final ImageDB image) {

        if (image.getStringUri() != null) {

            Glide.with(PremadeEditorActivity.this)
                    .asBitmap()
                    .load(image.getStringUri())
                    .into(new CustomTarget<Bitmap>() {
                        // Sets the shared field and then processes it in the same call, so one
                        // load's bitmap cannot be taken up by another.
                        @Override public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            nativeImage = resource;
                            setNativeImage(image);
                        }
                        @Override public void onLoadCleared(@Nullable Drawable placeholder) {}
                    });
        } else {
            nativeImage = BitmapFactory.decodeResource(getResources(), image.getResId());
            setNativeImage(image);
        }
    }

    /**
     * Scales so the shorter side equals displayWidth, keeping the aspect ratio. On a 1080-wide
     * portrait screen a 2000x1000 picture (ratio 2.0) becomes 2160x1080, and a 1000x1500 picture
     * becomes 1080x1620. The false argument turns bilinear filtering off.
     */
    private void setNativeImage(ImageDB image) {
        getMetrics(getResources());
        if (nativeImage.getWidth() > nativeImage.getHeight()) {
            float ratio = (float) nativeImage.getWidth() / (float) nativeImage.getHeight();
            nativeImage = Bitmap.createScaledBitmap(nativeImage, (int) ((float) displayWidth * ratio), displayWidth, false);
        } else {
            float ratio = (float) nativeImage.getHeight() / (float) nativeImage.getWidth();
            nativeImage = Bitmap.createScaledBitmap(nativeImage, displayWidth, (int) ((float) displayWidth * ratio), false);
        }
        // The scaled bitmap is passed for both bitmap arguments; mask.pictures then refers to
        // imageArea itself.
        imageArea.addImageFromDB(image, nativeImage, nativeImage, null);
        mask.pictures = imageArea;
        imageArea.invalidate();
    }

    /**
     * Rebuilds a stored poster: the filter overlay, each stored picture in imageArea, and each
     * stored text as a new StickerTextView with its hidden field and listeners. Rows are read
     * through MainActivity.appDB by the ids in mask.picturesFromDB and mask.textsFromDB.
     */
    public void maskFromDB() {

        // Clears existing text stickers from the layout before the stored ones are rebuilt below,
        // from the last child down so that no removal skips the next sticker.
        for (int i = canvas.getChildCount() - 1; i >= 0; i--) {
            View view = canvas.getChildAt(i);
            if (view instanceof StickerTextView) {
                canvas.removeView(view);
            }
        }
        // filterType2 holds a drawable id, or -1 for none; the stored filter is shown at alpha 51,
        // like a freshly picked one.
        if(mask.filterType2 != -1) {
            Drawable image = getResources().getDrawable(mask.filterType2);
            image.setAlpha(51);
            filterLay.setImageDrawable(image);
        }
        if(mask.picturesFromDB.size() > 0) {

            // The image area is found by its id name "imageArea" inside the inflated poster, in
            // both branches.
            int imageAreaId = getResId("imageArea", R.id.class);
            imageArea = preview.findViewById(imageAreaId);

            for (int i = 0; i < mask.picturesFromDB.size(); i++) {
                // Ids are stored as strings; Integer.valueOf throws on an entry that is not a
                // number.
                int k = Integer.valueOf(mask.picturesFromDB.get(i)); final ImageDB current1 = MainActivity.appDB.imageDBDAO().findByID(k);
                makeBitmaps(current1);
            }
        } else {

            int imageAreaId = getResId("imageArea", R.id.class);
            imageArea = preview.findViewById(imageAreaId);
        }

        for(int i = 0; i < mask.textsFromDB.size(); i ++) {

            int ti = Integer.valueOf(mask.textsFromDB.get(i));
            final StickerTextView text = new StickerTextView(getApplicationContext());

            TextDB dbText = MainActivity.appDB.textDBDAO().findByID(ti);

            text.setName(dbText.getName());
            text.setClickable(true);
            // The rotation comes before the text and style are applied.
            if(is34)
                text.rotate();
            text.setText(dbText.getText());
            // A pattern number above 0 loads the drawable "pattern_N"; otherwise color_num indexes
            // Constants' color list and must lie inside it.
            if(dbText.getPattern_num() > 0) {
                String drawableName = "pattern_" + dbText.getPattern_num();
                int resId = getResources().getIdentifier(drawableName, "drawable", getPackageName());
                Bitmap patternBitmap = BitmapFactory.decodeResource(getResources(), resId);
                text.setTextPattern(patternBitmap, dbText.getPattern_num());
            } else {
                text.setColor(Constants.getInstance().getColors().get(dbText.getColor_num()), dbText.getColor_num());
            }
            // Inverse of the "* 2.1" applied when saving. The int cast on save truncates, so 32 is
            // stored as 67 and rounds back to 32.
            text.setTextSize(Math.round(dbText.getSize() / 2.1));
            // Same gravity codes as the alignment buttons: 0 left, 1 right, 2 center.
            text.setGravity(dbText.getAlign());
            text.setFont(dbText.getFont());
            // Bold with italic, bold, or italic, then underline, as the style buttons set them.
            if(dbText.isBold()) text.setStyle(2, false, dbText.isItalic()); else if(dbText.isItalic()) text.setStyle(1, false, false);
            if(dbText.isUnderline()) text.setStyle(3, false, false);
            // Flags are copied after the styles are applied, so the style buttons toggle from the
            // stored state.
            text.bOn = dbText.isBold(); text.iOn = dbText.isItalic(); text.uOn = dbText.isUnderline();

            // The text row stores the id of its shadow row; the shadow level comes back from the
            // offset, because the radius is truncated to an integer.
            ShadowDB s = MainActivity.appDB.shadowDBDAO().findByID(dbText.getShadow());
            // Inverse of the "/ 33f" applied to the shadow level's offsets when saving. A level of
            // 94 is stored as radius 9 and offsets of about 2.85, and loads back as 94.
            text.setShadow(Math.round(s.getDx() * 33));

            // Transparent text keeps the hidden field's content from showing; it is added to
            // canvas before its sticker, so in child order each field comes before its sticker.
            final EditText hidden = new EditText(PremadeEditorActivity.this); hidden.setTextColor(Color.TRANSPARENT);

            if(hiddenEditParams != null) hidden.setLayoutParams(hiddenEditParams);
            canvas.addView(hidden);

            // Each tap focuses this sticker's own field and attaches a watcher to it. The watcher
            // writes only while this sticker is currentText and the new text is not empty, so
            // deleting every character leaves the sticker's last text in place.
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openKeyboard(hidden);

                    TextWatcher myTextWatcher = new TextWatcher() {
                        public void afterTextChanged(Editable rawText) {}
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                        public void onTextChanged(CharSequence newText, int start, int before, int count) {
                            if(text == currentText && newText.length() != 0) {
                                text.setText(String.valueOf(newText));
                                text.invalidate();
                            }
                        }
                    };
                    hidden.addTextChangedListener(myTextWatcher);
                    currentText = text;
                    // "textView3" gives 3 - 1 = 2; a name without a number after "textView" makes
                    // Integer.valueOf throw.
                    currentTextNum = Integer.valueOf(text.getName().replace("textView", "")) - 1;
                    // Raises ct's flag; the listener set on ct in initRest hides the colors of
                    // every text and shows currentText's when it runs with the flag true.
                    ct.setCl(true);
                }
            });
            text.setEditor(hidden);
            // Removes this sticker and its hidden field from canvas, then rebuilds mask.texts from
            // the remaining StickerTextView children, so the list follows canvas child order.
            text.getStickerView().getIv_delete().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    canvas.removeView(text.getEditor());
                    canvas.removeView(text);
                    canvas.invalidate();
                    mask.texts = new ArrayList<>();
                    for (int i = 0; i < canvas.getChildCount(); i++) {
                        View view = canvas.getChildAt(i);
                        if (view instanceof StickerTextView)
                            mask.texts.add((StickerTextView) view);
                    }
                }
            });
            // Focus alone also makes this sticker current, without opening the keyboard.
            text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus) {
                        currentText = text; currentTextNum = Integer.valueOf(text.getName().replace("textView", "")) - 1;
                        ct.setCl(true);
                    }
                }
            });
            // mask.texts gains the rebuilt stickers in stored order; the saves later rebuild that
            // list from canvas children, which keeps the same order.
            mask.texts.add(text);
            canvas.addView(text);
            text.setPosition(dbText);
            canvas.invalidate();
        }
    }

    /**
     * In landscape displayWidth is the longer side, otherwise the shorter. A 1080x2340 display
     * gives displayWidth 1080 and displayHeight 2340 in portrait, and the reverse in landscape.
     */
    private void getMetrics(Resources r) {
        final DisplayMetrics displayMetrics = r.getDisplayMetrics();

        displayWidth = (r.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels) : Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        displayHeight = (r.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) : Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }



    /**
     * For a new poster the layout already holds stickers with ids textView1..textViewN, N being
     * the size of mask.texts on entry. Each is found by name, given a default hint, white color
     * number 0, a hidden field and the same listeners as in maskFromDB, and then takes the place
     * of entry i in mask.texts.
     */
    public void maskFromID() {
        try {

            // Any NullPointerException, such as a missing textViewN id making findViewById return
            // null, ends the loop and skips the imageArea lookup below, leaving imageArea null.
            for(int i = 0; i < mask.texts.size(); i ++) {
                String name = "textView" + String.valueOf(i + 1);
                final StickerTextView text = findViewById(getResId(name, R.id.class));
                text.setName(name); text.setClickable(true);
                text.setHint("Write Your Text here!!!");
                text.setColor(Color.WHITE, 0);

                ViewGroup.LayoutParams lParam = text.getStickerView().getLayoutParams();
                // Integer division: a sticker 300 high gets size 60, and 302 high also gets 60.
                text.setTextSize(lParam.height/5);
                text.getStickerView().setLayoutParams(lParam);
                text.getStickerView().postInvalidate();
                text.getStickerView().requestLayout();

                // Same hidden field setup as in maskFromDB: transparent text, the layout's
                // hiddenEdit params, added to canvas before the listeners are set.
                final EditText hidden = new EditText(PremadeEditorActivity.this); hidden.setTextColor(Color.TRANSPARENT);
                if(hiddenEditParams != null) hidden.setLayoutParams(hiddenEditParams);
                canvas.addView(hidden);

                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        openKeyboard(hidden);

                        TextWatcher myTextWatcher = new TextWatcher() {
                            public void afterTextChanged(Editable rawText) {}
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                            public void onTextChanged(CharSequence newText, int start, int before, int count) {
                                if(text == currentText && newText.length() != 0) {
                                    text.setText(String.valueOf(newText));
                                    text.invalidate();
                                }
                            }
                        };

                        hidden.addTextChangedListener(myTextWatcher);
                        currentText = text;
                        currentTextNum = Integer.valueOf(text.getName().replace("textView", "")) - 1;
                        ct.setCl(true);
                    }
                });
                text.setEditor(hidden);
                text.getStickerView().getIv_delete().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        canvas.removeView(text.getEditor());
                        canvas.removeView(text);
                        canvas.invalidate();

                        mask.texts = new ArrayList<>();
                        for(int i = 0; i < canvas.getChildCount(); i ++) {
                            View v = canvas.getChildAt(i);
                            if(v instanceof StickerTextView)
                                mask.texts.add((StickerTextView)v);
                        }
                    }
                });

                text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(hasFocus) {
                            currentText = text;
                            currentTextNum = Integer.valueOf(text.getName().replace("textView", "")) - 1;
                            ct.setCl(true);
                        }
                    }
                });
                // add(i, text) followed by remove(i + 1) swaps entry i for the found view and
                // keeps the list's size and order.
                mask.texts.add(i, text); mask.texts.remove(i + 1);
            }

            int imageAreaId = getResId("imageArea", R.id.class);
            imageArea = preview.findViewById(imageAreaId);
        } catch (NullPointerException e) { e.printStackTrace(); }

        // 2 is the center code this class passes to setGravity.
        aligment = 2;
    }

    /**
     * A new poster takes its texts from the layout and sets newOrEdit so picked images are added;
     * a stored poster keeps its row id for updateDB and is rebuilt from the database.
     */
    private void initRest() {

        if(!MainActivity.fromCreations) {
            maskFromID();

            Constants.newOrEdit = true;
        }
        else {
            // Captured before maskFromDB so updateDB rewrites the same mask row later.
            id_mask_upd = mask.idFromDB;
            maskFromDB();
        }
        maskOptions.setVisibility(View.VISIBLE); textOptions.setVisibility(View.GONE);

        editImage = false;keyboardUp = false;
        // ct is created only after the stickers exist, but their listeners read ct only when
        // tapped or focused, by which time it is set.
        ct = new CustomChangeListener(); ct.setListener(new CustomChangeListener.ChangeListener() {
            @Override
            public void onChange() {
                if(ct.isCl()) {

                    for(int i = 0; i < mask.texts.size(); i ++)
                        mask.texts.get(i).hideColors();

                    // Every setCl(true) in this class sets currentText first, so it is non-null
                    // here.
                    currentText.showColors();
                }
            }
        });
    }

    private void closeKeyboard() {

        // Only records the state; hiding the keyboard uses the window token of the focused view,
        // or of a throwaway view.
        keyboardUp = false;
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Find the currently focused view, so we can grab the correct window token from it.
        View view = getCurrentFocus();

        // If no view currently has focus, create a new one, just so we can grab a window token from it.
        if (view == null)
            view = new View(this);

        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Swaps the selected image for one loaded from uri, passing the old image's id to addImage;
     * lookAtLastValues is set before the removal.
     */
    private void replaceImage(Image i, Uri uri) {
        ImageArea.lookAtLastValues = true;
        imageArea.removeSelected();
        imageArea.addImage(i.id, uri, null);
        imageArea.invalidate();
    }

    /**
     * Same swap as replaceImage, but the new image comes from a drawable resource id.
     */
    private void replaceSticker(Image i, int sticker) {
        ImageArea.lookAtLastValues = true;
        imageArea.removeSelected();
        imageArea.addImage(i.id, sticker, null);
        imageArea.invalidate();
    }

    /**
     * Set by openCamera before the camera starts and read when REQUEST_CAMERA_CODE returns,
     * because the photo is written to this URI through EXTRA_OUTPUT.
     */
    private Uri cameraUri;
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For all three sources, newOrEdit true adds a new image and false replaces the selected
        // one and then sets newOrEdit back to true, so each replace request covers one pick.
        switch (requestCode) {
            case REQUEST_STICKER_CODE:
                if(resultCode == RESULT_OK) {
                    if(Constants.newOrEdit) {
                        // The sticker picker returns a drawable name; getIdentifier turns it into
                        // a resource id, or 0 when no drawable has that name.
                        String sticker = data.getStringExtra("RESULT_STRING");
                        int rID = getResources().getIdentifier(sticker, "drawable", getPackageName());
                        imageArea.addImage(rID, null);
                        imageArea.invalidate();
                    } else {
                        Image i = imageArea.getSelectedImage();
                        String sticker = data.getStringExtra("RESULT_STRING");
                        replaceSticker(i, getResources().getIdentifier(sticker, "drawable", getPackageName()));
                        imageArea.invalidate();
                        Constants.newOrEdit = true;
                    }
                }
                break;
            case REQUEST_GALLERY_CODE:
                if (resultCode == RESULT_OK) {
                    // A gallery result without a data URI is ignored.
                    if (data.getData() != null) {
                        Uri uri = data.getData();
                        if(Constants.newOrEdit) {
                            imageArea.addImage(uri, null);
                            imageArea.invalidate();
                        }
                        else {
                            Image i = imageArea.getSelectedImage();
                            replaceImage(i, uri);
                            imageArea.invalidate();
                            Constants.newOrEdit = true;
                        }
                        Log.i("TAGTEST", uri.toString());
                    }
                }
                break;
            case REQUEST_CAMERA_CODE :
                if (resultCode == RESULT_OK) {
                    // The camera result is read from cameraUri and not from data.
                    if(Constants.newOrEdit) {
                        imageArea.addImage(cameraUri, null);
                        imageArea.invalidate();
                    }
                    else {
                        Image i = imageArea.getSelectedImage();
                        replaceImage(i, cameraUri);
                        imageArea.invalidate();
                        Constants.newOrEdit = true;
                    }
                }
                break;
        }
    }

    /**
     * The filter grid shows this many items.
     */
    private int getFilterCount() {
        Field[] drawables = R.drawable.class.getFields();

        for (int i = 0; i < drawables.length; i++) {
            drawables[i].getName().contains("effect_");
        }

        // The number of filters is fixed
        return 12;
    }

    /**
     * The back button goes through onBackPressed, so the same Back interstitial logic applies.
     */
    @Override // BUTTONS
    public void onClick(final View view) {

        switch (view.getId()) {
            case R.id.backEdit :
               onBackPressed();
               break;
            case R.id.filterEdit :
                // A dialog with a black background shows the filter grid four items per row; 12
                // filters fill three rows.
                final Dialog d1 = new Dialog(this);
                d1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

                d1.setContentView(R.layout.dialog_color); RecyclerView gList = d1.findViewById(R.id.gallery); gList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4, GridLayoutManager.VERTICAL, false));
                gList.setAdapter(new FilterAdapter(this, getFilterCount(), new FilterAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(String item) {
                        try {
                            // The picked item is a drawable name; getIdentifier returns 0 for a
                            // missing one, getDrawable then throws NotFoundException, and the
                            // catch leaves the dialog open with nothing changed.
                            int rID = getResources().getIdentifier(item, "drawable", getPackageName());
                            Drawable image = getApplicationContext().getResources().getDrawable(rID);
                            // 51 of 255 is 20% opacity, the same as in maskFromDB.
                            image.setAlpha(51);
                            filterLay.setImageDrawable(image);
                            // Remembered for the database. onCreate sets it to -1, or to a
                            // reopened poster's stored filter, and only this picker changes it.
                            Constants.for_db__poster_filter2 = rID;
                            d1.dismiss();
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                })); d1.show();
                break;
            case R.id.deleteAll :
                // textOrImage 0 deletes the current text through its delete handle, which also
                // removes its hidden field and takes it out of mask.texts. The last remaining
                // StickerTextView in child order becomes current, or null if none is left. Any
                // other value deletes the selected image.
                if(Constants.textOrImage == 0) {
                    if(currentText != null) currentText.getIv_delete().performClick();
                    currentText = null;
                    for(int i = 0; i < canvas.getChildCount(); i ++)
                        if(canvas.getChildAt(i) instanceof StickerTextView) {
                            currentText = (StickerTextView) canvas.getChildAt(i);
                        }
                } else {
                    // Any textOrImage value other than 0 removes the image currently selected in
                    // imageArea.
                    imageArea.removeSelected();
                    imageArea.invalidate();
                }
                break;
            // Resets the font strip first. A tap while textOptions is showing only hides it and
            // adds nothing; otherwise a new sticker is made when fewer than five exist, and the
            // footer is shown.
            case R.id.addText : {

                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                fontList.setLayoutManager(mLayoutManager);
                fa = new FontAdapter(getApplicationContext(), getFontList(), new FontAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(String item) {

                        String name = "aApollo.ttf";
                        for(int s = 0; s < Constants.getInstance().getFonts().size(); s ++){
                            if(item.equals(Constants.getInstance().getFonts().get(s).getName())) name = Constants.getInstance().getFonts().get(s).getFile();
                        }
                        if(currentText != null) {
                            currentText.setFont(name);
                            currentText.invalidate();
                        }
                    }
                });

                fontList.setAdapter(fa);

                fontList.setVisibility(View.VISIBLE); colorList.setVisibility(View.GONE); patternList.setVisibility(View.GONE);
                textAllOptions.setVisibility(View.GONE);oppFooter.setVisibility(View.GONE);
                if (textOptions.getVisibility() == View.VISIBLE) {
                    textOptions.setVisibility(View.GONE); break;
                }
                // At most five texts; the new name uses the current count plus one, so with two
                // texts the new sticker is named textView3.
                if(mask.texts.size() < 5) {
                    final StickerTextView title = new StickerTextView(this);
                    title.setName("textView" + String.valueOf(mask.texts.size() + 1));
                    title.setHint("Write Your Text here!!!");
                    title.setColor(Color.WHITE, 0);
                    ViewGroup.LayoutParams lParam = title.getStickerView().getLayoutParams();
                    // Fixed 400x300 box, set on both the layout params and the sticker view's own
                    // w and h, which the saves store; text size is 300 / 5 = 60.
                    lParam.width = 400;
                    lParam.height = 300;
                    title.getStickerView().w = 400;
                    title.getStickerView().h = 300;
                    title.setTextSize(((float)title.getStickerView().h / 5));

                    title.getStickerView().setLayoutParams(lParam);
                    title.getStickerView().postInvalidate();
                    title.getStickerView().requestLayout();
                    // Hidden field set up the same way as for stored and layout stickers.
                    final EditText hidden = new EditText(PremadeEditorActivity.this);
                    hidden.setTextColor(Color.TRANSPARENT);
                    if(hiddenEditParams != null) hidden.setLayoutParams(hiddenEditParams);
                    canvas.addView(hidden);

                    title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            openKeyboard(hidden);

                            TextWatcher myTextWatcher = new TextWatcher() {
                                public void afterTextChanged(Editable rawText) {
                                }

                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                // Unlike the stored and layout stickers, this watcher copies every
                                // change, including an empty field, and does not check
                                // currentText.
                                public void onTextChanged(CharSequence newText, int start, int before, int count) {
                                    title.setText(String.valueOf(newText));
                                    title.invalidate();
                                }
                            };

                            hidden.addTextChangedListener(myTextWatcher);
                        }
                    });
                    title.setEditor(hidden);
                    // Focus makes the sticker current; unlike the stored and layout stickers, its
                    // click handler does not.
                    title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if(hasFocus) {
                                currentText = title;
                                currentTextNum = Integer.valueOf(title.getName().replace("textView", "")) - 1;
                                ct.setCl(true);
                            }
                        }
                    });
                    // Delete handle: removes the sticker and its field, then rebuilds mask.texts
                    // from canvas children, as the other stickers' handles do.
                    title.getStickerView().getIv_delete().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            canvas.removeView(title.getEditor());
                            canvas.removeView(title);
                            canvas.invalidate();

                            mask.texts = new ArrayList<>();
                            for(int i = 0; i < canvas.getChildCount(); i ++) {
                                View v = canvas.getChildAt(i);
                                if(v instanceof StickerTextView)
                                    mask.texts.add((StickerTextView)v);
                            }
                        }
                    });
                    // The new sticker becomes currentText at once, so the footer acts on it before
                    // it is tapped.
                    canvas.addView(title); currentText = title; currentTextNum = Integer.valueOf(title.getName().replace("textView", "")) - 1;
                    ct.setCl(true);
                    mask.texts.add(title);
                } else Toast.makeText(PremadeEditorActivity.this, "Max number of texts is 5!!!", Toast.LENGTH_LONG).show();
                // The footer is shown even when the five-text limit was hit.
                textOptions.setVisibility(View.VISIBLE); break; }
            case R.id.saveEdit :

                // Below Android 10 the storage permission is checked first; without it the request
                // goes out and onRequestPermissionsResult resumes the save when it is granted.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                        && ContextCompat.checkSelfPermission(PremadeEditorActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(PremadeEditorActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_SHARE_CODE);
                    break;
                }
                // showAd returning false means no interstitial is shown and the save runs now;
                // otherwise onInterstitialClose for Finish runs it.
                if (WebelinxAdManager.getInstance() != null) {
                    if (!WebelinxAdManager.getInstance().showAd(getString(R.string.Finish))) {
                        saveImage();
                    }
                }

                break;
            case R.id.addSticker :
                // The sticker picker opens now when no interstitial is shown, or later from
                // onInterstitialClose.
                if(WebelinxAdManager.getInstance() != null) {
                    if (!WebelinxAdManager.getInstance().showAd(getString(R.string.Sticker))) {
                        startActivityForResult(new Intent(PremadeEditorActivity.this, StickerActivity.class), REQUEST_STICKER_CODE);
                    }
                }
                break;
        }
    }

    /**
     * Draws bmp2 over bmp1 at the top-left, unscaled, into a new bitmap of bmp1's size and config;
     * any part of bmp2 beyond those bounds is cut off. Neither input is recycled here.
     */
    private Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, new Matrix(), null);
        return bmOverlay;
    }
    ProgressBar pb;



    /**
     * Set by each successful save. pathName is the content URI string that saveInDB and updateDB
     * store as the mask's save path.
     */
    private Uri shareUri; private String pathName;
    /**
     * Runs the save through AsyncHelper in three steps: onStart prepares the texts, inProgress
     * captures, writes the file and stores the rows, and onFinish restores the texts and opens the
     * finish screen.
     */
    public void saveImage() {
        new AsyncHelper(new IOnAsyncTaskListener() {
            @Override
            public void onStart() {

                // SAVE stays true until onFinish sets it back to false.
                Constants.SAVE = true;

                // hideColors is called on every text before the capture, and onFinish calls
                // showColors again.
                for(int i = 0; i < mask.texts.size(); i ++)
                    mask.texts.get(i).hideColors();

            }


            @Override
            public void inProgress() {
                // The drawing cache is copied to ARGB_8888 so the image survives
                // destroyDrawingCache.
                realRoot.setDrawingCacheEnabled(true); Bitmap b = realRoot.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false); realRoot.destroyDrawingCache();

                // The filter overlay is captured on its own, because its drawable is drawn over
                // the poster here rather than taken from realRoot.
                filterLay.setDrawingCacheEnabled(true);
                Bitmap f = filterLay.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false);
                filterLay.destroyDrawingCache();

                // The overlay is aligned at the top-left and cut to realRoot's size.
                b = overlay(b, f);

                try {

                    // Each save gets its own file in the cache dir. The URI authority
                    // (package name + ".provider") must match the FileProvider declared for the
                    // app, otherwise getUriForFile throws.
                    File file = new File(getCacheDir(), "share" + System.currentTimeMillis() + ".png");

                    FileOutputStream ostream = new FileOutputStream(file);
                    // PNG is lossless, so the quality value 100 has no effect.
                    b.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                    ostream.flush();
                    ostream.close();

                    // The content URI is what FinishActivity receives and what the database stores
                    // as the save path.
                    shareUri = FileProvider.getUriForFile(PremadeEditorActivity.this, getPackageName() + ".provider", file);
                    pathName = shareUri.toString();

                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(PremadeEditorActivity.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                        }
                    });
                    System.out.println(e);
                    // Nothing is saved, and onFinish opens no finish screen.
                    shareUri = null; b.recycle(); b = null;
                    return;
                }

                // A new poster inserts fresh rows; a poster opened from the saved creations
                // updates the rows it was loaded from.
                if(!MainActivity.fromCreations) {
                    saveInDB();
                } else updateDB();
                b.recycle(); b = null;

            }

            @Override
            public void onFinish() {

                // Restores the text colors hidden in onStart, including after a failed save.
                for(int i = 0; i < mask.texts.size(); i ++)
                    mask.texts.get(i).showColors();

                progress.setVisibility(View.GONE); Constants.SAVE = false;

                if(shareUri == null) return;
                // FinishActivity receives the shared file's content URI as a string extra.
                Intent i = new Intent(PremadeEditorActivity.this, FinishActivity.class);
                i.putExtra("FinishImage", shareUri.toString()); startActivity(i);
            }
        });
    }


    /**
     * type 0 checks the mask table, 1 images, 2 texts and 3 shadows. All rows of that table are
     * loaded and the draw is compared against each id; a clash draws again through recursion.
     */
    private int generateID(int type) {
        // Candidate id in the range 0..999998, drawn again while it is taken. Any exception from
        // the DAO yields -1, and the callers skip a row whose id is negative.
        int id = new Random().nextInt(999999);
        try {
            switch(type) {
                case 0 : {
                    List<MaskDB> listM = MainActivity.appDB.maskDBDAO().getAll();
                    int i = 0;
                    // The loop stops at the first row holding the drawn id, so i < size means that
                    // id is already taken: if 5 is drawn and a row with id 5 exists, a new id is
                    // drawn.
                    for(; i < listM.size() && id != listM.get(i).getId(); i ++) {}
                    return i < listM.size() ? generateID(type) : id; }
                case 1 : {
                    List<ImageDB> listI = MainActivity.appDB.imageDBDAO().getAll();
                    int i = 0;
                    for(; i < listI.size() && id != listI.get(i).getId(); i ++) {}
                    return i < listI.size() ? generateID(type) : id; }
                case 2 : {
                    List<TextDB> listT = MainActivity.appDB.textDBDAO().getAll();
                    int i = 0;
                    for(; i < listT.size() && id != listT.get(i).getId(); i ++) {}
                    return i < listT.size() ? generateID(type) : id; }
                case 3 : {
                    List<ShadowDB> listS = MainActivity.appDB.shadowDBDAO().getAll();
                    int i = 0;
                    for(; i < listS.size() && id != listS.get(i).getId(); i ++) {}
                    return i < listS.size() ? generateID(type) : id; }
                default :
                    return generateID(type);
            }
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Rewrites the stored poster: the mask row keeps its id, images and texts are paired with
     * their stored rows by position, and the new id lists replace the old ones on the mask row.
     */
    private void updateDB() {

        ArrayList<String> maskImages = new ArrayList<>(); ArrayList<String> maskTexts = new ArrayList<>();

        // Reads the row saved as id_mask_upd; its color, save path and filter are overwritten.
        MaskDB m = MainActivity.appDB.maskDBDAO().findByID(id_mask_upd);

        m.setColor(mask.colNum); m.setSaveP(pathName);
        m.setFilter2(Constants.for_db__poster_filter2);

        // mask.pictures can be imageArea itself (setNativeImage sets it), so its list is copied
        // before it is replaced.
        mask.pictures.images = new ArrayList<>(imageArea.images);
        for(int i = 0; i < mask.pictures.images.size(); i ++) {
            // Images are paired with stored rows by position: the i-th image in imageArea rewrites
            // the row whose id is the i-th entry of picturesFromDB. Images past the stored ones
            // get new rows.
            boolean added = i >= mask.picturesFromDB.size();
            ImageDB image = added ? new ImageDB() : MainActivity.appDB.imageDBDAO().findByID(Integer.valueOf(mask.picturesFromDB.get(i)));
            // Only images beyond the stored ones receive a generated id.
            if(added) image.setId(generateID(1));

            image.setType(mask.pictures.images.get(i).type);
            image.setCx(mask.pictures.images.get(i).centerX);
            image.setCy(mask.pictures.images.get(i).centerY);
            image.setAngle(mask.pictures.images.get(i).angle);
            image.setMaxX(mask.pictures.images.get(i).maxX);
            image.setMaxY(mask.pictures.images.get(i).maxY);
            image.setMinX(mask.pictures.images.get(i).minX);
            image.setMinY(mask.pictures.images.get(i).minY);
            image.setSx(mask.pictures.images.get(i).scaleX);
            image.setSy(mask.pictures.images.get(i).scaleY);
            image.setW(mask.pictures.images.get(i).width);
            image.setH(mask.pictures.images.get(i).height);
            image.setFn(mask.pictures.images.get(i).filterPosition);
            image.setFo(mask.pictures.images.get(i).filterOppLevel);
            // An image without a URI leaves the stored URI string unchanged on an existing row.
            if (mask.pictures.images.get(i).uri != null) image.setStringUri(mask.pictures.images.get(i).uri.toString());
            image.setResId(mask.pictures.images.get(i).rID);

            // Existing rows are updated in place, and new ones are inserted.
            if(added) MainActivity.appDB.imageDBDAO().insertImage(image); else MainActivity.appDB.imageDBDAO().update(image);

            // The id is recorded in the same position as the image, which keeps the pairing for
            // the next save.
            maskImages.add(String.valueOf(image.getId()));
        }
        m.setPictures(maskImages);

        // Texts are taken from the StickerTextView children of canvas, so deleted stickers are not
        // written.
        mask.texts = new ArrayList<>();
        for(int i = 0; i < canvas.getChildCount(); i ++) {
            View v = canvas.getChildAt(i);
            if(v instanceof StickerTextView)
                mask.texts.add((StickerTextView) v);
        }

        for(int i = 0; i < mask.texts.size(); i ++) {
            // Texts are paired with stored rows by position as well: the i-th StickerTextView
            // child of canvas goes with the i-th id in textsFromDB; texts past them get new rows.
            boolean added = i >= mask.textsFromDB.size();
            TextDB t = added ? new TextDB() : MainActivity.appDB.textDBDAO().findByID(Integer.valueOf(mask.textsFromDB.get(i)));

            t.setId(generateID(2)); t.setName(mask.texts.get(i).getName());
            t.setText(mask.texts.get(i).getText());
            t.setCx(mask.texts.get(i).getStickerView().centerX);
            t.setCy(mask.texts.get(i).getStickerView().centerY);
            t.setAngle(mask.texts.get(i).getStickerView().angle);
            t.setW(mask.texts.get(i).getStickerView().w);
            t.setH(mask.texts.get(i).getStickerView().h);
            t.setRnewx(mask.texts.get(i).getStickerView().rotate_newX);
            t.setRnewy(mask.texts.get(i).getStickerView().rotate_newY);
            t.setRorgx(mask.texts.get(i).getStickerView().rotate_orgX);
            t.setRorgy(mask.texts.get(i).getStickerView().rotate_orgY);
            t.setSorgh(mask.texts.get(i).getStickerView().scale_orgHeight);
            t.setSorgw(mask.texts.get(i).getStickerView().scale_orgWidth);
            t.setSorgx(mask.texts.get(i).getStickerView().scale_orgX);
            t.setSorgy(mask.texts.get(i).getStickerView().scale_orgY);
            t.setMorgx(mask.texts.get(i).getStickerView().move_orgX);
            t.setMorgy(mask.texts.get(i).getStickerView().move_orgY);
            t.setOrgx(mask.texts.get(i).getStickerView().this_orgX);
            t.setOrgy(mask.texts.get(i).getStickerView().this_orgY);
            t.setOffx(mask.texts.get(i).getStickerView().offsetX);
            t.setOffy(mask.texts.get(i).getStickerView().offsetY);
            t.setCux(mask.texts.get(i).getStickerView().getX());
            t.setCuy(mask.texts.get(i).getStickerView().getY());
            // Size is getSizeP times 2.1 and truncated: 60 is stored as 126.
            t.setSize((int)(mask.texts.get(i).getSizeP() * 2.1));
            t.setColor_num(mask.texts.get(i).getColorNum());
            t.setPattern_num(mask.texts.get(i).getPatternNum());
            t.setAlign(mask.texts.get(i).getGravity());
            t.setFont(mask.texts.get(i).getTypeFace());
            t.setUnderline(mask.texts.get(i).uOn); t.setItalic(mask.texts.get(i).iOn); t.setBold(mask.texts.get(i).bOn);

            // A stored text reuses the shadow row its TextDB row points to; a new text gets a
            // fresh black shadow row.
            ShadowDB s = added ? new ShadowDB() : MainActivity.appDB.shadowDBDAO().findByID(t.getShadow());
            if(added) { s.setId(generateID(3)); s.setColor(Color.BLACK); }

            // Radius is the shadow level divided by 10, and both offsets are the level divided by
            // 33. A level of 40 gives radius 4 and offsets of about 1.21. maskFromDB reads the
            // level back from the offset.
            s.setRadius(mask.texts.get(i).getShadowP() / 10); s.setDx(mask.texts.get(i).getShadowP() / 33f); s.setDy(mask.texts.get(i).getShadowP() / 33f);

            if(added) MainActivity.appDB.shadowDBDAO().insertShadow(s); else MainActivity.appDB.shadowDBDAO().update(s);

            // Links the text row to its shadow row by id.
            t.setShadow(s.getId());

            if(added) MainActivity.appDB.textDBDAO().insertText(t); else MainActivity.appDB.textDBDAO().update(t);

            maskTexts.add(String.valueOf(t.getId()));
        }

        // The mask row is written last, holding the image and text ids gathered above.
        m.setTexts(maskTexts); MainActivity.appDB.maskDBDAO().update(m);
        // A second save from this screen pairs with the ids just written.
        mask.picturesFromDB = maskImages; mask.textsFromDB = maskTexts;
    }

    /**
     * Inserts a new poster: a MaskDB row, one ImageDB row per image, and one TextDB row with its
     * own ShadowDB row per text, each with an id from generateID. The mask row goes in last with
     * the others' ids as strings.
     */
    private void saveInDB() {

        // The layout name swaps "poster" for "mask" in the poster's name: "poster12" gives
        // "mask12".
        try { ArrayList<String> maskImages = new ArrayList<>(); ArrayList<String> maskTexts = new ArrayList<>(); MaskDB m = new MaskDB(); String realName = mask.name.replace("poster", "mask");
            // An id of -1 (a DAO failure in generateID) skips the whole save without a message.
            m.setId(generateID(0));

            if(m.getId() > -1) {

                m.setName(mask.name); m.setLayout(realName); m.setType(mask.type);
                m.setColor(mask.colNum);
                m.setThumbP(mask.thumbName); m.setPreviewP(mask.previewName);
                m.setSaveP(pathName);
                m.setFilter2(Constants.for_db__poster_filter2);

                // Copies the list so the loop below does not iterate over imageArea's own list;
                // null entries are skipped.
                mask.pictures.images = new ArrayList<>(); mask.pictures.images.addAll(imageArea.images);
                for(int i = 0; i < mask.pictures.images.size(); i ++)
                    if(mask.pictures.images.get(i) != null) {
                        ImageDB image = new ImageDB();

                        // An image whose id comes back -1 is left out of the mask's picture list.
                        image.setId(generateID(1));
                        if(image.getId() > -1) {
                            image.setName(mask.pictures.name);
                            image.setType(mask.pictures.images.get(i).type);
                            image.setCx(mask.pictures.images.get(i).centerX);
                            image.setCy(mask.pictures.images.get(i).centerY);
                            image.setAngle(mask.pictures.images.get(i).angle);
                            image.setMaxX(mask.pictures.images.get(i).maxX);
                            image.setMaxY(mask.pictures.images.get(i).maxY);
                            image.setMinX(mask.pictures.images.get(i).minX);
                            image.setMinY(mask.pictures.images.get(i).minY);
                            image.setSx(mask.pictures.images.get(i).scaleX);
                            image.setSy(mask.pictures.images.get(i).scaleY);
                            image.setW(mask.pictures.images.get(i).width);
                            image.setH(mask.pictures.images.get(i).height);
                            image.setFn(mask.pictures.images.get(i).filterPosition);
                            image.setFo(mask.pictures.images.get(i).filterOppLevel);
                            if (mask.pictures.images.get(i).uri != null) {
                                image.setStringUri(mask.pictures.images.get(i).uri.toString());
                            }
                            image.setResId(mask.pictures.images.get(i).rID);

                            MainActivity.appDB.imageDBDAO().insertImage(image);

                            maskImages.add(String.valueOf(image.getId()));
                        }
                    }

                // Texts are taken from canvas children so the rows follow child order, which
                // maskFromDB later rebuilds in the same order.
                mask.texts = new ArrayList<>();
                for(int i = 0; i < canvas.getChildCount(); i ++) {
                    View v = canvas.getChildAt(i);
                    if(v instanceof StickerTextView)
                        mask.texts.add((StickerTextView) v);
                }
                m.setPictures(maskImages);

                // A text whose id comes back -1 is skipped with no row and no entry in maskTexts.
                for(int i = 0; i < mask.texts.size(); i ++) {
                    TextDB t = new TextDB();

                    t.setId(generateID(2));
                    if(t.getId() > -1) {
                        t.setName(mask.texts.get(i).getName());
                        t.setText(mask.texts.get(i).getText());
                        t.setCx(mask.texts.get(i).getStickerView().centerX);
                        t.setCy(mask.texts.get(i).getStickerView().centerY);
                        t.setAngle(mask.texts.get(i).getStickerView().angle);
                        t.setW(mask.texts.get(i).getStickerView().w);
                        t.setH(mask.texts.get(i).getStickerView().h);
                        t.setRnewx(mask.texts.get(i).getStickerView().rotate_newX);
                        t.setRnewy(mask.texts.get(i).getStickerView().rotate_newY);
                        t.setRorgx(mask.texts.get(i).getStickerView().rotate_orgX);
                        t.setRorgy(mask.texts.get(i).getStickerView().rotate_orgY);
                        t.setSorgh(mask.texts.get(i).getStickerView().scale_orgHeight);
                        t.setSorgw(mask.texts.get(i).getStickerView().scale_orgWidth);
                        t.setSorgx(mask.texts.get(i).getStickerView().scale_orgX);
                        t.setSorgy(mask.texts.get(i).getStickerView().scale_orgY);
                        t.setMorgx(mask.texts.get(i).getStickerView().move_orgX);
                        t.setMorgy(mask.texts.get(i).getStickerView().move_orgY);
                        t.setOrgx(mask.texts.get(i).getStickerView().this_orgX);
                        t.setOrgy(mask.texts.get(i).getStickerView().this_orgY);
                        t.setOffx(mask.texts.get(i).getStickerView().offsetX);
                        t.setOffy(mask.texts.get(i).getStickerView().offsetY);
                        t.setCux(mask.texts.get(i).getStickerView().getX());
                        t.setCuy(mask.texts.get(i).getStickerView().getY());
                        // Size is truncated after scaling by 2.1; maskFromDB divides by 2.1 and
                        // rounds to get it back.
                        t.setSize((int) (mask.texts.get(i).getSizeP() * 2.1));
                        t.setColor_num(mask.texts.get(i).getColorNum());
                        t.setPattern_num(mask.texts.get(i).getPatternNum());
                        t.setAlign(mask.texts.get(i).getGravity());
                        t.setFont(mask.texts.get(i).getTypeFace());
                        t.setUnderline(mask.texts.get(i).uOn);
                        t.setItalic(mask.texts.get(i).iOn);
                        t.setBold(mask.texts.get(i).bOn);

                        ShadowDB s = new ShadowDB();
                        // When the shadow id comes back -1 the text row is still inserted, just
                        // without its shadow id set.
                        s.setId(generateID(3));
                        if(s.getId() > -1) {
                            s.setColor(Color.BLACK);
                            s.setRadius(mask.texts.get(i).getShadowP() / 10);
                            s.setDx(mask.texts.get(i).getShadowP() / 33f);
                            s.setDy(mask.texts.get(i).getShadowP() / 33f);

                            MainActivity.appDB.shadowDBDAO().insertShadow(s);

                            t.setShadow(s.getId());

                        }
                        // The text row is inserted after its shadow row, so the id it refers to
                        // already exists.
                        MainActivity.appDB.textDBDAO().insertText(t);
                        maskTexts.add(String.valueOf(t.getId()));
                    }
                }

                m.setTexts(maskTexts);
                // The mask row is inserted only after every image and text row it names.
                MainActivity.appDB.maskDBDAO().insertMask(m);
            }

        } catch (Exception e) {
            // Any exception during the inserts ends the save with this message; rows inserted
            // before the failure stay in the table. saveInDB runs in the background step of the
            // save, so the toast is posted.
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(PremadeEditorActivity.this, "Failed to save to DB", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    //----------------------------- ADS PART -------------------------------------

    @Override
    public void onInterstitialShow(String advert) {

    }

    /**
     * Resumes the action whose placement the closed ad was for, matched against the same string
     * resources passed to showAd.
     */
    @Override
    public void onInterstitialClose(String advert) {
        // The Back, Sticker and Finish placements each continue what onBackPressed, the addSticker
        // button and the save path started.
        if(advert.equalsIgnoreCase(getString(R.string.Back))) {
            finish();
        }
        if(advert.equalsIgnoreCase(getString(R.string.Sticker))) {
            startActivityForResult(new Intent(PremadeEditorActivity.this, StickerActivity.class), REQUEST_STICKER_CODE);
        }
        if(advert.equalsIgnoreCase(getString(R.string.Finish))) {
            saveImage();
        }
    }

    /**
     * Shows the banner holder once a banner loads and hides it when loading fails.
     */
    @Override
    public void onBannerLoaded() {
        if(BannerHolder != null) {
            BannerHolder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBannerFailedToLoad() {
        if(BannerHolder != null) {
            BannerHolder.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBannerClicked() {
        //Reload once
        if(BannerHolder.getChildCount() > 0) {
            // Child 0 is the AdView that initBannerAM or an earlier reload added; it is destroyed
            // before the holder is cleared.
            AdView adView = (AdView) BannerHolder.getChildAt(0);
            adView.destroy();

            // A fresh banner replaces the clicked one only when a manager exists.
            BannerHolder.removeAllViews();
            if(WebelinxAdManager.getInstance() != null){
                BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(PremadeEditorActivity.this));
            }
        }
    }

    @Override
    public void onNativeLoaded(UnifiedNativeAd nativeAd) {

    }

    @Override
    public void onNativeClicked() {

    }


    /**
     * Starts the camera only when some app handles ACTION_IMAGE_CAPTURE and the photo file could
     * be created; when file creation throws, nothing starts. The FileProvider authority matches
     * the one used in saveImage.
     */
    private void openCamera(){
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without a camera app nothing happens and the user sees no message.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (photoFile != null) {
                // The content URI of the new file goes to the camera app as EXTRA_OUTPUT, and
                // onActivityResult reads it back from cameraUri.
                cameraUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", photoFile);
                grantUriPermission(getPackageName(), cameraUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                startActivityForResult(takePictureIntent, REQUEST_CAMERA_CODE);
            }
        }
    }

    /**
     * Creates an empty file named JPEG_, then a yyyyMMdd_HHmmss stamp, then digits chosen by
     * createTempFile, ending in .jpg, directly in getFilesDir.
     */
    private File createImageFile() throws IOException{
        @SuppressLint("SimpleDateFormat")
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        String imageFileName = "JPEG_" + timeStamp + "_";


        File f = new File(this.getFilesDir(), getPackageName());
        if (!f.exists()) {
            f.mkdir();
        }

        // createTempFile adds its own digits between prefix and suffix, so two calls within the
        // same second still give different files.
        File image = File.createTempFile(imageFileName, ".jpg", this.getFilesDir());

        return image;
    }


}
