/*
 * Lets the user pick a poster background from a camera photo, a gallery image, a solid color or a
 * preset image grouped by theme. The choice goes back by writing static Constants fields before
 * finishing, not through an activity result. onCreate wires the buttons, fills the grid with the
 * watercolor theme, registers for ad callbacks and loads rewarded ads and a banner. Theme buttons
 * rebuild the grid through updateRecycler, whose list comes from getList scanning drawable names;
 * locked items go through a reward dialog, and rewardPosition holds the tapped item until
 * onRewardedVideoEnds unlocks it.
 */
package com.example.Poster_v1;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.Poster_v1.Adapter.BackgroundAdapter;
import com.example.Poster_v1.Adapter.ColorAdapter;
import com.example.Poster_v1.Dilog.DialogReward;
import com.example.Poster_v1.Helper.CameraHelper;
import com.example.Poster_v1.Helper.Constants;
import com.example.Poster_v1.Interfaces.DialogOnClickListener;
import com.example.Poster_v1.Interfaces.OnItemClickListener;
import com.example.Poster_v1.Manager.WebelinxAdManager;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class PosterBackgroundActivity extends AppCompatActivity implements View.OnClickListener,WebelinxAdManager.AdManagerListener {

    ImageView back, gallery, color, camera;
    ImageView watercolor, brick, glitter, wood, bokeh, birthday;
    RelativeLayout BannerHolder;
    RecyclerView backgroundRecycler;
    private BackgroundAdapter backgroundAdapter;
    /**
     * Position of the item whose reward video was requested; -1 means none is pending, and it goes
     * back to -1 after a successful unlock.
     */
    private int rewardPosition = -1;


    /**
     * Request codes that let onActivityResult tell camera and gallery results apart.
     */
    private final int REQUEST_CAMERA_CODE = 0;
    private final int REQUEST_GALLERY_CODE = 1;


    static final int REQUEST_EXTERNAL_STORAGE_CODE = 102;

    CameraHelper cameraHelper;

    DialogReward dialogReward;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background);
        initViews();
        // The grid starts on the watercolor theme before any theme button is pressed.
        updateRecycler("watercolor");
        cameraHelper = new CameraHelper(this);
     // Registering as listener routes the manager's callbacks (native ad, reward end, interstitial
     // close) to this activity; rewarded ads are loaded up front so a locked item can be unlocked.
     if (WebelinxAdManager.getInstance()!=null) {
         WebelinxAdManager.getInstance().setAdManagerListener(this);
         WebelinxAdManager.getInstance().initLoadAdMobRewardAds(this);
     }
        initBannerAM();

    }

    /**
     * Running index for the names getList builds; getList resets it to 1 after each scan so every
     * call numbers from 1.
     */
    private int counter=1;
    /**
     * Rebuilds the grid for one theme with a new layout manager and adapter each time, then asks
     * the ad manager for a native ad, which arrives later in onNativeLoaded.
     */
    private void updateRecycler(String nameOfTypeBackgrounds) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With 4 columns, positions 0 to 3 fill the first row and position 4 spans all
                // four columns on a row of its own; every later position takes one cell.
                if (position == 4) {
                    return 4;
                } else {
                    return 1;
                }
            }
        });
        backgroundRecycler.setLayoutManager(gridLayoutManager);










        backgroundAdapter = new BackgroundAdapter(this, getList(nameOfTypeBackgrounds), nameOfTypeBackgrounds,new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Type 3 marks a preset image; the name joins the tapped position and the theme,
                // so position 2 in wood gives bg2_wood.
                Constants.type_poster_background = 3;
                Constants.name_poster_background = "bg"+position+"_"+ nameOfTypeBackgrounds ;
                finish();
            }

            @Override
            public void onRewardClick(int position) {
                // The dialog only starts the reward video and records the position; the unlock
                // itself happens later in onRewardedVideoEnds.
                dialogReward=new DialogReward(PosterBackgroundActivity.this, new DialogOnClickListener() {
                    @Override
                    public void OnClick() {
                        if (WebelinxAdManager.getInstance()!=null) {
                            WebelinxAdManager.getInstance().showAdReward();
                            rewardPosition =position;
                        }
                    }
                });
                dialogReward.show();
            }
        });

        backgroundRecycler.setAdapter(backgroundAdapter);

        if (WebelinxAdManager.getInstance()!=null) {
            WebelinxAdManager.getInstance().getNativeAd();
        }
    }
    /**
     * Builds the names by counting, not by copying field names: each drawable field whose name
     * contains _<theme>_preview adds bg_<theme>_preview<counter>. With three matching fields for
     * wood the list is bg_wood_preview1, bg_wood_preview2, bg_wood_preview3; no match gives an
     * empty list.
     */
    private ArrayList<String> getList(String nameOfTypeBackgrounds){
        ArrayList arrayList = new ArrayList<>();
        Field[] fields = R.drawable.class.getFields();
        for (int i = 0; i < fields.length; i++) {
            if(fields[i].getName().contains("_"+nameOfTypeBackgrounds+"_preview")){
                arrayList.add("bg_"+nameOfTypeBackgrounds+"_preview"+counter);
                counter=counter+1;
            }
        }
        counter=1;
        return arrayList;
    }

    /**
     * Every button routes its clicks to onClick; BannerHolder and the grid are looked up without a
     * listener.
     */
    private void initViews() {
        BannerHolder=findViewById(R.id.adView);
        back = findViewById(R.id.backNew);
        back.setOnClickListener(this);
        camera = findViewById(R.id.cameraNew);
        camera.setOnClickListener(this);
        gallery = findViewById(R.id.galleryNew);
        gallery.setOnClickListener(this);
        color = findViewById(R.id.colorNew);
        color.setOnClickListener(this);
        backgroundRecycler = findViewById(R.id.recNew);
        watercolor = findViewById(R.id.watterColor);
        watercolor.setOnClickListener(this);
        brick = findViewById(R.id.brickWall);
        brick.setOnClickListener(this);
        glitter = findViewById(R.id.glitter);
        glitter.setOnClickListener(this);
        wood = findViewById(R.id.woodWall);
        wood.setOnClickListener(this);
        bokeh = findViewById(R.id.bokeh);
        bokeh.setOnClickListener(this);
        birthday = findViewById(R.id.birthDay);
        birthday.setOnClickListener(this);
    }

    /**
     * BannerHolder is already set by initViews, so the banner is added when the ad manager exists;
     * otherwise the holder is looked up again and cleared, and a banner is added only if the
     * manager exists by then.
     */
    private void initBannerAM() {
        if (BannerHolder!=null) {
            if (WebelinxAdManager.getInstance() != null) {
                BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
            } else {
                BannerHolder = findViewById(R.id.adView);
                BannerHolder.removeAllViews();
                if (WebelinxAdManager.getInstance() != null) {
                    BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches need RESULT_OK, so a cancelled camera or picker leaves the screen open.
        // The camera path comes from CameraHelper, which started the capture in
        // dispatchTakePictureIntent; the gallery branch also needs a non-null URI.
        if (requestCode==REQUEST_CAMERA_CODE && resultCode==RESULT_OK){
            Constants.path_poster_background = cameraHelper.handleBigCameraPhoto();
            finish();
        }else if (requestCode==REQUEST_GALLERY_CODE && resultCode==RESULT_OK && data.getData() != null){
            Constants.uri_poster_background=data.getData();
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backNew:
                // Each button writes its type code before acting: -1 back, 1 gallery, 0 camera, 2
                // color, and 3 only from a preset tap. The code is written when the button is
                // pressed, before any picker returns.
                Constants.type_poster_background = -1;
                onBackPressed();
                break;
            case R.id.galleryNew:
                Constants.type_poster_background = 1;
                startActivityForResult(new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI),REQUEST_GALLERY_CODE);
                break;
            case R.id.cameraNew:
                Constants.type_poster_background= 0;
                cameraHelper.dispatchTakePictureIntent(REQUEST_CAMERA_CODE,this);
                break;
            case R.id.colorNew:
                Constants.type_poster_background = 2;
                // The color dialog has no title and a transparent window background so only its
                // layout shows; its grid has 5 columns and starts on
                // Constants.CURRENT_MASK_COLOR_NUM.
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_color);

                RecyclerView colorsRecycler = dialog.findViewById(R.id.gallery);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 5, RecyclerView.VERTICAL, false);
                colorsRecycler.setLayoutManager(gridLayoutManager);

                ColorAdapter colorAdapter = new ColorAdapter(getApplicationContext(), Constants.getInstance().getColors(), Constants.CURRENT_MASK_COLOR_NUM, new ColorAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int color, int position) {
                        // Picking a color stores it, closes the dialog and finishes the activity.
                        Constants.color_poster_background = color;
                        dialog.dismiss();
                        finish();
                    }

                });
                colorsRecycler.setAdapter(colorAdapter);
                dialog.show();
                break;
            // Each theme button passes the name that getList matches against drawable names and
            // that a later preset tap puts into name_poster_background.
            case R.id.watterColor:
                updateRecycler("watercolor");
                break;
            case R.id.birthDay:
                updateRecycler("birthday");
                break;
            case R.id.brickWall:
                updateRecycler("brick");
                break;
            case R.id.bokeh:
                updateRecycler("bokeh");
                break;
            case R.id.glitter:
                updateRecycler("glitter");
                break;
            case R.id.woodWall:
                updateRecycler("wood");
                break;
        }
    }

    @Override
    public void onInterstitialShow(String Placement) {

    }

    @Override
    public void onInterstitialClose(String Placement) {
        // Only the Back placement closes the screen, completing the back press that showed the
        // interstitial.
        if (Placement.equalsIgnoreCase(getString(R.string.Back))){
            finish();
        }
    }

    @Override
    public void onNativeClicked() {

    }

    @Override
    public void onNativeLoaded(UnifiedNativeAd nativeAd) {
        // Hands the ad requested in updateRecycler to the current adapter.
        backgroundAdapter.loadNativeAd(nativeAd);
    }

    @Override
    public void onBannerLoaded() {

    }

    @Override
    public void onBannerFailedToLoad() {

    }

    @Override
    public void onBannerClicked() {
        // A clicked banner is destroyed and replaced by a fresh one; the cast assumes the holder's
        // first child is the AdView added by initBannerAM.
        if (BannerHolder.getChildCount() > 0) {
            AdView adView = (AdView) BannerHolder.getChildAt(0);
            adView.destroy();
            BannerHolder.removeAllViews();
            if (WebelinxAdManager.getInstance() != null) {
                BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
            }
        }
    }

    @Override
    public void onRewardedVideoEnds(String Placement, boolean isRewarded) {
        // Unlocks only when the video reports a reward and a position is pending; the dialog is
        // dismissed either way.
        if (isRewarded) {
            if (rewardPosition != -1) {
                backgroundAdapter.unlockGroup(rewardPosition);
                rewardPosition = -1;
            }
        }
        dialogReward.dismiss();
    }

    @Override
    public void onBackPressed() {
        if(WebelinxAdManager.getInstance()!=null) {
            // showAd returning false means no interstitial appeared, so the screen finishes now;
            // otherwise onInterstitialClose finishes it.
            if (!WebelinxAdManager.getInstance().showAd(getString(R.string.Back))) {
                finish();
            }
        } else {
            finish();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the app as in the foreground and re-registers as listener, since other screens
        // register themselves with the same manager instance; the banner is rebuilt only if
        // BannerHolder is null.
        WebelinxAdManager.inApp=true;
        if (WebelinxAdManager.getInstance()!=null) {
            WebelinxAdManager.getInstance().setAdManagerListener(this);
        }
        if(BannerHolder==null){
            BannerHolder=findViewById(R.id.adView);
            BannerHolder.removeAllViews();
            if (WebelinxAdManager.getInstance()!=null) {
                BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
            }
        }

    }
}
