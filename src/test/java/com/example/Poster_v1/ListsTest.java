/*
 * Walks the app's screens into the poster, sticker and background pickers, checking list rows, ad
 * slots, lock overlays, reward unlocks and picks. Adapter position 2 in the poster and sticker
 * lists, and position 4 in the background grids, hold an ad slot whose loader shows. Locks show
 * from position 4 in the poster and sticker lists and from position 3 in the background grids.
 * Tests that need a reward construct RewardAds before starting the app, and plainAds constructs a
 * plain WebelinxAdManager after each test. Unlocks are checked both on screen and in the
 * preferences that rewarded reads.
 */
package com.example.Poster_v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.Poster_v1.Helper.Constants;
import com.example.Poster_v1.Manager.WebelinxAdManager;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The premade poster list, reward unlocks of posters, stickers and backgrounds, the sticker and
 * background pickers' lists, and screens going on at once while no ad fills.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /** An ad network with a rewarded video ready; it ends, rewarded, once showAdReward has returned. */
    static class RewardAds extends WebelinxAdManager {
        /**
         * Passes the same null and false arguments to the base constructor that plainAds uses.
         */
        RewardAds() {
            super(null, false);
        }

        @Override
        public boolean isAdMobRewardLoaded() {
            // Always reports a loaded rewarded video. Tapping a lock then opens the confirm dialog
            // rather than the not-available toast seen in tests without RewardAds.
            return true;
        }

        @Override
        public void showAdReward() {
            // Posting to the main looper holds the callback until after showAdReward has returned
            // and the test idles. The inherited listener then hears that the video ended with the
            // reward flag true.
            new Handler(Looper.getMainLooper()).post(() -> listener.onRewardedVideoEnds("Reward", true));
        }
    }

    @After
    public void plainAds() {
        new WebelinxAdManager(null, false);
    }

    /** The item view at an adapter position, scrolled into view. */
    static View item(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Scrolling to the row and idling lets the list lay it out.
        // findViewHolderForAdapterPosition can then find a holder even for rows that start off
        // screen.
        list.scrollToPosition(position);
        App.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int lock(Activity posters, int row) {
        // Returns the visibility of a poster row's lock overlay: VISIBLE while the row is locked,
        // INVISIBLE once it is free.
        return item(posters, R.id.maskRecyclerAll, row).findViewById(R.id.lock_background).getVisibility();
    }

    static PosterActivity openPosters(MainActivity main) {
        App.tap(main, R.id.madeStory);
        return App.follow(main, PosterActivity.class);
    }

    static EditorActivity openEditor(MainActivity main) {
        App.tap(main, R.id.newStory);
        return App.follow(main, EditorActivity.class);
    }

    static PosterBackgroundActivity openBackgrounds(EditorActivity editor) {
        App.tap(editor, R.id.colorNew);
        return App.follow(editor, PosterBackgroundActivity.class);
    }

    static Dialog tapLock(View lock) {
        lock.performClick();
        App.idle();
        // Returns the latest dialog after the click. If this tap showed none, the result is null
        // or an older dialog, which is why callers check the toast as well.
        return ShadowDialog.getLatestDialog();
    }

    static boolean rewarded(String key) {
        Context context = RuntimeEnvironment.getApplication();
        // Rewards live in the private preferences file named by the reward_key string. A missing
        // key reads as false.
        SharedPreferences rewards = context.getSharedPreferences(context.getString(R.string.reward_key), Context.MODE_PRIVATE);
        return rewards.getBoolean(key, false);
    }

    @Test
    public void posterRowsShowLabelsAdSlotAndLocks() throws Exception {
        MainActivity main = App.start();
        PosterActivity posters = openPosters(main);

        // The 0 entry marks the ad slot at row 2, which has no label and is skipped in the loop.
        int[] labels = {R.string.highlight, R.string.fashion, 0, R.string.quiz, R.string.travel,
                R.string.beauty, R.string.food, R.string.story};
        assertEquals(labels.length, ((RecyclerView) posters.findViewById(R.id.maskRecyclerAll)).getAdapter().getItemCount());
        for (int row = 0; row < labels.length; row++) {
            View item = item(posters, R.id.maskRecyclerAll, row);
            if (row == 2) {
                assertEquals(View.VISIBLE, item.findViewById(R.id.loader).getVisibility());
                continue;
            }
            assertEquals(posters.getString(labels[row]), ((TextView) item.findViewById(R.id.classText)).getText().toString());
            // Rows 0 to 3 start unlocked, and rows 4 onward start locked.
            assertEquals(row > 3 ? View.VISIBLE : View.INVISIBLE, item.findViewById(R.id.lock_background).getVisibility());
        }

        // A locked row with no rewarded video loaded only says so.
        tapLock(item(posters, R.id.maskRecyclerAll, 5).findViewById(R.id.lock_background));
        assertEquals(posters.getString(R.string.rewardVideoNotAvailable), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        RecyclerView previews = item(posters, R.id.maskRecyclerAll, 3).findViewById(R.id.pictures);
        ImageView preview = (ImageView) previews.getChildAt(0);
        // Waits at most 100 × 50 ms, about five seconds, for the first preview to get its image,
        // idling after each sleep so that results posted to the main thread are applied.
        for (int i = 0; i < 100 && preview.getDrawable() == null; i++) {
            Thread.sleep(50); // Glide decodes off the main thread
            App.idle();
        }
        assertNotNull(preview.getDrawable());
        preview.performClick();
        assertEquals(PremadeEditorActivity.class.getName(), shadowOf(posters).getNextStartedActivity().getComponent().getClassName());
        // The click records the chosen mask in the Constants singleton. Row 3's first preview is
        // music_poster_1.
        assertEquals("music_poster_1", Constants.getInstance().getMask().name);

        App.tap(posters, R.id.backMask);
        assertTrue(posters.isFinishing());
    }

    @Test
    public void rewardUnlocksPosterGroupForGood() {
        new RewardAds();
        MainActivity main = App.start();
        PosterActivity posters = openPosters(main);

        Dialog dialog = tapLock(item(posters, R.id.maskRecyclerAll, 4).findViewById(R.id.lock_background));
        // The no button only closes the dialog, so row 4 stays locked.
        dialog.findViewById(R.id.no_button).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, lock(posters, 4));

        dialog = tapLock(item(posters, R.id.maskRecyclerAll, 4).findViewById(R.id.lock_background));
        dialog.findViewById(R.id.yes_button).performClick();
        App.idle();
        assertFalse(dialog.isShowing());
        assertEquals(View.INVISIBLE, lock(posters, 4));
        // The preference key is the category key string with the row number appended, so row 4
        // uses the key followed by "4".
        assertTrue(rewarded(posters.getString(R.string.reward_posters_category_key) + 4));

        App.tap(posters, R.id.backMask);
        // Reopening the screen shows that the unlock comes from the saved preference rather than
        // the old screen's state. Row 5 still being locked shows that only one row was freed.
        posters = openPosters(main);
        assertEquals(View.INVISIBLE, lock(posters, 4));
        assertEquals(View.VISIBLE, lock(posters, 5));
    }

    @Test
    public void rewardUnlocksStickerRowAndBackgroundPastAdSlot() {
        new RewardAds();
        EditorActivity editor = openEditor(App.start());
        App.tap(editor, R.id.stickerNew);
        StickerActivity stickers = App.follow(editor, StickerActivity.class);
        // Sticker row 8 is the last row and starts locked.
        tapLock(item(stickers, R.id.stickerRecyclerAll, 8).findViewById(R.id.lock_background))
                .findViewById(R.id.yes_button).performClick();
        App.idle();
        assertEquals(View.INVISIBLE, item(stickers, R.id.stickerRecyclerAll, 8).findViewById(R.id.lock_background).getVisibility());
        assertTrue(rewarded(stickers.getString(R.string.reward_stickers_category_key) + 8));
        App.tap(stickers, R.id.backSticker);

        // Adapter position 5 is the fifth background (index 4): the ad slot sits at 4.
        PosterBackgroundActivity backgrounds = openBackgrounds(editor);
        tapLock(item(backgrounds, R.id.recNew, 5).findViewById(R.id.lock)).findViewById(R.id.yes_button).performClick();
        App.idle();
        assertEquals(View.INVISIBLE, item(backgrounds, R.id.recNew, 5).findViewById(R.id.lock).getVisibility());
        // Position 3 stays locked, so the reward freed only the tapped background.
        assertEquals(View.VISIBLE, item(backgrounds, R.id.recNew, 3).findViewById(R.id.lock).getVisibility());
        // The background key names the tab and the index, here index 4 of the watercolour tab.
        assertTrue(rewarded("watercolor4RewardKey"));
    }

    @Test
    public void stickerPickerListsRowsAndReturnsThePick() {
        EditorActivity editor = openEditor(App.start());
        App.tap(editor, R.id.stickerNew);
        StickerActivity stickers = App.follow(editor, StickerActivity.class);

        // Row 0 is checked against the literal "GEOMETRIC", so its 0 entry is never looked up. Row
        // 2's 0 marks the ad slot.
        int[] labels = {0, R.string.letters, 0, R.string.banner, R.string.fashion, R.string.beauty,
                R.string.highlight, R.string.travel, R.string.quotes};
        for (int row = 0; row < labels.length; row++) {
            View item = item(stickers, R.id.stickerRecyclerAll, row);
            if (row == 2) {
                assertEquals(View.VISIBLE, item.findViewById(R.id.loader).getVisibility());
                continue;
            }
            String label = row == 0 ? "GEOMETRIC" : stickers.getString(labels[row]);
            assertEquals(label, ((TextView) item.findViewById(R.id.classText)).getText().toString());
            assertEquals(row > 3 ? View.VISIBLE : View.INVISIBLE, item.findViewById(R.id.lock_background).getVisibility());
        }
        tapLock(item(stickers, R.id.stickerRecyclerAll, 8).findViewById(R.id.lock_background));
        assertEquals(stickers.getString(R.string.rewardVideoNotAvailable), ShadowToast.getTextOfLatestToast());

        RecyclerView row0 = item(stickers, R.id.stickerRecyclerAll, 0).findViewById(R.id.pictures);
        // Picking position 1 in row 0, the second geometric sticker, finishes the picker with
        // RESULT_OK and "sticker2_geometric" as RESULT_STRING.
        row0.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(stickers.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(stickers).getResultCode());
        assertEquals("sticker2_geometric", shadowOf(stickers).getResultIntent().getStringExtra("RESULT_STRING"));
    }

    @Test
    public void backgroundTabsListTheirBackgroundsAndLocks() {
        PosterBackgroundActivity backgrounds = openBackgrounds(openEditor(App.start()));

        int[] tabs = {R.id.watterColor, R.id.birthDay, R.id.brickWall, R.id.bokeh, R.id.glitter, R.id.woodWall};
        // counts holds the backgrounds per tab, and each grid adds one item for the ad slot. The
        // watercolour tab therefore has positions 0 to 5, with the slot at 4 and four locked
        // positions at 3 and 5.
        int[] counts = {5, 4, 4, 4, 4, 4};
        for (int t = 0; t < tabs.length; t++) {
            App.tap(backgrounds, tabs[t]);
            RecyclerView grid = backgrounds.findViewById(R.id.recNew);
            assertEquals(counts[t] + 1, grid.getAdapter().getItemCount());
            for (int position = 0; position <= counts[t]; position++) {
                View item = item(backgrounds, R.id.recNew, position);
                if (position == 4)
                    assertEquals(View.VISIBLE, item.findViewById(R.id.loader).getVisibility());
                else
                    assertEquals(position > 2 ? View.VISIBLE : View.INVISIBLE, item.findViewById(R.id.lock).getVisibility());
            }
        }
        tapLock(item(backgrounds, R.id.recNew, 3).findViewById(R.id.lock));
        assertEquals(backgrounds.getString(R.string.rewardVideoNotAvailable), ShadowToast.getTextOfLatestToast());
        // With no rewarded video ready, tapping a lock only shows the toast, and the screen stays
        // open.
        assertFalse(backgrounds.isFinishing());
    }

    @Test
    public void adStandInLeavesAdHoldersEmptyAndScreensGoOnAtOnce() {
        MainActivity main = App.start();
        ViewGroup banner = main.findViewById(R.id.adView);
        // The banner holder receives exactly one AdView, while the native holder stays empty
        // because no native ad fills.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.native_ad_holder)).getChildCount());

        PosterActivity posters = openPosters(main);
        // With no native ad filled, the poster list's ad slot row keeps its native holder
        // invisible.
        assertEquals(View.INVISIBLE, item(posters, R.id.maskRecyclerAll, 2).findViewById(R.id.native_holder).getVisibility());
        posters.onBackPressed();
        assertTrue(posters.isFinishing());

        EditorActivity editor = openEditor(main);
        App.tap(editor, R.id.stickerNew);
        StickerActivity stickers = App.follow(editor, StickerActivity.class);
        App.tap(stickers, R.id.backSticker);
        assertTrue(stickers.isFinishing());
        // Leaving by the back button without a pick gives RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(stickers).getResultCode());
    }
}
