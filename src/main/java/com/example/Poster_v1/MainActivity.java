/*
 * Runs the home screen. On a fresh start it plays a splash sequence, then shows a start layout
 * whose buttons open the editor, the premade poster list, a privacy page, or an in-place gallery
 * of saved creations read from a Room database. The activity registers as the ad manager's
 * listener in onCreate and again in onResume. Those callbacks reveal the start layout after the
 * start interstitial, finish after the exit interstitial, and fill the banner and native ad
 * holders. The hideLoading flag links the click handlers to onResume: every navigation click sets
 * it, so returning skips the splash.
 */
package com.example.Poster_v1;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.example.Poster_v1.Adapter.CreationAdapter;
import com.example.Poster_v1.DataBase.AppDataBase;
import com.example.Poster_v1.DataBase.MaskDB;
import com.example.Poster_v1.Helper.Constants;
import com.example.Poster_v1.Helper.Mask;
import com.example.Poster_v1.Manager.WebelinxAdManager;
import com.example.Poster_v1.Parser.SettingsPareser;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements WebelinxAdManager.AdManagerListener {
    /**
     * Starts true in onCreate. onResume resets it to false, together with isInterstitialShow, when
     * both are set.
     */
    private boolean isBannerClicked;
    private boolean isInterstitialShow;
    RecyclerView galleryView;
    /**
     * Rows loaded by updateRecView. Gallery click positions index straight into this list, so it
     * must be reloaded whenever the adapter's path list is rebuilt.
     */
    List<MaskDB> masks;
    ImageView newStory, madeStory;
    ConstraintLayout start;
    RelativeLayout gallery, banner;
    ImageView creations;
    RelativeLayout loadingSplash;
    ProgressBar progressBar;
    ConstraintLayout loadingImages;
    TextView privacy;
    /**
     * True while the creations gallery replaces the start layout. onBackPressed and onResume use
     * it to decide whether back closes the gallery or finishes.
     */
    boolean isGallery;
    ImageView noPics;
    RelativeLayout NativeHolder;
    TextView deleteAll;
    AVLoadingIndicatorView avi;

    /**
     * Public and static. initDB reassigns both fields on every call, and updateRecView closes the
     * previous database before calling it.
     */
    public static String db_name;
    public static AppDataBase appDB;
    /**
     * Set by createMask when a saved creation is tapped, even when loading it from its row failed.
     */
    public static Mask mask;
    /**
     * True only after a gallery item is opened. The new-story and premade buttons reset it to
     * false before they launch.
     */
    public static boolean fromCreations;
    /**
     * Boxed Boolean that onResume reads with a plain negation. It must be assigned before the
     * first onResume, or unboxing null would throw.
     */
    Boolean hideLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Load Ads
        if (WebelinxAdManager.getInstance() == null) {
            // Creates the ad manager only when getInstance returns null, so an existing instance
            // is reused across activities.
            new WebelinxAdManager(this, true);
        }

        // Settings load before any view setup. Failures are printed inside loadSettings and do not
        // stop onCreate.
        loadSettings();

        //Initialize entities
        avi = findViewById(R.id.avi);
        // The database is opened before any click handler can reach appDB.
        initDB();
        gallery = findViewById(R.id.creationsLayout);
        start = findViewById(R.id.startLayout);
        banner = findViewById(R.id.adView);
        NativeHolder = findViewById(R.id.native_ad_holder);


        privacy = findViewById(R.id.privacyPolicy);
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideLoading = true;
                startActivity(new Intent(MainActivity.this, PrivacyPolicyActivity.class));
            }
        });


        newStory = findViewById(R.id.newStory);

        newStory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideLoading = true;
                isGallery = false;
                fromCreations = false;
                Intent intent = new Intent(getApplicationContext(), EditorActivity.class);
                startActivity(intent);
            }
        });


        madeStory = findViewById(R.id.madeStory);

        madeStory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideLoading = true;
                isGallery = false;
                fromCreations = false;
                Intent intent = new Intent(getApplicationContext(), PosterActivity.class);
                startActivity(intent);
            }
        });


        creations = findViewById(R.id.creations);

        // galleryView and noPics are looked up further down in onCreate. This handler only runs
        // after onCreate returns, so both are set by then.
        creations.setOnClickListener(view -> {
            hideLoading = true;
            isGallery = true;
            updateRecView();

            gallery.setVisibility(View.VISIBLE);
            start.setVisibility(View.GONE);
            // updateRecView has already shown or hidden noPics. This count decides whether the
            // grid itself is shown, so an empty database shows only the placeholder.
            if (appDB.maskDBDAO().countMasks() != 0) {
                galleryView.setVisibility(View.VISIBLE);
            } else {
                galleryView.setVisibility(View.GONE);

            }
        });
        noPics = findViewById(R.id.noPics);
        galleryView = findViewById(R.id.creationsGallery);
        loadingSplash = findViewById(R.id.loadingSplash);
        loadingImages = findViewById(R.id.loadingImges);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        // Must stay before the first onResume. With false, the first resume plays the splash
        // sequence.
        hideLoading = false;

        // Registers this activity for the ad callbacks below, such as the start interstitial and
        // banner load events.
        if (WebelinxAdManager.getInstance() != null) {
            WebelinxAdManager.getInstance().setAdManagerListener(this);
        }

        isBannerClicked = true;
        isInterstitialShow = false;
        initBannerAM();


        deleteAll = findViewById(R.id.deleteAll_button);

        deleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes every row and hides the grid. updateRecView then finds an empty list and
                // shows the noPics image.
                appDB.maskDBDAO().deleteAll();
                galleryView.setVisibility(View.GONE);
                updateRecView();
            }
        });
    }

    /**
     * Closes and reopens the database, reads every row into masks, and builds a parallel list of
     * save paths in the same order for a four-column grid. With six rows, for example, the grid
     * shows a full row of four and a second row of two, and tapping position 5 opens masks.get(5).
     */
    private void updateRecView() {
        appDB.close();
        initDB();
        masks = appDB.maskDBDAO().getAll();
        if (masks.size() > 0) {
            noPics.setVisibility(View.GONE);
            ArrayList<String> sPics = new ArrayList<>();
            for (int i = 0; i < masks.size(); i++)
                sPics.add(masks.get(i).getSaveP());
            GridLayoutManager galleryManager = new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false);
            galleryView.setLayoutManager(galleryManager);
            CreationAdapter creationAdapter = new CreationAdapter(this, sPics, new CreationAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    MaskDB mask = masks.get(position);
                    // createMask must run before the launch so the target editor can read the mask
                    // from the static field or from Constants.
                    createMask(mask);
                    fromCreations = true;
                    // Type 2 opens in EditorActivity; every other type opens in
                    // PremadeEditorActivity.
                    if (mask.getType() != 2)
                        startActivity(new Intent(getApplicationContext(), PremadeEditorActivity.class));
                    else
                        startActivity(new Intent(getApplicationContext(), EditorActivity.class));
                }
            });
            galleryView.setAdapter(creationAdapter);
        } else {
            noPics.setVisibility(View.VISIBLE);
        }
    }

    /**
     * isItGood stores the result of createFromDB. setMask is called only when it succeeded, so a
     * failed load never reaches Constants.
     */
    private void createMask(MaskDB maskDB) {
        mask = new Mask(getApplicationContext());
        mask.isItGood = mask.createFromDB(maskDB);
        if (mask.isItGood)
            Constants.getInstance().setMask(mask);
    }


    /**
     * Each call builds a new database instance named PosterDB. allowMainThreadQueries is needed
     * because every DAO call in this class runs on the UI thread inside click handlers and
     * updateRecView.
     */
    private void initDB() {
        // Database name
        db_name = "PosterDB";
        appDB = Room.databaseBuilder(getApplicationContext(), AppDataBase.class, db_name).allowMainThreadQueries().build();
    }

    /**
     * Any exception from the parser is printed and swallowed, so the activity opens even when
     * settings fail to load.
     */
    protected void loadSettings() {
        SettingsPareser parser = new SettingsPareser(getApplicationContext());

        try {
            parser.loadSettings();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads banner
     */
    private void initBannerAM() {
        if (banner != null) {
            if (WebelinxAdManager.getInstance() != null) {
                banner.addView(WebelinxAdManager.getInstance().getBanner(this));
            } else {
                banner = findViewById(R.id.adView);
                banner.removeAllViews();
                if (WebelinxAdManager.getInstance() != null) {
                    banner.addView(WebelinxAdManager.getInstance().getBanner(this));
                }
            }
        }
    }

    /**
     * Loading animation
     */
    private void loading() {
        // Chains four stages through end callbacks: a zero-length FadeInDown on the splash, a 500
        // ms SlideInRight of the loading images, an 11-second progress fill, and a 1500 ms
        // FadeOutUp of the splash. The sequence takes about 13 seconds before the start layout is
        // fully uncovered.
        start.setVisibility(View.INVISIBLE);
        loadingSplash.setVisibility(View.VISIBLE);
        avi.show();
        // Zero duration makes its end callback fire almost at once, which starts the slide-in.
        YoYo.with(Techniques.FadeInDown)
                .duration(0)
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        YoYo.with(Techniques.SlideInRight)
                                .duration(500)
                                .withListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        // The images are made visible when the slide starts, so
                                        // they are not shown before they begin moving in.
                                        loadingImages.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // The animator's integer value goes straight into the
                                        // progress bar, whose max was set to 100 in onCreate, so
                                        // the bar reaches full exactly when the animator ends.
                                        ValueAnimator animator = ValueAnimator.ofInt(0, 100);
                                        animator.setDuration(11000);
                                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                            @Override
                                            public void onAnimationUpdate(ValueAnimator animation) {

                                                progressBar.setProgress((Integer) animation.getAnimatedValue());
                                            }
                                        });
                                        animator.addListener(new Animator.AnimatorListener() {
                                            @Override
                                            public void onAnimationStart(Animator animation) {
                                                progressBar.setProgress(0);
                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                loadingImages.setVisibility(View.INVISIBLE);
                                                avi.hide();
                                                try {
                                                    // When getInstance returns null, the resulting
                                                    // NullPointerException is caught, so the splash
                                                    // still fades out without a start ad.
                                                    WebelinxAdManager.getInstance().showStartAd();
                                                } catch (NullPointerException ignored) {
                                                }
                                                YoYo.with(Techniques.FadeOutUp)
                                                        .duration(1500)
                                                        .withListener(new Animator.AnimatorListener() {
                                                            @Override
                                                            public void onAnimationStart(Animator animation) {
                                                                // The start layout becomes visible as the fade
                                                                // begins, so it is already shown while the splash
                                                                // fades out.
                                                                start.setVisibility(View.VISIBLE);
                                                            }

                                                            @Override
                                                            public void onAnimationEnd(Animator animation) {
                                                                // GONE at the end of the fade removes the splash
                                                                // from layout, so it no longer sits over the start
                                                                // screen.
                                                                loadingSplash.setVisibility(View.GONE);

                                                            }

                                                            @Override
                                                            public void onAnimationCancel(Animator animation) {

                                                            }

                                                            @Override
                                                            public void onAnimationRepeat(Animator animation) {

                                                            }
                                                        })
                                                        .playOn(loadingSplash);
                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animation) {

                                            }
                                        });
                                        animator.start();
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                }).playOn(loadingImages);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).playOn(loadingSplash);

    }


    @Override
    public void onResume() {
        // When hideLoading is true, this always lands on the start layout with the gallery hidden,
        // even if the user left from the gallery, so back then finishes.
        if (!hideLoading)
            loading();
        else {
            start.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            gallery.setVisibility(View.GONE);
            isGallery = false;
        }

        // PosterActivity also registers itself as the listener, so re-registering here takes the
        // callbacks back on return.
        if (WebelinxAdManager.getInstance() != null) {
            WebelinxAdManager.getInstance().setAdManagerListener(this);
        }

        if (isBannerClicked && isInterstitialShow) {
            isInterstitialShow = false;
            isBannerClicked = false;
        }
        // Null only if the holder lookup in onCreate found nothing. The holder is then looked up
        // again and given a fresh banner.
        if (banner == null) {
            //Initialize Banner
            banner = findViewById(R.id.adView);
            banner.removeAllViews();
            if (WebelinxAdManager.getInstance() != null) {
                banner.addView(WebelinxAdManager.getInstance().getBanner(this));
            }
        }
        // inApp is true only between onResume and onPause of this activity.
        WebelinxAdManager.inApp = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        WebelinxAdManager.inApp = false;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // The holder's first child is assumed to be a Mobile Ads AdView, as added by initBannerAM.
        // It is destroyed before the manager's exitApp runs.
        if (banner.getChildCount() > 0)
            ((com.google.android.gms.ads.AdView) banner.getChildAt(0)).destroy();
        if (WebelinxAdManager.getInstance() != null)
            WebelinxAdManager.getInstance().exitApp();
    }


    @Override
    public void onBackPressed() {
        // When the gallery is open, back returns to the start layout instead of finishing.
        if (!isGallery)
            finish();
        else {
            start.setVisibility(View.VISIBLE);
            gallery.setVisibility(View.GONE);
            isGallery = false;
        }
    }

    @Override
    public void onInterstitialShow(String name) {
        //Show all content after start ad
        if (name.equalsIgnoreCase(getString(R.string.StartAd))) {
            start.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            hideLoading = true;
        }
    }

    @Override
    public void onInterstitialClose(String name) {
        //Close the application if exit ad finish
        if (name.equalsIgnoreCase(getString(R.string.ExitAd)))
            finish();
    }

    @Override
    public void onNativeClicked() {
        if (WebelinxAdManager.getInstance() != null) {
            // A click consumes the current native ad, so a new one is requested. It arrives
            // through onNativeLoaded.
            WebelinxAdManager.getInstance().getNativeAd();
        }
    }


    @Override
    public void onNativeLoaded(UnifiedNativeAd unifiedNativeAd) {
        // With a null ad, or no holder in the layout, the holder is hidden and nothing is
        // inflated.
        if (unifiedNativeAd != null && NativeHolder != null) {

            @SuppressLint("InflateParams")
            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                    .inflate(R.layout.advanced_native_ad, null);
            // Assign views to the UnifiedNativeAdView.
            // Select your native ad assets and pass them to the
            // appropriate view. For example, text must be used
            // on a TextView, media assets on a MediaView.
            adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
            adView.setMediaView(adView.findViewById(R.id.contentad_image));
            adView.setBodyView(adView.findViewById(R.id.contentad_body));
            adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));


            TextView txtHeadline = ((TextView) adView.getHeadlineView());
            final CharSequence headline = unifiedNativeAd.getHeadline();
            // Headline, body and call to action are cut to 30, 90 and 15 characters respectively
            // by reformatText before they are shown.
            txtHeadline.setText(reformatText(headline, 30));

            TextView txtBody = ((TextView) adView.getBodyView());
            final CharSequence body = unifiedNativeAd.getBody();
            txtBody.setText(reformatText(body, 90));

            TextView txtCTA = ((TextView) adView.getCallToActionView());
            final CharSequence cta = unifiedNativeAd.getCallToAction();
            txtCTA.setText(reformatText(cta, 15));

            // setNativeAd runs after the asset views are assigned and filled. The holder's old
            // content is then replaced by this view.
            adView.setNativeAd(unifiedNativeAd);

            NativeHolder.removeAllViews();
            NativeHolder.setVisibility(View.VISIBLE);
            NativeHolder.addView(adView);
            Log.v("NATIVE_TEST", "object received");
        } else {
            if (NativeHolder != null)
                NativeHolder.setVisibility(View.GONE);
            Log.v("NATIVE_TEST", "object NOT received");
        }
    }

    /**
     * Returns an empty string for null. Text no longer than maxLength is returned unchanged.
     * Longer text returns its first maxLength characters plus "...": a 40-character headline with
     * a limit of 30 becomes 33 characters. The truncated result is a String, so any styling spans
     * are dropped.
     */
    public CharSequence reformatText(CharSequence text, int maxLength) {
        if (text != null) {
            if (text.length() > maxLength) {
                return text.subSequence(0, maxLength) + "...";
            } else
                return text;
        } else
            return "";
    }


    @Override
    public void onBannerClicked() {
        if (banner != null) {
            // Only an existing banner is replaced: the clicked AdView is destroyed and a fresh
            // banner from the manager takes its place.
            if (banner.getChildCount() > 0) {
                ((com.google.android.gms.ads.AdView) banner.getChildAt(0)).destroy();
                banner.removeAllViews();
                if (WebelinxAdManager.getInstance() != null) {
                    banner.addView(WebelinxAdManager.getInstance().getBanner(this));
                }
            }
        }
    }

    @Override
    public void onBannerLoaded() {
        if (banner != null) {
            // The holder is shown only once a banner has loaded and hidden when loading fails.
            banner.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBannerFailedToLoad() {
        if (banner != null)
            banner.setVisibility(View.GONE);
    }


}
