/*
 * Shows the finished image passed in the "FinishImage" extra, shares it to one of three fixed app
 * packages, opens store links, saves it to the device gallery, and hosts a banner from
 * WebelinxAdManager. The parsed shareUri is the one piece of state every action reads: the image
 * view, each share intent and both save paths. onCreate parses it, then binds views and listeners;
 * onResume registers this activity as the ad listener and fills the banner holder. Back presses
 * may first show an interstitial, and the screen then closes only when that ad reports it closed
 * with the Back tag.
 */
package com.example.Poster_v1;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.Poster_v1.Helper.SingleMediaScanner;
import com.example.Poster_v1.Manager.WebelinxAdManager;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One click handler serves all seven buttons by view id, and the ad callbacks only reach this
 * instance after onResume registers it with the manager.
 */
public class FinishActivity extends AppCompatActivity implements View.OnClickListener, WebelinxAdManager.AdManagerListener {
    /**
     * Holds at most the one banner view; initBannerAM and onBannerClicked clear it before adding,
     * and onDestroy reads its first child.
     */
    RelativeLayout BannerHolder;
    private ImageView back;
    private ImageView face;
    private ImageView instagram;
    private ImageView more;
    private ImageView rate;
    private ImageView save;
    /**
     * Stays null when the intent has no extras; otherwise every share and save reads the image
     * through it.
     */
    private Uri shareUri;
    private ImageView twitter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Parsed before initViews, which puts this URI into the image view.
            this.shareUri = Uri.parse(bundle.getString("FinishImage"));
        }
        initViews();
        // Runs after initViews, because it sets listeners on the fields that initViews assigns.
        initOnClickListener();
    }

    private void initViews() {
        this.save = findViewById(R.id.save);
        this.face = findViewById(R.id.face);
        this.twitter = findViewById(R.id.twitter);
        this.instagram = findViewById(R.id.insta);
        this.rate = findViewById(R.id.rate);
        this.more = findViewById(R.id.more);
        this.back = findViewById(R.id.backFinish);
        this.BannerHolder = findViewById(R.id.adView);
        ((ImageView) findViewById(R.id.finish_image)).setImageURI(this.shareUri);
    }

    private void initOnClickListener() {
        this.save.setOnClickListener(this);
        this.face.setOnClickListener(this);
        this.twitter.setOnClickListener(this);
        this.instagram.setOnClickListener(this);
        this.rate.setOnClickListener(this);
        this.more.setOnClickListener(this);
        this.back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        boolean isFacebookInstalled;
        boolean isInstagramInstalled;
        boolean isTwitterInstalled;
        int id = v.getId();
        // Back is handled before the switch so it never reaches the share or save cases.
        if (id == R.id.backFinish) {
            onBackPressed();
            return;
        }
        switch (id) {
            case R.id.face:
                try {
                    // getApplicationInfo throws NameNotFoundException when the package is absent,
                    // which is how the flag below is decided.
                    getApplicationContext().getPackageManager().getApplicationInfo("com.facebook.katana", 0);
                    isFacebookInstalled = true;
                } catch (PackageManager.NameNotFoundException e) {
                    isFacebookInstalled = false;
                }
                if (isFacebookInstalled) {
                    ApplicationInfo facebook = getInstalledAppInfo(this, "com.facebook.katana");
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, this.shareUri);
                    // Lets the receiving app read the content URI given in EXTRA_STREAM.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Setting the package sends the intent straight to that app instead of
                    // offering a chooser.
                    shareIntent.setPackage(facebook.packageName);
                    shareIntent.setType("image/png");
                    startActivity(shareIntent);
                    return;
                }
                // Used when the package is not installed: the site opens in whatever handles a web
                // VIEW intent.
                Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com"));
                startActivity(browser);
                return;
            case R.id.insta:
                try {
                    getApplicationContext().getPackageManager().getApplicationInfo("com.instagram.android", 0);
                    isInstagramInstalled = true;
                } catch (PackageManager.NameNotFoundException e) {
                    isInstagramInstalled = false;
                }
                if (isInstagramInstalled) {
                    ApplicationInfo instagram = getInstalledAppInfo(this, "com.instagram.android");
                    Intent instagramIntent = new Intent(Intent.ACTION_SEND);
                    instagramIntent.putExtra(Intent.EXTRA_STREAM, this.shareUri);
                    instagramIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    instagramIntent.setPackage(instagram.packageName);
                    instagramIntent.setType("image/png");
                    // When no activity in the target package accepts the intent, the click does
                    // nothing.
                    if (instagramIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(instagramIntent);
                        return;
                    }
                    return;
                }
                Intent instagramBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.instagram.com"));
                startActivity(instagramBrowser);
                return;
            case R.id.more:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Both store buttons open a link read from string resources, and they start it
                // only when some activity can handle it.
                intent.setData(Uri.parse(getString(R.string.link_to_store)));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                    return;
                }
                return;
            case R.id.rate:
                Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                rateIntent.setData(Uri.parse(getString(R.string.link_to_app)));
                if (rateIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(rateIntent);
                    return;
                }
                return;
            case R.id.save:
                saveImage();
                return;
            case R.id.twitter:
                try {
                    getApplicationContext().getPackageManager().getApplicationInfo("com.twitter.android", 0);
                    isTwitterInstalled = true;
                } catch (PackageManager.NameNotFoundException e) {
                    isTwitterInstalled = false;
                }
                if (isTwitterInstalled) {
                    ApplicationInfo twitter = getInstalledAppInfo(this, "com.twitter.android");
                    Intent twitterIntent = new Intent(Intent.ACTION_SEND);
                    twitterIntent.putExtra(Intent.EXTRA_STREAM, this.shareUri);
                    twitterIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    twitterIntent.setPackage(twitter.packageName);
                    twitterIntent.setType("image/png");
                    if (twitterIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(twitterIntent);
                        return;
                    }
                    return;
                }
                Intent twitterBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.twitter.com"));
                startActivity(twitterBrowser);
                return;
            default:
                return;
        }
    }

    private void saveImage() {
        try {
            String fileName = createFileName();
            // Below Android Q the file is written straight into the public Pictures folder; from Q
            // on it goes through MediaStore.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + getString(R.string.app_name));
                if (!dir.exists()) {
                    // mkdir creates only the last folder, so the Pictures folder itself must
                    // already exist.
                    dir.mkdir();
                }
                File file = new File(dir, fileName);
                // The return value is ignored; FileOutputStream below opens the file whether or
                // not it was just created.
                file.createNewFile();
                // Both streams are closed on leaving the block, also when the copy fails.
                try (InputStream fis = getContentResolver().openInputStream(this.shareUri);
                     FileOutputStream fos = new FileOutputStream(file)) {
                    byte[] buf = new byte[1024];
                    while (true) {
                        int len = fis.read(buf);
                        if (len != -1) {
                            fos.write(buf, 0, len);
                        } else {
                            break;
                        }
                    }
                }
                // The written file is handed to SingleMediaScanner together with this context.
                new SingleMediaScanner(this, file);
            } else {
                // Scoped storage: insert as pending, copy the bytes, then publish
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/" + getString(R.string.app_name) + "/");
                // A pending row is hidden from other apps until the update below sets the flag
                // back to 0.
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);
                Uri collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                Uri imageUri = getContentResolver().insert(collection, contentValues);
                // If insert returns null nothing is copied, and the failure toast below shows.
                if (imageUri != null) {
                    // Both branches open the URI through the ContentResolver, so it must be a URI
                    // the resolver can open. Both streams are closed on leaving the block, also
                    // when the copy fails.
                    try (InputStream input = getContentResolver().openInputStream(this.shareUri);
                         OutputStream output = getContentResolver().openOutputStream(imageUri)) {
                        byte[] buffer = new byte[8192];
                        while (true) {
                            int read = input.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            output.write(buffer, 0, read);
                        }
                    } catch (IOException e) {
                        // The pending row of a failed copy is removed, not left hidden.
                        getContentResolver().delete(imageUri, null, null);
                        // Rethrown so the outer catch shows the failure toast and the success
                        // toast is skipped.
                        throw e;
                    }
                    // Cleared so the update writes only IS_PENDING and leaves the name, type and
                    // path already stored.
                    contentValues.clear();
                    contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
                    getContentResolver().update(imageUri, contentValues, null, null);
                } else {
                    throw new IOException("The gallery gave no place for the image.");
                }
            }
        } catch (Exception e) {
            // Any exception from either path, including the null-insert IOException, ends here
            // with a failure toast and an early return.
            e.printStackTrace();
            // saveImage is called from the click handler on the UI thread; runOnUiThread still
            // posts the toast there if it is ever called from another thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(FinishActivity.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(FinishActivity.this, "Image saved in the gallery.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public String createFileName() {
        // The pattern yields eight date digits, an underscore and six time digits, so two saves in
        // the same second get the same name.
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return getString(R.string.app_name) + timestamp + ".png";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is true only between onResume and onPause, marking that this screen is in the
        // foreground.
        WebelinxAdManager.inApp = true;
        if (WebelinxAdManager.getInstance() != null) {
            // Registering here makes onInterstitialClose and the banner callbacks come to this
            // activity each time it returns to the front.
            WebelinxAdManager.getInstance().setAdManagerListener(this);
        }
        initBannerAM();
        // Reached when initBannerAM skipped its work because the holder field was null; it is
        // looked up again and a banner is added.
        if (this.BannerHolder == null) {
            this.BannerHolder = findViewById(R.id.adView);
            this.BannerHolder.removeAllViews();
            if (WebelinxAdManager.getInstance() != null) {
                this.BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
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
        // Casts the first child to AdView, as every banner added here comes from the manager's
        // getBanner.
        if (this.BannerHolder.getChildCount() > 0) {
            ((AdView) this.BannerHolder.getChildAt(0)).destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // With a manager, a false showAd means no ad is shown, so the screen finishes at once; a
        // true result leaves it open until onInterstitialClose sees the Back tag. With no manager,
        // the default back behaviour runs.
        if (WebelinxAdManager.getInstance() != null && !WebelinxAdManager.getInstance().showAd(getString(R.string.Back))) {
            finish();
        } else if (WebelinxAdManager.getInstance() == null) {
            super.onBackPressed();
        }
    }

    @Override
    public void onBannerLoaded() {
    }

    @Override
    public void onBannerFailedToLoad() {
    }

    @Override
    public void onBannerClicked() {
        // A clicked banner is destroyed and replaced by a new one from the manager, so the holder
        // keeps a single banner.
        if (this.BannerHolder.getChildCount() > 0) {
            ((AdView) this.BannerHolder.getChildAt(0)).destroy();
            this.BannerHolder.removeAllViews();
            if (WebelinxAdManager.getInstance() != null) {
                this.BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
            }
        }
    }

    @Override
    public void onNativeLoaded(UnifiedNativeAd unifiedAd) {
    }

    @Override
    public void onNativeClicked() {
    }

    @Override
    public void onInterstitialShow(String tag) {
    }

    @Override
    public void onInterstitialClose(String tag) {
        // Only an interstitial opened by the back press closes this screen; the comparison ignores
        // case.
        if (tag.equalsIgnoreCase(getString(R.string.Back))) {
            finish();
        }
    }

    private void initBannerAM() {
        // Each call clears the holder before it adds a banner, so a resumed screen keeps one.
        if (this.BannerHolder != null) {
            if (WebelinxAdManager.getInstance() != null) {
                this.BannerHolder.removeAllViews();
                this.BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
                return;
            }
            // With no manager the holder is only looked up again and emptied, so the screen shows
            // no banner.
            this.BannerHolder = findViewById(R.id.adView);
            this.BannerHolder.removeAllViews();
            if (WebelinxAdManager.getInstance() != null) {
                this.BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
            }
        }
    }

    /**
     * Returns null when the package is not installed; the share cases call it only after their own
     * install check passed.
     */
    private ApplicationInfo getInstalledAppInfo(Context context, String packageName) {
        ApplicationInfo info;
        try {
            info = context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            info = null;
        }
        return info;
    }
}
