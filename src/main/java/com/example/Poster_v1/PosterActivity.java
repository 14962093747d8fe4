/*
 * Lists premade posters in a vertical RecyclerView. Tapping a poster builds a Mask from its id,
 * stores it in Constants and opens PremadeEditorActivity, while reward items open a dialog that
 * plays a rewarded ad and, when the ad completes, unlocks that group through the adapter. The
 * activity registers as the ad manager's listener in onCreate and onResume, fills a banner holder,
 * and passes native ads to the adapter. Back tries a Back interstitial first, and when one is
 * shown, finishing waits for onInterstitialClose.
 */
package com.example.Poster_v1;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.Poster_v1.Adapter.PosterAdapter;
import com.example.Poster_v1.Dilog.DialogReward;
import com.example.Poster_v1.Helper.Constants;
import com.example.Poster_v1.Helper.Mask;
import com.example.Poster_v1.Interfaces.DialogOnClickListener;
import com.example.Poster_v1.Interfaces.OnItemClickListener;
import com.example.Poster_v1.Manager.WebelinxAdManager;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class PosterActivity extends AppCompatActivity implements WebelinxAdManager.AdManagerListener {
    RecyclerView recyclerView;
    RelativeLayout header;
    ImageView back;
    Mask mask;
    public static int no_poster;
    PosterAdapter posterAdapter;
    DialogReward dialogReward;

    RelativeLayout BannerHolder;

    /**
     * Position of the item whose reward ad is playing, or -1 when none is pending. onRewardClick
     * sets it and onRewardedVideoEnds clears it.
     */
    private int rewardPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster);
        if (WebelinxAdManager.getInstance() == null) {
            new WebelinxAdManager(this, false);
        }

        if (WebelinxAdManager.getInstance() != null) {
            WebelinxAdManager.getInstance().setAdManagerListener(this);
            // Starts loading rewarded ads when the screen opens, ahead of any showAdReward call
            // from the reward dialog.
            WebelinxAdManager.getInstance().initLoadAdMobRewardAds(this);
        }

        PosterActivity.no_poster = 7;

        recyclerView = findViewById(R.id.maskRecyclerAll);

        // init must run before initBannerAM, because it assigns BannerHolder. Otherwise the null
        // check would skip the banner.
        init();

        // Default mask. onItemClick replaces it and passes the new one to Constants before any
        // editor opens.
        mask = new Mask(getApplicationContext(), 1, 0, 0xFFFFFF, 0);

        updateRecView();

        initBannerAM();

    }

    /**
     * Loads banner
     */
    private void initBannerAM() {
        if (BannerHolder != null) {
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
        WebelinxAdManager.inApp = true;
        if (WebelinxAdManager.getInstance() != null) {
            WebelinxAdManager.getInstance().setAdManagerListener(this);
            // Requests a native ad on every resume. The result reaches the adapter through
            // onNativeLoaded.
            WebelinxAdManager.getInstance().getNativeAd();
        }
        if (BannerHolder == null) {
            //Initialize Banner
            BannerHolder = findViewById(R.id.adView);
            BannerHolder.removeAllViews();
            if (WebelinxAdManager.getInstance() != null) {
                BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
            }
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
        //Destroy banner
        if (BannerHolder.getChildCount() > 0)
            ((com.google.android.gms.ads.AdView) BannerHolder.getChildAt(0)).destroy();
    }

    @Override
    public void onBackPressed() {
        if (WebelinxAdManager.getInstance() != null) {
            // If showAd returns true, finishing waits for onInterstitialClose with the Back name.
            // If there is no manager instance, back finishes at once.
            if (WebelinxAdManager.getInstance().showAd(getString(R.string.Back))) {
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    //Set up layout and set items OnClickListener
    private void updateRecView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        posterAdapter = new PosterAdapter(getApplicationContext(), new OnItemClickListener() {
            @Override
            public void onItemClick(String posID) {
                // Each tap builds a new Mask from the poster id and stores it in Constants.
                // PremadeEditorActivity is launched after setMask.
                mask = new Mask(getApplicationContext(), 1, posID, 0);
                Constants.getInstance().setMask(mask);
                Intent intent = new Intent(getApplicationContext(), PremadeEditorActivity.class);
                startActivity(intent);
            }

            @Override
            public void onRewardClick(int position) {
                dialogReward = new DialogReward((PosterActivity.this), new DialogOnClickListener() {
                    @Override
                    public void OnClick() {
                        if (WebelinxAdManager.getInstance() != null) {
                            WebelinxAdManager.getInstance().showAdReward();
                            // The position is recorded only when a manager exists.
                            // onRewardedVideoEnds uses it to unlock that group.
                            rewardPosition = position;
                        }
                    }
                });
                dialogReward.show();
            }
        });
        recyclerView.setAdapter(posterAdapter);


    }

    //initialize entities
    private void init() {
        header = findViewById(R.id.headerMask);
        back = findViewById(R.id.backMask);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes the header arrow through onBackPressed, so it gets the same Back
                // interstitial handling as the system back button.
                onBackPressed();
            }
        });

        BannerHolder = findViewById(R.id.adView);
    }

    @Override
    public void onInterstitialShow(String name) {
    }

    @Override
    public void onInterstitialClose(String name) {
        //Close activity when interstitial ad close
        if (name.equalsIgnoreCase(getString(R.string.Back)))
            finish();
    }

    @Override
    public void onNativeClicked() {
        if (WebelinxAdManager.getInstance() != null) {
            WebelinxAdManager.getInstance().getNativeAd();
        }
    }

    @Override
    public void onNativeLoaded(UnifiedNativeAd unifiedNativeAd) {
        // Forwards the ad, possibly null, to the adapter created in onCreate, which handles where
        // it is shown.
        posterAdapter.loadNativeAd(unifiedNativeAd);
    }


    @Override
    public void onBannerClicked() {
        // Replaces the clicked banner with a fresh one from the manager, but only when the holder
        // currently has a child.
        if (BannerHolder.getChildCount() > 0) {
            ((com.google.android.gms.ads.AdView) BannerHolder.getChildAt(0)).destroy();
            BannerHolder.removeAllViews();
            if (WebelinxAdManager.getInstance() != null) {
                BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
            }
        }
    }

    @Override
    public void onBannerLoaded() {
        if (BannerHolder != null)
            BannerHolder.setVisibility(View.VISIBLE);

    }

    @Override
    public void onBannerFailedToLoad() {
        if (BannerHolder != null)
            BannerHolder.setVisibility(View.GONE);
    }

    @Override
    public void onRewardedVideoEnds(String name, boolean completed) {
        // The group unlocks only for a completed video with a pending position, and the position
        // then resets to -1. The dialog is dismissed whether or not the video completed.
        if (completed) {
            if (rewardPosition != -1) {
                posterAdapter.unlockGroup(rewardPosition);
                rewardPosition = -1;
            }
        }
        dialogReward.dismiss();
    }

}
