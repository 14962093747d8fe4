/*
 * Shows the privacy policy text with tappable links and ties the screen into the shared ad
 * manager. Back tries an interstitial first, and the close of any interstitial ends the screen.
 */
package com.example.Poster_v1;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.example.Poster_v1.Manager.WebelinxAdManager;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class PrivacyPolicyActivity extends Activity implements WebelinxAdManager.AdManagerListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);


     if (WebelinxAdManager.getInstance()!=null) {
         WebelinxAdManager.getInstance().setAdManagerListener(this);
     }
        TextView textView=findViewById(R.id.txtPrivacyPolicyBody);
        // LinkMovementMethod lets links inside both text views respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView=findViewById(R.id.txtPrivacyPolicyLink);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onBackPressed() {
        if (WebelinxAdManager.getInstance()!=null){
            // If no interstitial is shown the screen finishes at once; otherwise
            // onInterstitialClose finishes it.
            if (!WebelinxAdManager.getInstance().showAd(getString(R.string.Back))){
                finish();
            }
        }else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // inApp is set false on pause and true on resume, tracking whether this screen is in the
        // foreground.
        WebelinxAdManager.inApp=false;

    }

    @Override
    protected void onResume() {
        super.onResume();
        WebelinxAdManager.inApp=true;

    }

    @Override
    public void onInterstitialShow(String Placement) {

    }

    @Override
    public void onInterstitialClose(String Placement) {
        // Finishes for any placement, unlike the screens that check for Back.
        finish();
    }

    @Override
    public void onBannerClicked() {

    }

    @Override
    public void onNativeClicked() {

    }

    @Override
    public void onNativeLoaded(UnifiedNativeAd nativeAd) {

    }

    @Override
    public void onBannerLoaded() {

    }

    @Override
    public void onBannerFailedToLoad() {

    }

}
