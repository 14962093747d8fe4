/*
 * Lists stickers in a vertical list and returns the chosen one to the caller as a RESULT_OK intent
 * with the extra RESULT_STRING. onCreate makes sure an ad manager exists, registers for its
 * callbacks, loads rewarded ads, builds the list and adds the banner. Locked groups open through a
 * reward dialog, with rewardPosition held until onRewardedVideoEnds unlocks it in the adapter.
 * Native ads are requested on every resume and after a native click and handed to the adapter in
 * onNativeLoaded, while banner load results show or hide the holder.
 */
package com.example.Poster_v1;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.Poster_v1.Adapter.StickerAdapter;
import com.example.Poster_v1.Dilog.DialogReward;
import com.example.Poster_v1.Interfaces.DialogOnClickListener;
import com.example.Poster_v1.Interfaces.OnItemClickListener;
import com.example.Poster_v1.Manager.WebelinxAdManager;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class StickerActivity extends AppCompatActivity implements WebelinxAdManager.AdManagerListener {

    ConstraintLayout header;
    ImageView back;

    RecyclerView stickerRecyclerView;
    StickerAdapter stickerAdapter;
    RelativeLayout BannerHolder;

    DialogReward dialogReward;

    private int rewardPosition=-1;
    /**
     * Public and static, and set to 8 in each onCreate.
     */
    public static int no_stickers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);
        // A manager is constructed only when none exists; the next check registers this activity
        // only if an instance is then available.
        if (WebelinxAdManager.getInstance()==null) {
            new WebelinxAdManager(StickerActivity.this,false);
        }
        if (WebelinxAdManager.getInstance()!=null) {
            WebelinxAdManager.getInstance().setAdManagerListener(this);
            WebelinxAdManager.getInstance().initLoadAdMobRewardAds(this);
        }

        no_stickers = 8;
        stickerRecyclerView = findViewById(R.id.stickerRecyclerAll);

        // init must run before initBannerAM because it sets BannerHolder, which initBannerAM needs
        // non-null to add the banner.
        init();
        updateRecView();

        initBannerAM();

    }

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
    protected void onResume() {
        super.onResume();
        WebelinxAdManager.inApp=true;

        if (WebelinxAdManager.getInstance()!=null) {
            WebelinxAdManager.getInstance().setAdManagerListener(this);
            // A native ad is requested on each resume and reaches the list through onNativeLoaded.
            WebelinxAdManager.getInstance().getNativeAd();
        }
        // The banner is rebuilt here only when BannerHolder is null.
        if(BannerHolder==null){
            BannerHolder=findViewById(R.id.adView);
            BannerHolder.removeAllViews();
            if (WebelinxAdManager.getInstance()!=null) {
                BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        WebelinxAdManager.inApp=false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the banner AdView when the holder has a child; the cast assumes that child is
        // the AdView added from the ad manager.
        if (BannerHolder.getChildCount() > 0) {
            AdView adView = (AdView) BannerHolder.getChildAt(0);
            adView.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        if(WebelinxAdManager.getInstance()!=null){
            if (!WebelinxAdManager.getInstance().showAd(getString(R.string.Back))){
                finish();
            }
        } else {
            finish();
        }


    }

    private void updateRecView(){
        LinearLayoutManager layoutManager=new LinearLayoutManager(getApplicationContext(),RecyclerView.VERTICAL,false);
        stickerRecyclerView.setLayoutManager(layoutManager);

        stickerAdapter =new StickerAdapter(getApplicationContext(), new OnItemClickListener() {
            @Override
            public void onItemClick(String res) {
                Intent intent = new Intent();
                intent.putExtra("RESULT_STRING", res);
                setResult(RESULT_OK,intent);
                finish();

            }

            @Override
            public void onRewardClick(int position) {
                // Confirming starts the reward video and records the position; unlocking waits for
                // onRewardedVideoEnds.
                dialogReward = new DialogReward(StickerActivity.this, new DialogOnClickListener() {
                    @Override
                    public void OnClick() {
                        if (WebelinxAdManager.getInstance()!=null) {
                            WebelinxAdManager.getInstance().showAdReward();
                            rewardPosition = position;
                        }
                    }
                });
                dialogReward.show();
            }
        });

        stickerRecyclerView.setAdapter(stickerAdapter);

    }

    private void init(){
        header = findViewById(R.id.headerSticker);
        back = findViewById(R.id.backSticker);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header back button repeats the onBackPressed logic: finish now if no
                // interstitial shows, else finish when it closes.
                if (WebelinxAdManager.getInstance()!=null){
                    if (!WebelinxAdManager.getInstance().showAd(getString(R.string.Back))){
                        finish();
                    }
                }else {
                    finish();
                }
            }
        });
        BannerHolder=findViewById(R.id.adView);
    }

    @Override
    public void onInterstitialShow(String Placement) {

    }

    @Override
    public void onInterstitialClose(String Placement) {
        if (Placement.equalsIgnoreCase(getString(R.string.Back))){
            finish();
        }
    }

    @Override
    public void onBannerClicked() {
        // A clicked banner is destroyed and replaced by a fresh one from the manager.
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
    public void onNativeClicked() {
        // A clicked native ad is followed by a request for another, which arrives through
        // onNativeLoaded.
        if (WebelinxAdManager.getInstance() != null) {
            WebelinxAdManager.getInstance().getNativeAd();
        }
    }

    @Override
    public void onNativeLoaded(UnifiedNativeAd nativeAd) {
        stickerAdapter.loadNativeAd(nativeAd);
    }

    @Override
    public void onBannerLoaded() {
        if (BannerHolder!=null){
            BannerHolder.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onBannerFailedToLoad() {
        if (BannerHolder!=null) {
            BannerHolder.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRewardedVideoEnds(String Placement, boolean isRewarded) {
        // Unlocks the recorded group only if the video reports a reward and a position is pending,
        // then clears it to -1; the dialog is dismissed in every case.
        if (isRewarded){
            if (rewardPosition != -1) {
                stickerAdapter.unlockGroup(rewardPosition);
                rewardPosition=-1;
            }

        }
        dialogReward.dismiss();
    }
}
