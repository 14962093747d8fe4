/*
 * Launches the app under Robolectric with App.start and checks the start screen, the fonts loaded
 * into Constants, back handling, the start ad count and the privacy policy screen. The
 * WebelinxAdManager constructor stores itself as the shared instance. splashRunsOnceAtLaunch
 * relies on this to install a counting subclass before launch, and plainAds puts back a plain
 * manager after every test.
 */
package com.example.Poster_v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.Poster_v1.Helper.Constants;
import com.example.Poster_v1.Helper.Font;
import com.example.Poster_v1.Manager.WebelinxAdManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The start: settings, splash and start screen, and the privacy policy screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void plainAds() {
        // Constructing a plain manager replaces whatever manager a test installed, so the counting
        // one does not carry into the next test.
        new WebelinxAdManager(null, false);
    }

    @Test
    public void launcherEndsOnStartScreenWithSettingsFonts() {
        MainActivity main = App.start();

        assertEquals(View.GONE, main.findViewById(R.id.loadingSplash).getVisibility());
        // The bar ends at 100 once loading has finished and the splash is gone.
        assertEquals(100, ((ProgressBar) main.findViewById(R.id.progressBar)).getProgress());
        for (int id : new int[]{R.id.startLayout, R.id.newStory, R.id.madeStory, R.id.creations, R.id.privacyPolicy})
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        List<String> fonts = new ArrayList<>();
        for (Font font : Constants.getInstance().getFonts())
            fonts.add(font.getName() + "=" + font.getFile());
        // Only the last three fonts are compared, so any fonts may come before them.
        assertEquals(List.of("font_1_apollo=aApollo.ttf", "font_1_italic=DejaVuSerif-Italic.ttf",
                "font_1_mono=DejaVuSansMono-Bold.ttf"), fonts.subList(fonts.size() - 3, fonts.size()));

        // Back from the creations grid returns to the start screen instead of leaving the app.
        App.tap(main, R.id.creations);
        main.onBackPressed();
        assertEquals(View.VISIBLE, main.findViewById(R.id.startLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.creationsLayout).getVisibility());
        assertFalse(main.isFinishing());
        // A second back, now on the start screen, finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void splashRunsOnceAtLaunch() {
        // The array lets the anonymous class raise a count the test can read afterwards.
        final int[] startAds = {0};
        new WebelinxAdManager(null, true) {
            @Override
            public void showStartAd() {
                startAds[0]++;
            }
        };
        App.start();
        // Exactly one start ad over the whole launch shows the splash ran once.
        assertEquals(1, startAds[0]);
    }

    @Test
    public void privacyPolicyShowsClickableLinksAndBackCloses() {
        MainActivity main = App.start();
        App.tap(main, R.id.privacyPolicy);
        PrivacyPolicyActivity policy = App.follow(main, PrivacyPolicyActivity.class);

        for (int id : new int[]{R.id.txtPrivacyPolicyBody, R.id.txtPrivacyPolicyLink}) {
            TextView text = policy.findViewById(id);
            assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
            URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
            // Clicking the first link in either text must start a VIEW intent for the privacy
            // page's URL.
            links[0].onClick(text);
            Intent opened = shadowOf(policy).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("https://example.com/privacy", opened.getDataString());
        }
        policy.onBackPressed();
        assertTrue(policy.isFinishing());
    }
}
