/*
 * Lets the user build a poster in the preview area and then saves it as a PNG file plus database
 * records. A poster has a background, an overlay filter, pictures and stickers kept by imageArea,
 * and text stickers, each paired with an invisible EditText in preview. onCreate wires the views
 * and, for a poster reopened from saved creations, rebuilds everything from the stored record ids.
 * onClick drives the toolbar and text-style buttons. Gallery, camera, sticker and background
 * pickers return through onActivityResult, and permission prompts resume in
 * onRequestPermissionsResult. Saving passes through the ad manager's interstitial, then saveImage
 * writes the file and either inserts new records with saveMask or rewrites stored ones with
 * updateMask.
 */
package com.example.Poster_v1;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Serves as the click listener for every button registered in initViews and as the ad manager's
 * listener. An interstitial that closes therefore comes back to onInterstitialClose, which
 * finishes the action that showed it.
 */
public class EditorActivity extends AppCompatActivity implements WebelinxAdManager.AdManagerListener, View.OnClickListener {

    /**
     * The text sticker that the style, alignment, font, color, pattern, opacity and shadow
     * controls act on. It is null until a text is added, clicked or focused, and each of those
     * handlers null-checks it before use.
     */
    StickerTextView currentSTV;
    ConstraintLayout root,rootPreview;
    ImageView back,
            save,
            edit,
            camera,
            text,
            color,
            filter,
            delete,
            sticker,
            textControls,
            controls,
            opacity,
            textPattern,
            textColor,
            filterLay,
            fNormal,
            fBold,
            fItalic,
            fUnderline,
            aCenter,
            aLeft,
            aRight;

    SeekBar shadowSB, oppSB;

    RelativeLayout BannerHolder,
            progress,
            maxFooter,
            colorOptions,
            filterOptions,
            oppOptions,
            pattOptions,
            textOptions,
            controlsFooter,
            textStyle;

    RecyclerView colors,
            patterns,
            fonts;

    /**
     * Layout params taken from the hiddenEdit2 view in the layout and given to every invisible
     * EditText that backs a text sticker.
     */
    ViewGroup.LayoutParams hiddenEditParams;
    EditText hidden;
    RelativeLayout preview;
    LinearLayout buttons;
    /**
     * Its onChange is what makes only currentSTV show its colors. setCl(true) is called on it
     * whenever a text sticker becomes current.
     */
    CustomChangeListener ct;
    /**
     * Public static, so code outside this activity can reach them. Each onCreate replaces both
     * with fresh instances bound to this activity's views.
     */
    public static CustomChangeListener cl, cs;

    /**
     * The content Uri string of the last saved PNG, which saveMask and updateMask write into the
     * mask record through setSaveP.
     */
    private String pathName;

    /**
     * For a reopened poster this is MainActivity.mask, whose stored id lists updateMask pairs with
     * the current elements. For a new poster createMask builds it at save time.
     */
    Mask mask;
    /**
     * True for a new poster, so the save inserts fresh records through saveMask. onCreate sets it
     * false for a reopened one, so the save rewrites its records through updateMask.
     */
    boolean saveOrUpdate;
    ImageArea imageArea;
    /**
     * elementNumber counts the preview elements for the limit of 10: each text counts 2 (its
     * sticker plus its hidden EditText), and each picture or sticker counts 1. textNum numbers the
     * names of new texts.
     */
    int elementNumber, textNum;
    /**
     * The content Uri handed to the camera app as its output file, read again when the camera
     * result arrives.
     */
    private Uri cameraUri;
    /**
     * Set by saveImage to the saved PNG's Uri, or to null when writing the file failed. onFinish
     * opens the finish screen only when it is non-null.
     */
    private Uri shareUri;


    /**
     * Distinct request codes let onActivityResult and onRequestPermissionsResult tell their
     * callers apart. REQUEST_SHARE_CODE is the storage-permission request made before saving.
     */
    final static int REQUEST_GALLERY_CODE = 100;
    final static int REQUEST_COLOR_CODE = 101;
    final static int REQUEST_EXTERNAL_STORAGE_CODE = 102;
    final static int REQUEST_CAMERA_CODE = 103;
    final static int REQUEST_STICKER_CODE = 104;
    final static int REQUEST_SHARE_CODE = 105;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);

        // Makes sure an ad manager instance exists before the banner and showAd calls below use
        // getInstance().
        if (WebelinxAdManager.getInstance() == null) {
            new WebelinxAdManager(this, false);
        }
        // initViews must run first, because the listeners and branches below use the view fields
        // it assigns.
        initViews();


        Constants.activeEditor = 1;
        Constants.newOrEdit = true;

        ct = new CustomChangeListener();
        ct.setListener(new CustomChangeListener.ChangeListener() {
            @Override
            public void onChange() {
                // When the flag is set, calls hideColors on each StickerTextView among the first
                // elementNumber children of preview, then calls showColors on currentSTV alone.
                if (ct.isCl()) {
                    for (int i = 0; i < elementNumber; i++) {
                        View v = preview.getChildAt(i);
                        if (v instanceof StickerTextView) {
                            ((StickerTextView) v).hideColors();
                        }
                    }
                    currentSTV.showColors();
                }
            }
        });
        cl = new CustomChangeListener();
        cl.setListener(new CustomChangeListener.ChangeListener() {
            @Override
            public void onChange() {
                // True shows the text footer with its options, buttons and controls. False hides
                // only maxFooter.
                if (cl.isCl()) {
                    maxFooter.setVisibility(View.VISIBLE);
                    textOptions.setVisibility(View.VISIBLE);
                    buttons.setVisibility(View.VISIBLE);
                    controls.setVisibility(View.VISIBLE);
                }else {
                    maxFooter.setVisibility(View.GONE);
                }
            }
        });

        cs = new CustomChangeListener();
        cs.setListener(new CustomChangeListener.ChangeListener() {
            @Override
            public void onChange() {
                // Resets the current sticker's text size to its h divided by 5. A new text starts
                // with h 150, which gives size 30.
                if (cs.isCl()) {
                    currentSTV.setTextSize((float) (currentSTV.h / 5.0));
                }
            }
        });

        // Counters start empty. The reopen branch below recomputes them from the stored lists.
        elementNumber = 0;
        textNum = 0;
        currentSTV = null;

        if (WebelinxAdManager.getInstance() != null)
            WebelinxAdManager.getInstance().setAdManagerListener(this);
        // The listener is registered before the banner is built, so banner and interstitial
        // callbacks reach this activity.
        initBannerAM();
        maxFooter.setVisibility(View.GONE);
        saveOrUpdate = true;
        // -1 means no filter and no background are chosen. A reopened poster takes its stored
        // ones below, and the pickers set others.
        Constants.for_db__poster_filter2 = -1;
        Constants.type_poster_background = -1; Constants.for_db__poster_background = null;


        // A poster reopened from the creations list is rebuilt here from the ids stored in
        // MainActivity.mask.
        if (MainActivity.fromCreations) {

            saveOrUpdate = false;
            mask = MainActivity.mask;
            // mask.pictures now points at this editor's imageArea, so updateMask reads the live
            // images through mask.pictures.images.
            mask.pictures = imageArea;
            // The stored background and filter stay unless another is picked in this session.
            Constants.type_poster_background = mask.backgroundType;
            Constants.for_db__poster_background = mask.backgroundSt;
            Constants.for_db__poster_filter2 = mask.filterType2;


            if (mask.filterType2 != -1) {
                Drawable filterD2 = ResourcesCompat.getDrawable(getResources(), mask.filterType2, null);
                // Alpha 51 of 255 draws the filter at 20% opacity, the same value the filter
                // picker in onClick uses.
                filterD2.setAlpha(51);
                filterLay.setImageDrawable(filterD2);
            }

            switch (mask.backgroundType) {

                // Type 0 loads a drawable from the camera file path held in backgroundSt, type 1
                // from the gallery Uri held there.
                case 0:
                    Drawable drawable = Drawable.createFromPath(mask.backgroundSt);
                    imageArea.setBackgroundDrawable(drawable);
                    break;
                case 1:
                    try {
                        imageArea.setBackgroundDrawable(Drawable.createFromStream(getContentResolver().openInputStream(Uri.parse(mask.backgroundSt)), mask.backgroundSt));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // The stored color is the decimal string written by onActivityResult, so a stored
                // "-1" parses back to opaque white.
                case 2:
                    imageArea.setBackgroundColor(Integer.parseInt(mask.backgroundSt));
                    break;
                // The stored string is the drawable resource id that onActivityResult wrote with
                // String.valueOf.
                case 3:
                    imageArea.setBackgroundResource(Integer.valueOf(mask.backgroundSt));
                    break;
            }


            if (mask.picturesFromDB.size() > 0) {

                // Each stored picture id is looked up in the image table and added to imageArea in
                // stored order.
                for (int i = 0; i < mask.picturesFromDB.size(); i++) {
                    int imageId = Integer.valueOf(mask.picturesFromDB.get(i));
                    ImageDB imdb = MainActivity.appDB.imageDBDAO().findByID(imageId);

                    // A record of type 0 holds a URI string, whose photo is read here and placed as
                    // stored. Any other type holds a drawable resource id.
                    if (imdb.getType() == 0) {
                        Bitmap photo = null;
                        try (InputStream in = getContentResolver().openInputStream(Uri.parse(imdb.getStringUri()))) {
                            photo = BitmapFactory.decodeStream(in);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The decoded photo stays null if the stream could not be read. It is
                        // passed as both bitmap arguments.
                        imageArea.addImageFromDB(imdb, photo, photo, null);
                    } else {
                        imageArea.addImage(imdb.getResId(), null);
                    }

                    // One image is added per pass, so index i is the image just added. The stored
                    // geometry then replaces a sticker's starting values.
                    imageArea.images.get(i).id = imdb.getId();
                    imageArea.images.get(i).angle = imdb.getAngle();
                    imageArea.images.get(i).centerX = imdb.getCx();
                    imageArea.images.get(i).centerY = imdb.getCy();
                    imageArea.images.get(i).maxX = imdb.getMaxX();
                    imageArea.images.get(i).maxY = imdb.getMaxY();
                    imageArea.images.get(i).minX = imdb.getMinX();
                    imageArea.images.get(i).minY = imdb.getMinY();
                    imageArea.images.get(i).height = imdb.getH();
                    imageArea.images.get(i).width = imdb.getW();
                    imageArea.images.get(i).scaleX = imdb.getSx();
                    imageArea.images.get(i).scaleY = imdb.getSy();
                }


            }

            // Rebuilds each stored text as a StickerTextView paired with a new invisible EditText,
            // as the text button does for new texts.
            for (int i = 0; i < mask.textsFromDB.size(); i++) {

                int textID = Integer.valueOf(mask.textsFromDB.get(i));

                StickerTextView tv_sticker = new StickerTextView(getApplicationContext());
                TextDB tdb = MainActivity.appDB.textDBDAO().findByID(textID);
                tv_sticker.setName(tdb.getName());
                tv_sticker.setClickable(true);

                tv_sticker.setText(tdb.getText());
                // A pattern number above 0 loads the drawable named "pattern_" plus that number,
                // so 3 loads pattern_3. A value of 0 means a plain color, taken by index from the
                // Constants color list.
                if (tdb.getPattern_num() > 0) {
                    String paternName = "pattern_" + tdb.getPattern_num();
                    int resourceId = this.getResources().getIdentifier(paternName, "drawable", this.getPackageName());
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
                    tv_sticker.setTextPattern(bitmap, tdb.getPattern_num());
                } else {
                    tv_sticker.setColor(Constants.getInstance().getColors().get(tdb.getColor_num()), tdb.getColor_num());
                }
                tv_sticker.setTextSize(tdb.getSize());
                tv_sticker.setGravity(tdb.getAlign());
                tv_sticker.setFont(tdb.getFont());
                // style codes: 1 italic, 2 bold, 3 underline
                if (tdb.isBold() && tdb.isItalic()) {
                    tv_sticker.setStyle(1, false, true);
                    tv_sticker.bOn = true;
                    tv_sticker.iOn = true;
                } else {
                    if (tdb.isBold()) {
                        tv_sticker.setStyle(2, false, false);
                        tv_sticker.bOn = true;
                    } else {
                        if (tdb.isItalic()) {
                            tv_sticker.setStyle(1, false, false);
                            tv_sticker.iOn = true;
                        }
                    }
                }
                // Underline is applied on its own, after bold and italic, so it combines with
                // either.
                if (tdb.isUnderline()) {
                    tv_sticker.setStyle(3, false, false);
                    tv_sticker.uOn = true;
                }
                // The text record holds the id of its shadow record, which stores the shadow
                // offset that is read back below.
                ShadowDB sdb = MainActivity.appDB.shadowDBDAO().findByID(tdb.getShadow());
                // This is the inverse of the save step: the stored offset times 33 gives the
                // shadow value back, which the whole-number radius would round down to tens. For
                // example 94 restores 94.
                tv_sticker.setShadow(Math.round(sdb.getDx() * 33));


                // The EditText is added to preview before its sticker, so preview's children
                // alternate EditText and sticker for each text.
                EditText editText = new EditText(EditorActivity.this);
                editText.setTextColor(Color.TRANSPARENT);
                // hiddenEditParams comes from hiddenEdit2 in the layout and is shared by every hidden
                // EditText.
                editText.setLayoutParams(hiddenEditParams);
                preview.addView(editText);


                // A click opens the keyboard on the hidden EditText and adds a watcher that copies
                // what is typed into the sticker.
                tv_sticker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        openKeyboard(editText);
                        textOptions.setVisibility(View.VISIBLE);
                        final TextWatcher textWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                            }

                            @Override
                            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                                // Only the current sticker takes the typed text, and an empty
                                // field leaves its text unchanged.
                                if (tv_sticker == currentSTV){
                                    if (cs.length() != 0) {
                                        tv_sticker.setText(String.valueOf(cs));
                                        tv_sticker.invalidate();
                                    }
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable arg0) {

                            }
                        };
                        editText.addTextChangedListener(textWatcher);
                        currentSTV = tv_sticker;
                        ct.setCl(true);

                    }
                });

                tv_sticker.setEditor(editText);
                // The delete handle removes both views of the pair and frees their 2 places. It
                // then rebuilds mask.texts from the StickerTextView children that remain.
                tv_sticker.getStickerView().getIv_delete().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        preview.removeView(tv_sticker.getEditor());
                        preview.removeView(tv_sticker);
                        preview.invalidate();
                        elementNumber = elementNumber - 2;
                        mask.texts = new ArrayList<>();
                        for (int i = 0; i < preview.getChildCount(); i++) {
                            View v = preview.getChildAt(i);
                            if (v instanceof StickerTextView) {
                                mask.texts.add(((StickerTextView) v));
                            }
                        }
                    }
                });

                // Focus makes this sticker the current one and has ct switch the colors over to
                // it.
                tv_sticker.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            currentSTV = tv_sticker;
                            ct.setCl(true);
                        }
                    }
                });

                mask.texts.add(tv_sticker);
                preview.addView(tv_sticker);
                // The stored position is applied after the sticker has been added to preview.
                tv_sticker.setPosition(tdb);
                preview.invalidate();
            }

            // Texts count twice for their sticker and EditText, so 2 texts and 3 pictures give 2 ×
            // 2 + 3 = 7.
            elementNumber = (mask.textsFromDB.size() * 2) + mask.picturesFromDB.size();
            textNum = mask.textsFromDB.size();

        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id of each button registered in initViews.
        switch (v.getId()) {

            case R.id.backEditor:
                onBackPressed();
                break;

            case R.id.saveEditor:
                // Below Android Q, writing needs WRITE_EXTERNAL_STORAGE. Without it, the request
                // goes out with REQUEST_SHARE_CODE, and onRequestPermissionsResult starts the save
                // once it is granted.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    if (ContextCompat.checkSelfPermission(EditorActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(EditorActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_SHARE_CODE);
                    } else {
                        if (WebelinxAdManager.getInstance() != null) {
                            // showAd returns false when no interstitial is shown, and then the
                            // save starts at once. Otherwise onInterstitialClose calls saveImage
                            // for the Finish place. With no ad manager instance the click does
                            // nothing.
                            if (!WebelinxAdManager.getInstance().showAd(getString(R.string.Finish))) {
                                saveImage();
                            }
                        }
                    }
                } else {
                    if (WebelinxAdManager.getInstance() != null) {
                        if (!WebelinxAdManager.getInstance().showAd(getString(R.string.Finish))) {
                            saveImage();
                        }
                    }
                }


                break;

            // Each of the five panel buttons shows its own panel and hides the other four. Three
            // of them also rebuild their list.
            case R.id.opacity:
                controlsFooter.setVisibility(View.GONE);
                colorOptions.setVisibility(View.GONE);
                oppOptions.setVisibility(View.VISIBLE);
                pattOptions.setVisibility(View.GONE);
                textStyle.setVisibility(View.GONE);

                break;

            case R.id.controls:
                controlsFooter.setVisibility(View.VISIBLE);
                colorOptions.setVisibility(View.GONE);
                oppOptions.setVisibility(View.GONE);
                pattOptions.setVisibility(View.GONE);
                textStyle.setVisibility(View.GONE);
                updateFontRec();

                break;


            case R.id.textControls:
                controlsFooter.setVisibility(View.GONE);
                colorOptions.setVisibility(View.GONE);
                oppOptions.setVisibility(View.GONE);
                pattOptions.setVisibility(View.GONE);
                textStyle.setVisibility(View.VISIBLE);

                break;

            case R.id.textColor:
                controlsFooter.setVisibility(View.GONE);
                colorOptions.setVisibility(View.VISIBLE);
                oppOptions.setVisibility(View.GONE);
                pattOptions.setVisibility(View.GONE);
                textStyle.setVisibility(View.GONE);
                updateColorRec();


                break;

            case R.id.textPattern:
                controlsFooter.setVisibility(View.GONE);
                colorOptions.setVisibility(View.GONE);
                oppOptions.setVisibility(View.GONE);
                pattOptions.setVisibility(View.VISIBLE);
                textStyle.setVisibility(View.GONE);
                updatePatternRec();

                break;

            // Alignment codes as wired here are 0 left, 2 center and 1 right. getGravity reads the
            // value back when the text is saved.
            case R.id.aLeft:

                if (currentSTV != null) {
                    currentSTV.setGravity(0);
                }
                break;

            case R.id.aCenter:
                if (currentSTV != null) {
                    currentSTV.setGravity(2);
                }
                break;

            case R.id.aRight:
                if (currentSTV != null) {
                    currentSTV.setGravity(1);
                }
                break;
            // Code 0 is passed for normal style. The bOn, iOn and uOn flags are left as they are.
            case R.id.normalText:
                if (currentSTV != null) {
                    currentSTV.setStyle(0, false, false);
                }
                break;

            // Amounts to calling setStyle(1, iOn, bOn) and then flipping iOn. The first flag is
            // italic's state before the toggle and the second says whether bold is on.
            case R.id.italicText:
                if (currentSTV != null) {

                    if (currentSTV.iOn) {
                        if (currentSTV.bOn) {
                            currentSTV.setStyle(1, true, true);
                        } else {
                            currentSTV.setStyle(1, true, false);
                        }
                        currentSTV.iOn = false;
                    } else {
                        if (currentSTV.bOn) {
                            currentSTV.setStyle(1, false, true);
                        } else {
                            currentSTV.setStyle(1, false, false);
                        }
                        currentSTV.iOn = true;
                    }

                }
                break;

            // Mirrors the italic case: setStyle(2, bOn, iOn), then bOn flips.
            case R.id.boldText:
                if (currentSTV != null) {

                    if (currentSTV.bOn) {
                        if (currentSTV.iOn) {

                            currentSTV.setStyle(2, true, true);
                        } else {
                            currentSTV.setStyle(2, true, false);

                        }
                        currentSTV.bOn = false;
                    } else {
                        if (currentSTV.iOn) {

                            currentSTV.setStyle(2, false, true);
                        } else {
                            currentSTV.setStyle(2, false, false);
                        }
                        currentSTV.bOn = true;
                    }

                }
                break;

            // Calls setStyle(3, uOn, false), then flips uOn. Underline does not depend on bold or
            // italic.
            case R.id.underlineText:
                if (currentSTV != null) {

                    if (currentSTV.uOn) {
                        currentSTV.setStyle(3, true, false);
                        currentSTV.uOn = false;
                    } else {
                        currentSTV.setStyle(3, false, false);
                        currentSTV.uOn = true;
                    }

                }
                break;
            case R.id.cameraNew:
                // The count is checked before the dialog opens. The place itself is only counted
                // in onActivityResult once a picture arrives.
                if (elementNumber < 10) {
                    final DialogImage dialog = new DialogImage(EditorActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    dialog.show();


                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dial) {
                            // When the dialog closed without a back action, CAM_OR_GAL picks the
                            // camera (true) or the gallery (false). A missing permission is
                            // requested first, and the pick resumes in onRequestPermissionsResult.
                            if (!DialogImage.onBack) {
                                if (Constants.CAM_OR_GAL) {

                                    if (ContextCompat.checkSelfPermission(EditorActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(EditorActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_CODE);

                                    } else {

                                        openCamera();
                                    }
                                } else {


                                    if (ContextCompat.checkSelfPermission(EditorActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(EditorActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE_CODE);

                                    } else {


                                        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                                        startActivityForResult(intent, REQUEST_GALLERY_CODE);

                                    }
                                }
                            }
                        }
                    });
                    // Runs right after the dialog is shown, before any picture has been chosen.
                    imageArea.invalidate();
                } else {
                    Toast.makeText(this, "Max number of elements is 10!!!", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.colorNew:
                // PosterBackgroundActivity leaves its choice in Constants, which onActivityResult
                // reads for REQUEST_COLOR_CODE.
                startActivityForResult(new Intent(EditorActivity.this, PosterBackgroundActivity.class), REQUEST_COLOR_CODE);

                break;

            case R.id.filterNew:
                final Dialog dialog = new Dialog(EditorActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

                dialog.setContentView(R.layout.dialog_color);

                RecyclerView filterGrid = dialog.findViewById(R.id.gallery);


                // Lays the filter thumbnails out in 4 columns.
                filterGrid.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4, RecyclerView.VERTICAL, false));

                // getFilterCount fixes the number of filter cells.
                filterGrid.setAdapter(new FilterAdapter(EditorActivity.this, getFilterCount(), new FilterAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(String item) {
                        try {
                            // The item is a drawable name. If it is not found, getIdentifier
                            // returns 0, getDrawable throws NotFoundException, and the dialog
                            // stays open with the filter unchanged.
                            int itemId = getResources().getIdentifier(item, "drawable", getPackageName());
                            Drawable filterD = getApplicationContext().getResources().getDrawable(itemId);
                            filterD.setAlpha(51);
                            filterLay.setImageDrawable(filterD);
                            // The chosen resource id is what saveMask and updateMask write as
                            // filter2, and what onCreate shows again at 20% alpha.
                            Constants.for_db__poster_filter2 = itemId;
                            dialog.dismiss();
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }));
                dialog.show();


                break;
            case R.id.deleteNew:
                // textOrImage 0 deletes the current text sticker through its delete handle, which
                // also removes its hidden EditText and frees both places. Any other value deletes
                // the image selected in imageArea, which frees one.
                if ((Constants.textOrImage == 0)) {
                    if (currentSTV != null)
                        currentSTV.getIv_delete().performClick();
                    currentSTV = null;
                    // After a delete, the last StickerTextView left in preview becomes current, or
                    // null if none remains.
                    for (int i = 0; i < preview.getChildCount(); i++) {
                        if (preview.getChildAt(i) instanceof StickerTextView)
                            currentSTV = (StickerTextView) preview.getChildAt(i);
                    }
                } else {
                    int images = imageArea.images.size();
                    imageArea.removeSelected();
                    // The difference in list size is what gets freed, for example 3 images before
                    // and 2 after frees 1. If nothing was selected the difference is 0.
                    elementNumber -= images - imageArea.images.size();
                    imageArea.invalidate();
                }
                break;
            case R.id.textNew:
                // The same button closes an open text footer instead of adding a text.
                if (maxFooter.getVisibility() == View.VISIBLE) {

                    maxFooter.setVisibility(View.GONE);
                } else {
                    if (elementNumber < 10) {
                        final StickerTextView tv_sticker = new StickerTextView(EditorActivity.this);
                        // The name is the next textNum, so the first new text is textView0.
                        tv_sticker.setName("textView" + String.valueOf(textNum));
                        tv_sticker.setHint("Write Your Text here!!!");
                        tv_sticker.setColor(Color.WHITE, 0);
                        ViewGroup.LayoutParams lp = tv_sticker.getStickerView().getLayoutParams();
                        // New texts start at 400 × 150, and the text size is 150 / 5 = 30. The
                        // same ratio is used by the cs listener.
                        lp.width = 400;
                        lp.height = 150;
                        tv_sticker.getStickerView().w = 400;
                        tv_sticker.getStickerView().h = 150;
                        tv_sticker.setTextSize((float) (tv_sticker.getStickerView().h / 5.0));
                        tv_sticker.getStickerView().setLayoutParams(lp);
                        tv_sticker.getStickerView().postInvalidate();
                        tv_sticker.getStickerView().requestLayout();

                        EditText editText = new EditText(EditorActivity.this);
                        editText.setTextColor(Color.TRANSPARENT);
                        editText.setLayoutParams(hiddenEditParams);
                        preview.addView(editText);
                        // First of the two counts for this text, for its hidden EditText. The
                        // second comes after the sticker is added.
                        elementNumber++;


                        // The watcher copies every change in the hidden EditText into the sticker.
                        tv_sticker.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                openKeyboard(editText);
                                textOptions.setVisibility(View.VISIBLE);
                                final TextWatcher textWatcher = new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                                    }

                                    @Override
                                    public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

                                        tv_sticker.setText(String.valueOf(cs));
                                        tv_sticker.invalidate();
                                    }

                                    @Override
                                    public void afterTextChanged(Editable arg0) {

                                    }
                                };
                                editText.addTextChangedListener(textWatcher);

                            }
                        });


                        tv_sticker.setEditor(editText);
                        tv_sticker.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    currentSTV = tv_sticker;
                                    ct.setCl(true);
                                }
                            }
                        });
                        // The delete handle removes the EditText and sticker pair and frees both
                        // places.
                        tv_sticker.getStickerView().getIv_delete().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                preview.removeView(tv_sticker.getEditor());
                                preview.removeView(tv_sticker);
                                preview.invalidate();
                                elementNumber = elementNumber - 2;

                            }
                        });
                        preview.addView(tv_sticker);
                        // The new text becomes current at once and opens the text footer.
                        currentSTV = tv_sticker;
                        maxFooter.setVisibility(View.VISIBLE);


                        ++elementNumber;
                        ++textNum;
                        // Switches the shown colors over to the new text.
                        ct.setCl(true);
                    } else {
                        Toast.makeText(this, "Max number of elements is 10!!!", Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case R.id.stickerNew:
                if (WebelinxAdManager.getInstance() != null) {
                    // Opens the sticker picker now when no interstitial is shown. Otherwise
                    // onInterstitialClose opens it for the Sticker place.
                    if (!WebelinxAdManager.getInstance().showAd(getString(R.string.Sticker))) {
                        startActivityForResult(new Intent(EditorActivity.this, StickerActivity.class), REQUEST_STICKER_CODE);
                    }
                }
                break;

        }

    }


    /**
     * Rewrites the records of a reopened poster. The mask row takes the current background, filter
     * and file path. Each picture and text writes into the record at the same index of the stored
     * id lists, or into a new record past their end.
     */
    private void updateMask() {

        ArrayList<String> maskImages = new ArrayList<>();
        ArrayList<String> maskTexts = new ArrayList<>();


        // If the stored mask row is gone, nothing is written and only a log line remains.
        MaskDB mdb = MainActivity.appDB.maskDBDAO().findByID(mask.idFromDB);
        if (mdb != null) {
            mdb.setSaveP(pathName);
            mdb.setBtype(Constants.type_poster_background);
            mdb.setFilter2(Constants.for_db__poster_filter2);
            mdb.setBackground(Constants.for_db__poster_background);


            // Index i pairs the stored id list with mask.pictures.images, which holds the pictures
            // in the order onCreate loaded them. Pictures added since then get new records.
            for (int i = 0; i < mask.pictures.images.size(); i++) {

                // Indexes past the stored list are pictures added in this session. With 2 stored
                // ids and 3 images, index 2 gets a new record.
                boolean added = i >= mask.picturesFromDB.size();
                ImageDB idb = added ? new ImageDB() : MainActivity.appDB.imageDBDAO().findByID(Integer.valueOf(mask.picturesFromDB.get(i)));
                if (added)
                    idb.setId(generateID(1));

                // imageArea.images and mask.pictures.images are one list, because onCreate
                // assigned imageArea to mask.pictures.
                idb.setType(imageArea.images.get(i).type);
                idb.setCx(mask.pictures.images.get(i).centerX);
                idb.setCy(mask.pictures.images.get(i).centerY);
                idb.setAngle(mask.pictures.images.get(i).angle);
                idb.setMaxX(mask.pictures.images.get(i).maxX);
                idb.setMaxY(mask.pictures.images.get(i).maxY);
                idb.setMinX(mask.pictures.images.get(i).minX);
                idb.setMinY(mask.pictures.images.get(i).minY);
                idb.setSx(mask.pictures.images.get(i).scaleX);
                idb.setSy(mask.pictures.images.get(i).scaleY);
                idb.setW(mask.pictures.images.get(i).width);
                idb.setH(mask.pictures.images.get(i).height);

                idb.setFn(mask.pictures.images.get(i).filterPosition);
                idb.setFo(mask.pictures.images.get(i).filterOppLevel);
                // A Uri is written only when the image has one. The resource id is written either
                // way.
                if (mask.pictures.images.get(i).uri != null)
                    idb.setStringUri(mask.pictures.images.get(i).uri.toString());
                idb.setResId(mask.pictures.images.get(i).rID);

                if (added)
                    MainActivity.appDB.imageDBDAO().insertImage(idb);
                else
                    MainActivity.appDB.imageDBDAO().update(idb);
                // Collects the ids in image order to become the mask's new picture list.
                maskImages.add(String.valueOf(idb.getId()));


            }
            mdb.setPictures(maskImages);


            // The text list is rebuilt from the preview children, so deleted texts drop out and
            // the order follows preview.
            mask.texts = new ArrayList<>();
            for (int i = 0; i < preview.getChildCount(); i++) {
                View v = preview.getChildAt(i);
                if (v instanceof StickerTextView) {
                    mask.texts.add(((StickerTextView) v));
                }
            }


            // Texts are paired by index. The i-th StickerTextView among the preview children is
            // written into the record of the i-th id in mask.textsFromDB, so the child order must
            // match the order the texts were loaded in onCreate. Texts added since then get new
            // records.
            for (int i = 0; i < mask.texts.size(); i++) {

                boolean added = i >= mask.textsFromDB.size();
                TextDB tdb = added ? new TextDB() : MainActivity.appDB.textDBDAO().findByID(Integer.valueOf(mask.textsFromDB.get(i)));
                tdb.setId(generateID(2));
                tdb.setName(mask.texts.get(i).getName());
                tdb.setText(mask.texts.get(i).getText());
                tdb.setCx(mask.texts.get(i).getStickerView().centerX);
                tdb.setCy(mask.texts.get(i).getStickerView().centerY);
                tdb.setAngle(mask.texts.get(i).getStickerView().angle);
                tdb.setW(mask.texts.get(i).getStickerView().w);
                tdb.setH(mask.texts.get(i).getStickerView().h);
                tdb.setRnewx(mask.texts.get(i).getStickerView().rotate_newX);
                tdb.setRnewy(mask.texts.get(i).getStickerView().rotate_newY);
                tdb.setRorgx(mask.texts.get(i).getStickerView().rotate_orgX);
                tdb.setRorgy(mask.texts.get(i).getStickerView().rotate_orgY);
                tdb.setSorgh(mask.texts.get(i).getStickerView().scale_orgHeight);
                tdb.setSorgw(mask.texts.get(i).getStickerView().scale_orgWidth);
                tdb.setSorgx(mask.texts.get(i).getStickerView().scale_orgX);
                tdb.setSorgy(mask.texts.get(i).getStickerView().scale_orgY);
                tdb.setMorgx(mask.texts.get(i).getStickerView().move_orgX);
                tdb.setMorgy(mask.texts.get(i).getStickerView().move_orgY);
                tdb.setOrgx(mask.texts.get(i).getStickerView().this_orgX);
                tdb.setOrgy(mask.texts.get(i).getStickerView().this_orgY);
                tdb.setOffx(mask.texts.get(i).getStickerView().offsetX);
                tdb.setOffy(mask.texts.get(i).getStickerView().offsetY);
                tdb.setCux(mask.texts.get(i).getStickerView().getX());
                tdb.setCuy(mask.texts.get(i).getStickerView().getY());

                tdb.setSize(mask.texts.get(i).getSizeP());
                tdb.setColor_num(mask.texts.get(i).getColorNum());
                tdb.setPattern_num(mask.texts.get(i).getPatternNum());
                tdb.setAlign(mask.texts.get(i).getGravity());
                tdb.setFont(mask.texts.get(i).getTypeFace());
                tdb.setUnderline(mask.texts.get(i).uOn);
                tdb.setItalic(mask.texts.get(i).iOn);
                tdb.setBold(mask.texts.get(i).bOn);


                // An existing text reuses the shadow record its row points to, and a new text gets
                // a new black one.
                ShadowDB sdb = added ? new ShadowDB() : MainActivity.appDB.shadowDBDAO().findByID(tdb.getShadow());
                if (added) {
                    sdb.setId(generateID(3));
                    sdb.setColor(Color.BLACK);
                }

                // Shadow 40 gives radius 40 / 10 = 4 and offsets 40 / 33 ≈ 1.21. onCreate
                // multiplies the offset back by 33.
                sdb.setRadius(mask.texts.get(i).getShadowP() / 10);
                sdb.setDx((float) (mask.texts.get(i).getShadowP()) / 33);
                sdb.setDy((float) (mask.texts.get(i).getShadowP()) / 33);
                if (added)
                    MainActivity.appDB.shadowDBDAO().insertShadow(sdb);
                else
                    MainActivity.appDB.shadowDBDAO().update(sdb);
                // The text row keeps its shadow's id, which onCreate follows to restore the
                // shadow.
                tdb.setShadow(sdb.getId());

                if (added)
                    MainActivity.appDB.textDBDAO().insertText(tdb);
                else
                    MainActivity.appDB.textDBDAO().update(tdb);
                maskTexts.add(String.valueOf(tdb.getId()));


            }

            mdb.setTexts(maskTexts);
            // The in-memory id lists are replaced, so a second save in the same session pairs with
            // these records.
            mask.picturesFromDB = maskImages;
            mask.textsFromDB = maskTexts;


            MainActivity.appDB.maskDBDAO().update(mdb);

        } else {
            Log.i("TAGTEST", "Mask is null");
        }

    }

    private void createMask() {

        // Builds the mask for a new poster and copies the background and filter chosen in this
        // session into it.
        mask = new Mask(this, 1, 2, 0, -1);
        mask.backgroundType = Constants.type_poster_background;
        mask.backgroundSt = Constants.for_db__poster_background;
        mask.filterType2 = Constants.for_db__poster_filter2;


    }

    /**
     * Inserts a new poster. Picture, text and shadow rows go in first, and their ids are collected
     * into the mask row, which is inserted last. Any exception ends the save with a toast.
     */
    private void saveMask() {

        try {
            createMask();
            ArrayList<String> maskImages = new ArrayList<>();
            ArrayList<String> maskTexts = new ArrayList<>();

            MaskDB mdb = new MaskDB();
            mdb.setId(generateID(0));
            // generateID returns -1 when the table could not be read, and a row with that id is
            // skipped.
            if (mdb.getId() > -1) {

                mdb.setName(mask.name);
                mdb.setType(2);
                mdb.setSaveP(pathName);
                mdb.setBtype(mask.backgroundType);
                mdb.setFilter2(mask.filterType2);
                mdb.setBackground(mask.backgroundSt);


                for (int i = 0; i < imageArea.images.size(); i++) {
                    // Null entries in the image list produce no record.
                    if (imageArea.images.get(i) != null) {
                        ImageDB idb = new ImageDB();
                        idb.setId(generateID(1));
                        if (idb.getId() > -1) {

                            idb.setName("image_" + imageArea.images.get(i).id);
                            idb.setType(imageArea.images.get(i).type);
                            idb.setCx(imageArea.images.get(i).centerX);
                            idb.setCy(imageArea.images.get(i).centerY);
                            idb.setAngle(imageArea.images.get(i).angle);
                            idb.setMaxX(imageArea.images.get(i).maxX);
                            idb.setMaxY(imageArea.images.get(i).maxY);
                            idb.setMinX(imageArea.images.get(i).minX);
                            idb.setMinY(imageArea.images.get(i).minY);
                            idb.setSx(imageArea.images.get(i).scaleX);
                            idb.setSy(imageArea.images.get(i).scaleY);
                            idb.setW(imageArea.images.get(i).width);
                            idb.setH(imageArea.images.get(i).height);
                            if (imageArea.images.get(i).uri != null)
                                idb.setStringUri(imageArea.images.get(i).uri.toString());
                            idb.setResId(imageArea.images.get(i).rID);
                            MainActivity.appDB.imageDBDAO().insertImage(idb);
                            maskImages.add(String.valueOf(idb.getId()));
                        }
                    }
                }

                // Texts are collected from preview's children, in child order.
                mask.texts = new ArrayList<>();
                for (int i = 0; i < preview.getChildCount(); i++) {
                    View v = preview.getChildAt(i);
                    if (v instanceof StickerTextView) {
                        mask.texts.add(((StickerTextView) v));
                    }
                }

                mdb.setPictures(maskImages);

                for (int i = 0; i < mask.texts.size(); i++) {
                    TextDB tdb = new TextDB();
                    tdb.setId(generateID(2));
                    if (tdb.getId() > -1) {

                        tdb.setName(mask.texts.get(i).getName());
                        tdb.setText(mask.texts.get(i).getText());
                        tdb.setCx(mask.texts.get(i).getStickerView().centerX);
                        tdb.setCy(mask.texts.get(i).getStickerView().centerY);
                        tdb.setAngle(mask.texts.get(i).getStickerView().angle);
                        tdb.setW(mask.texts.get(i).getStickerView().w);
                        tdb.setH(mask.texts.get(i).getStickerView().h);
                        tdb.setRnewx(mask.texts.get(i).getStickerView().rotate_newX);
                        tdb.setRnewy(mask.texts.get(i).getStickerView().rotate_newY);
                        tdb.setRorgx(mask.texts.get(i).getStickerView().rotate_orgX);
                        tdb.setRorgy(mask.texts.get(i).getStickerView().rotate_orgY);
                        tdb.setSorgh(mask.texts.get(i).getStickerView().scale_orgHeight);
                        tdb.setSorgw(mask.texts.get(i).getStickerView().scale_orgWidth);
                        tdb.setSorgx(mask.texts.get(i).getStickerView().scale_orgX);
                        tdb.setSorgy(mask.texts.get(i).getStickerView().scale_orgY);
                        tdb.setMorgx(mask.texts.get(i).getStickerView().move_orgX);
                        tdb.setMorgy(mask.texts.get(i).getStickerView().move_orgY);
                        tdb.setOrgx(mask.texts.get(i).getStickerView().this_orgX);
                        tdb.setOrgy(mask.texts.get(i).getStickerView().this_orgY);
                        tdb.setOffx(mask.texts.get(i).getStickerView().offsetX);
                        tdb.setOffy(mask.texts.get(i).getStickerView().offsetY);
                        tdb.setCux(mask.texts.get(i).getStickerView().getX());
                        tdb.setCuy(mask.texts.get(i).getStickerView().getY());
                        tdb.setSize(mask.texts.get(i).getSizeP());
                        tdb.setColor_num(mask.texts.get(i).getColorNum());
                        tdb.setPattern_num(mask.texts.get(i).getPatternNum());
                        tdb.setAlign(mask.texts.get(i).getGravity());
                        tdb.setFont(mask.texts.get(i).getTypeFace());
                        tdb.setUnderline(mask.texts.get(i).uOn);
                        tdb.setItalic(mask.texts.get(i).iOn);
                        tdb.setBold(mask.texts.get(i).bOn);


                        ShadowDB sdb = new ShadowDB();
                        sdb.setId(generateID(3));
                        // When no shadow id could be made, the text is still inserted but without
                        // a shadow id set.
                        if (sdb.getId() > -1) {

                            sdb.setColor(Color.BLACK);
                            sdb.setRadius(mask.texts.get(i).getShadowP() / 10);
                            sdb.setDx((float) (mask.texts.get(i).getShadowP()) / 33);
                            sdb.setDy((float) (mask.texts.get(i).getShadowP()) / 33);
                            MainActivity.appDB.shadowDBDAO().insertShadow(sdb);
                            tdb.setShadow(sdb.getId());
                        }

                        MainActivity.appDB.textDBDAO().insertText(tdb);
                        maskTexts.add(String.valueOf(tdb.getId()));
                    }


                }
                mdb.setTexts(maskTexts);

                // Inserted after its pictures and texts, so every id in its lists already names a
                // stored row.
                MainActivity.appDB.maskDBDAO().insertMask(mdb);
            }
        } catch (Exception e) {
            // saveMask runs in the background step of saveImage, so the toast is posted.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(EditorActivity.this, "Failed to save to DB", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    // Picks a random id not yet used in the table selected by i (0 mask, 1 image, 2 text, 3 shadow).
    private int generateID(int i) {
        Random rand = new Random();
        // nextInt(999999) yields 0 to 999998. The number is checked against every row of the
        // chosen table, and a match starts over with a new random number. A failing query returns
        // -1.
        int n = rand.nextInt(999999);
        try {
            switch (i) {
                case 0:
                    List<MaskDB> maskDBList = MainActivity.appDB.maskDBDAO().getAll();
                    for (int k = 0; k < maskDBList.size(); k++) {
                        if (n != maskDBList.get(k).getId()) {

                        } else {
                            return generateID(i);
                        }
                    }
                    break;
                case 1:
                    List<ImageDB> imageDBList = MainActivity.appDB.imageDBDAO().getAll();
                    for (int k = 0; k < imageDBList.size(); k++) {
                        if (n != imageDBList.get(k).getId()) {

                        } else {
                            return generateID(i);
                        }
                    }
                    break;
                case 2:
                    List<TextDB> textDBList = MainActivity.appDB.textDBDAO().getAll();
                    for (int k = 0; k < textDBList.size(); k++) {
                        if (n != textDBList.get(k).getId()) {

                        } else {
                            return generateID(i);
                        }
                    }
                    break;
                case 3:
                    List<ShadowDB> shadowDBList = MainActivity.appDB.shadowDBDAO().getAll();
                    for (int k = 0; k < shadowDBList.size(); k++) {
                        if (n != shadowDBList.get(k).getId()) {

                        } else {
                            return generateID(i);
                        }
                    }
                    break;
                default:
                    return generateID(i);
            }

            return n;


        } catch (Exception e) {
            return -1;
        }
    }


    /**
     * Always returns 12, the number of cells FilterAdapter gets for the filter grid.
     */
    private int getFilterCount() {

        Field[] fields = R.drawable.class.getFields();
        for (int j = 0; j < fields.length; j++) {
            fields[j].getName().contains("effect_");
        }
        return 12;
    }


    /**
     * The hidden EditText is made focusable and focused before the keyboard is forced open, so
     * typing goes into it and from there into its sticker.
     */
    private void openKeyboard(EditText c) {
        c.setFocusable(true);
        c.setFocusableInTouchMode(true);
        c.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Looks up every view, sets up both seek bars and registers this activity as the click
     * listener. onCreate calls it before using any view field.
     */
    private void initViews() {

        rootPreview = findViewById(R.id.rootPreview);
        hidden = findViewById(R.id.hiddenEdit2);
        filterLay = findViewById(R.id.filterEditor);
        // Kept so each hidden EditText added later gets the same layout params as hiddenEdit2.
        hiddenEditParams = hidden.getLayoutParams();
        imageArea = findViewById(R.id.imageArea);
        oppOptions = findViewById(R.id.oppOpt);
        pattOptions = findViewById(R.id.patternOpt);
        textStyle = findViewById(R.id.text_style);

        patterns = findViewById(R.id.patternList);


        oppSB = findViewById(R.id.opacitySeek);
        // Opacity runs from 0 to 100 and starts at 40.
        oppSB.setMax(100);
        oppSB.setProgress(40);
        oppSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (currentSTV != null) {

                    // Progress maps to alpha as progress / 100 × 255, so 40 gives 102 and 100
                    // gives 255. The red, green and blue of the current text color are kept.
                    int newColor = Color.argb((int) (((float) progress / 100) * 255), Color.red(currentSTV.getTextColor()), Color.green(currentSTV.getTextColor()), Color.blue(currentSTV.getTextColor()));

                    // The existing color number is passed back unchanged, so the stored palette
                    // index stays the same.
                    currentSTV.setColor(newColor, currentSTV.getColorNum());

                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        shadowSB = findViewById(R.id.shadowSeek);
        // Shadow runs from 0 to 100 and starts at 40. The value goes straight to the current
        // sticker.
        shadowSB.setMax(100);
        shadowSB.setProgress(40);
        shadowSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (currentSTV != null) {

                    currentSTV.setShadow(progress);

                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        colorOptions = findViewById(R.id.colorOpt);
        colors = findViewById(R.id.colorRec);


        aCenter = findViewById(R.id.aCenter);
        aCenter.setOnClickListener(this);
        aLeft = findViewById(R.id.aLeft);
        aLeft.setOnClickListener(this);
        aRight = findViewById(R.id.aRight);
        aRight.setOnClickListener(this);

        fNormal = findViewById(R.id.normalText);
        fNormal.setOnClickListener(this);
        fItalic = findViewById(R.id.italicText);
        fItalic.setOnClickListener(this);
        fBold = findViewById(R.id.boldText);
        fBold.setOnClickListener(this);
        fUnderline = findViewById(R.id.underlineText);
        fUnderline.setOnClickListener(this);

        controls = findViewById(R.id.controls);
        controls.setOnClickListener(this);
        textColor = findViewById(R.id.textColor);
        textColor.setOnClickListener(this);
        opacity = findViewById(R.id.opacity);
        opacity.setOnClickListener(this);
        textPattern = findViewById(R.id.textPattern);
        textPattern.setOnClickListener(this);
        textControls = findViewById(R.id.textControls);
        textControls.setOnClickListener(this);

        fonts = findViewById(R.id.fonts);
        // Needs fonts, assigned just above, to hold its adapter.
        updateFontRec();


        controlsFooter = findViewById(R.id.controlsOpt);
        buttons = findViewById(R.id.buttonsText);

        BannerHolder = findViewById(R.id.adView);
        back = findViewById(R.id.backEditor);
        back.setOnClickListener(this);
        save = findViewById(R.id.saveEditor);
        save.setOnClickListener(this);
        preview = findViewById(R.id.previewEdit);
        root = findViewById(R.id.rootEditor);

        camera = findViewById(R.id.cameraNew);
        camera.setOnClickListener(this);
        text = findViewById(R.id.textNew);
        text.setOnClickListener(this);
        color = findViewById(R.id.colorNew);
        color.setOnClickListener(this);
        filter = findViewById(R.id.filterNew);
        filter.setOnClickListener(this);
        delete = findViewById(R.id.deleteNew);
        delete.setOnClickListener(this);
        sticker = findViewById(R.id.stickerNew);
        sticker.setOnClickListener(this);
        textOptions = findViewById(R.id.textMaxFooter);
        maxFooter = findViewById(R.id.maxFooter);

        filterOptions = findViewById(R.id.filterMaxFooter);
        progress = findViewById(R.id.progressEditor);
        progress.setVisibility(View.GONE);


    }

    /**
     * Fills the font row with the drawable names from getFontList. A pick maps that name to a font
     * file through the Constants font list.
     */
    public void updateFontRec() {

        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        fonts.setLayoutManager(llm);
        FontAdapter fontAdapter = new FontAdapter(getApplicationContext(), getFontList(), new FontAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String item) {
                // Used when no font in Constants has the picked name. If several match, the last
                // one wins.
                String fontFile = "aApollo.ttf";
                for (int i = 0; i < Constants.getInstance().getFonts().size(); i++) {
                    if (item.equals(Constants.getInstance().getFonts().get(i).getName())) {
                        fontFile = Constants.getInstance().getFonts().get(i).getFile();
                    }
                }
                if (currentSTV != null) {
                    currentSTV.setFont(fontFile);
                    currentSTV.invalidate();
                }
            }


        });
        fonts.setAdapter(fontAdapter);
    }

    /**
     * Shows the Constants palette with the last picked color number selected.
     */
    private void updateColorRec() {

        // A span of 1 with horizontal orientation makes a single scrolling row.
        GridLayoutManager glm = new GridLayoutManager(getApplicationContext(), 1, LinearLayoutManager.HORIZONTAL, false);
        ColorAdapter sa = new ColorAdapter(getApplicationContext(), Constants.getInstance().getColors(), Constants.CURRENT_MASK_COLOR_NUM, new ColorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int item, int cn) {
                // The pick is remembered in Constants, so the next rebuild of this list selects
                // it.
                Constants.CURRENT_MASK_COLOR = item;
                Constants.CURRENT_MASK_COLOR_NUM = cn;
                if (currentSTV != null) {
                    // Clearing the pattern (number 0) first makes the text use the plain color,
                    // and 0 is what gets stored as its pattern number.
                    currentSTV.setTextPattern(null, 0);
                    currentSTV.setColor(item, cn);
                }
            }


        });
        colors.setLayoutManager(glm);
        colors.setAdapter(sa);


    }

    /**
     * Builds one cell per pattern preview drawable. A pick paints the current text with the full
     * pattern drawable.
     */
    private void updatePatternRec() {
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        PatternAdapter pAdapter = new PatternAdapter(getApplicationContext(), getPatternCount(), 0, new PatternAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int num) {

                // Cell number n loads the drawable named pattern_n, for example pattern_5.
                String paternName = "pattern_" + num;
                int resourceId = getResources().getIdentifier(paternName, "drawable", getPackageName());
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
                if (currentSTV != null) {
                    currentSTV.setTextPattern(bitmap, num);
                    currentSTV.invalidate();
                }
            }


        });
        patterns.setLayoutManager(llm);
        patterns.setAdapter(pAdapter);
    }


    /**
     * Collects every drawable resource name that contains "font_1_", in the order reflection lists
     * R.drawable's fields.
     */
    private ArrayList<String> getFontList() {

        Field[] fields = R.drawable.class.getFields();
        String imageName;
        ArrayList<String> imageList = new ArrayList<>();
        for (int j = 0; j < fields.length; j++) {
            imageName = fields[j].getName();
            if (imageName.contains("font_1_")) {
                imageList.add(imageName);
            }
        }
        return imageList;
    }

    /**
     * Counts the drawable resources whose names contain "pattern_preview_".
     */
    private int getPatternCount() {

        Field[] fields = R.drawable.class.getFields();
        String imageName;
        List<String> imageList = new ArrayList<>();
        for (int j = 0; j < fields.length; j++) {
            imageName = fields[j].getName();
            if (imageName.contains("pattern_preview_")) {
                imageList.add(imageName);
            }
        }
        return imageList.size();
    }


    /**
     * Adds the ad manager's banner to the holder when both exist.
     */
    private void initBannerAM() {
        if (BannerHolder != null) {
            if (WebelinxAdManager.getInstance() != null)
                BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
            else {
                BannerHolder = findViewById(R.id.adView);
                BannerHolder.removeAllViews();

                if (WebelinxAdManager.getInstance() != null)
                    BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
            }
        }
    }


    /**
     * Applies results from the gallery, camera, background and sticker pickers. For pictures and
     * stickers, Constants.newOrEdit decides between adding a new element and replacing the
     * selected one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_GALLERY_CODE:
                if (resultCode == RESULT_OK) {
                    if (data.getData() != null) {
                        Uri uri = data.getData();
                        // A new picture takes one place. A replacement keeps the count and sets
                        // newOrEdit back to true.
                        if (Constants.newOrEdit) {
                            ++elementNumber;
                            imageArea.addImage(uri, null);
                            imageArea.invalidate();
                        } else {
                            Image el = imageArea.getSelectedImage();
                            replaceImage(el, uri);
                            imageArea.invalidate();
                            Constants.newOrEdit = true;
                        }
                    }
                }
                break;
            // The camera wrote to cameraUri through EXTRA_OUTPUT, so the returned intent is not
            // read.
            case REQUEST_CAMERA_CODE:
                if (resultCode == RESULT_OK) {
                    if (Constants.newOrEdit) {
                        ++elementNumber;
                        imageArea.addImage(cameraUri, null);
                        imageArea.invalidate();
                    } else {
                        Image el = imageArea.getSelectedImage();
                        replaceImage(el, cameraUri);
                        imageArea.invalidate();
                        Constants.newOrEdit = true;
                    }
                }
                break;
            case REQUEST_COLOR_CODE:
                // No resultCode check is made here. The choice comes from the static fields that
                // PosterBackgroundActivity set, and type -1 (nothing chosen) changes nothing.
                switch (Constants.type_poster_background) {
                    case 0:
                        Drawable drawable1 = Drawable.createFromPath(Constants.path_poster_background);
                        imageArea.setBackgroundDrawable(drawable1);
                        // Each case also stores a string form in for_db__poster_background. It is
                        // saved with the mask and parsed back by the matching case in onCreate.
                        Constants.for_db__poster_background = Constants.path_poster_background;
                        break;
                    case 1:
                        try {
                            InputStream inputStream = getContentResolver().openInputStream(Constants.uri_poster_background);
                            Drawable drawable = Drawable.createFromStream(inputStream, Constants.uri_poster_background.toString());
                            imageArea.setBackgroundDrawable(drawable);

                            inputStream.close();
                            Constants.for_db__poster_background = Constants.uri_poster_background.toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        imageArea.setBackgroundColor(Constants.color_poster_background);
                        Constants.for_db__poster_background = String.valueOf(Constants.color_poster_background);
                        break;
                    case 3:
                        // The chosen drawable name becomes a resource id, and the id's decimal
                        // string is what gets stored.
                        int bId = getResources().getIdentifier(Constants.name_poster_background, "drawable", getPackageName());
                        imageArea.setBackgroundResource(bId);
                        Constants.for_db__poster_background = String.valueOf(bId);
                        break;
                    default:
                        break;
                }
                break;
            case REQUEST_STICKER_CODE:
                if (resultCode == RESULT_OK) {
                    String content = null;
                    if (Constants.newOrEdit) {


                        content = data.getStringExtra("RESULT_STRING");
                        // The result is a drawable name, turned into a resource id and added as a
                        // sticker that takes one place.
                        int stickerResId = getResources().getIdentifier(content, "drawable", getPackageName());
                        ++elementNumber;
                        imageArea.addImage(stickerResId, null);
                        imageArea.invalidate();

                    } else {
                        Image el = imageArea.getSelectedImage();
                        content = data.getStringExtra("RESULT_STRING");
                        int stickerResId = getResources().getIdentifier(content, "drawable", getPackageName());
                        replaceSticker(el, stickerResId);
                        imageArea.invalidate();
                        Constants.newOrEdit = true;
                    }
                }
        }

    }

    /**
     * Removes the selected image and adds the new Uri under the same id, with
     * ImageArea.lookAtLastValues set first.
     */
    private void replaceImage(Image element, Uri uri) {
        ImageArea.lookAtLastValues = true;
        imageArea.removeSelected();
        imageArea.addImage(element.id, uri, null);
        imageArea.invalidate();

    }

    /**
     * Same as replaceImage, but the replacement is a drawable resource.
     */
    private void replaceSticker(Image element, int sticker) {
        ImageArea.lookAtLastValues = true;
        imageArea.removeSelected();
        imageArea.addImage(element.id, sticker, null);
        imageArea.invalidate();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // inApp is true while this activity is in front and false after onPause. The listener is
        // registered again because another screen may have taken it.
        WebelinxAdManager.inApp = true;
        if (WebelinxAdManager.getInstance() != null)
            WebelinxAdManager.getInstance().setAdManagerListener(this);

        if (BannerHolder == null) {
            BannerHolder = findViewById(R.id.adView);
            BannerHolder.removeAllViews();

            if (WebelinxAdManager.getInstance() != null)
                BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        WebelinxAdManager.inApp = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (BannerHolder.getChildCount() > 0) {
            // The holder's first child is taken to be the banner AdView and is destroyed with the
            // activity.
            AdView adView = (AdView) BannerHolder.getChildAt(0);
            adView.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        if (WebelinxAdManager.getInstance() != null) {
            // Finishes at once when no interstitial is shown. Otherwise onInterstitialClose
            // finishes for the Back place. With no ad manager instance the default back handling
            // runs.
            if (!WebelinxAdManager.getInstance().showAd(getString(R.string.Back))) {
                finish();
            }
        } else
            super.onBackPressed();
    }

    @Override
    public void onNativeLoaded(UnifiedNativeAd unifiedNativeAd) {

    }

    @Override
    public void onNativeClicked() {

    }

    @Override
    public void onInterstitialClose(String place) {
        // The place string tells which action showed the interstitial, and that action runs now:
        // leave, open the sticker picker, or save.
        if (place.equalsIgnoreCase(getString(R.string.Back))) {
            finish();
        }

        if (place.equalsIgnoreCase(getString(R.string.Sticker))) {
            startActivityForResult(new Intent(EditorActivity.this, StickerActivity.class), REQUEST_STICKER_CODE);
        }

        if (place.equalsIgnoreCase(getString(R.string.Finish)))
            saveImage();
    }

    @Override
    public void onInterstitialShow(String place) {

    }

    @Override
    public void onBannerLoaded() {

    }

    @Override
    public void onBannerClicked() {
        // After a click, the current banner is destroyed and a new one from the ad manager takes
        // its place.
        if (BannerHolder.getChildCount() > 0) {
            AdView adView = (AdView) BannerHolder.getChildAt(0);
            adView.destroy();
            BannerHolder.removeAllViews();
            if (WebelinxAdManager.getInstance() != null)
                BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
        }
    }

    @Override
    public void onBannerFailedToLoad() {

    }

    /**
     * Captures the preview as a PNG in the cache directory and then writes the poster to the
     * database. It opens FinishActivity with the image Uri only if writing the file succeeded.
     */
    public void saveImage() {
        new AsyncHelper(new IOnAsyncTaskListener() {
            @Override
            public void onStart() {
                // Constants.SAVE is true from here until onFinish clears it. hideColors runs on
                // every text sticker in preview.
                Constants.SAVE = true;
                for (int i = 0; i < preview.getChildCount(); i++) {
                    View v = preview.getChildAt(i);
                    if (v instanceof StickerTextView) {
                        ((StickerTextView) v).hideColors();
                    }
                }

            }

            @Override
            public void inProgress() {
                rootPreview.setDrawingCacheEnabled(true);
                // The drawing cache is copied before destroyDrawingCache frees it. The copy is
                // immutable ARGB_8888.
                Bitmap finishedBitmap = rootPreview.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false);
                rootPreview.destroyDrawingCache();


                try {

                    // Each save gets its own file in the cache directory, so every creation keeps
                    // its image.
                    File cachePath = new File(getCacheDir(), "share" + System.currentTimeMillis() + ".png");
                    FileOutputStream stream = new FileOutputStream(cachePath);
                    // PNG is lossless, so the quality value 100 has no effect.
                    finishedBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.flush();
                    stream.close();
                    // The authority is the package name plus ".provider" and must match a
                    // FileProvider declared with that authority. openCamera uses the same one.
                    shareUri = FileProvider.getUriForFile(EditorActivity.this, EditorActivity.this.getPackageName() + ".provider", cachePath);
                    pathName = shareUri.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    // The toast is posted through runOnUiThread because it is shown from inside
                    // this background step. Nothing is saved, and onFinish opens no finish screen.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(EditorActivity.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                        }
                    });
                    System.out.println(e);
                    shareUri = null; finishedBitmap.recycle();
                    return;
                }
                // Database work starts only after the file exists, so pathName already holds its
                // Uri.
                if (saveOrUpdate) {
                    saveMask();
                } else {
                    updateMask();
                }

                finishedBitmap.recycle();
            }

            @Override
            public void onFinish() {
                // hideColors runs again on every text sticker before the finish screen opens.
                for (int i = 0; i < preview.getChildCount(); i++) {
                    View v = preview.getChildAt(i);
                    if (v instanceof StickerTextView) {
                        ((StickerTextView) v).hideColors();
                    }
                }
                Constants.SAVE = false;
                progress.setVisibility(View.GONE);
                if (shareUri == null) return;

                // The finish screen receives the saved image's Uri as a string in FinishImage.
                Intent backIntent = new Intent(EditorActivity.this, FinishActivity.class);
                backIntent.putExtra("FinishImage", shareUri.toString());
                startActivity(backIntent);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. A denial does nothing, and the user has to press the
        // button again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {

                case REQUEST_CAMERA_CODE:
                    openCamera();
                    break;
                case REQUEST_EXTERNAL_STORAGE_CODE:
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    startActivityForResult(intent, REQUEST_GALLERY_CODE);

                    break;
                case REQUEST_SHARE_CODE:
                    if (WebelinxAdManager.getInstance() != null) {
                        if (!WebelinxAdManager.getInstance().showAd(getString(R.string.Finish))) {
                            saveImage();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Creates the output file, exposes it through FileProvider and starts the camera app with that
     * Uri as EXTRA_OUTPUT. Nothing happens when no camera app resolves or the file cannot be
     * created.
     */
    private void openCamera() {


        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {

                ex.printStackTrace();
            }

            if (photoFile != null) {
                cameraUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", photoFile);
                // Read access on the Uri is granted to this app's own package.
                grantUriPermission(getPackageName(), cameraUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);

                startActivityForResult(takePictureIntent, REQUEST_CAMERA_CODE);
            }
        }
    }

    /**
     * Builds a unique file in the app's files directory. The prefix carries a yyyyMMdd_HHmmss
     * stamp, and createTempFile adds random digits before ".jpg".
     */
    private File createImageFile() throws IOException {

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getFilesDir();


        new File(storageDir, getPackageName()).mkdir();

        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }


}
