/*
 * Builds posters through the same taps a user makes, saves them, then reopens them from the
 * creations grid and checks the result against values captured before saving or against the rows
 * in MainActivity.appDB. The static helpers below are shared with EditorTest. save leaves the
 * FinishActivity intent queued on the editor, while reopen follows the intent that main starts.
 * Each test begins from App.start().
 */
package com.example.Poster_v1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.Poster_v1.DataBase.MaskDB;
import com.example.Poster_v1.Helper.Image;
import com.example.Poster_v1.Helper.ImageArea;
import com.example.Poster_v1.Helper.StickerText.StickerTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Saving, the creations grid and delete all: saved posters land in the creations grid, reopen in their own editor with what
 * they held, update in place and are deleted all at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CreationsTest {

    @Test
    public void blankPosterReopensWithItsTextsStickerBackgroundAndFilter() throws IOException {
        MainActivity main = App.start();
        EditorActivity editor = ListsTest.openEditor(main);
        Uri photo = pickPhoto(editor, R.id.cameraNew);
        ImageArea drawn = editor.findViewById(R.id.imageArea);
        // The picture's place is read only after waitUntil sees b set, since the load finishes
        // after the pick returns.
        App.waitUntil(() -> drawn.images.get(0).b != null);
        Image picture = drawn.images.get(0);
        float[] c = Finger.at(drawn, picture.centerX, picture.centerY);
        // A one-finger drag of (-20, +50) moves the photo, so the reopened poster must bring back
        // a moved place rather than the one it started at.
        Finger.gesture(drawn.getRootView(), new float[][]{c}, new float[][]{{c[0] - 20, c[1] + 50}});
        float[] spot = {picture.centerX, picture.centerY, picture.scaleX, picture.angle};
        StickerTextView hello = addText(editor, R.id.textNew, "Hello");
        App.tap(editor, R.id.boldText);
        App.tap(editor, R.id.aRight);
        ((SeekBar) editor.findViewById(R.id.shadowSeek)).setProgress(94);
        addText(editor, R.id.textNew, "World");
        // Hello is dragged after World was added, so the test checks a text that is no longer the
        // newest one.
        Finger.drag(hello, 30, 40);
        double[] place = {hello.centerX, hello.centerY};
        addSticker(editor, R.id.stickerNew, "sticker2_sport");
        pickBackground(editor);
        pickFilter(editor, R.id.filterNew, 3);
        save(editor, R.id.saveEditor);

        // Reopened as after a restart: Glide starts anew and loads the photo again.
        Glide.tearDown();
        // Position 0 of the creations grid is the only poster saved so far.
        editor = reopen(main, 0, EditorActivity.class);
        List<StickerTextView> texts = texts(editor.findViewById(R.id.previewEdit));
        assertEquals("Hello", texts.get(0).getText());
        assertTrue(texts.get(0).bOn);
        // Gravity 1 is the value that aRight gives; EditorTest checks 2 for aCenter.
        assertEquals(1, texts.get(0).getGravity());
        assertEquals(9.4f, ((TextView) texts.get(0).getMainView()).getShadowRadius(), 0.01);
        assertEquals(place[0], texts.get(0).centerX, 0.5);
        assertEquals(place[1], texts.get(0).centerY, 0.5);
        assertEquals("World", texts.get(1).getText());
        ImageArea area = editor.findViewById(R.id.imageArea);
        // Two images: the photo and the sticker. The background and the filter are checked
        // separately below.
        assertEquals(2, area.images.size());
        assertEquals(id(editor, "sticker2_sport"), area.images.get(1).rID);
        Image restored = area.images.get(0);
        assertEquals(photo, restored.uri);
        // The restored photo loads again after the teardown, so its b is awaited before its place
        // is compared.
        App.waitUntil(() -> restored.b != null);
        assertArrayEquals(spot, new float[]{restored.centerX, restored.centerY, restored.scaleX, restored.angle}, 0.01f);
        assertEquals(id(editor, "bg1_watercolor"), shadowOf(area.getBackground()).getCreatedFromResId());
        // Filter position 3 of the dialog gives effect_4, so the list index is one below the
        // number in the name.
        assertEquals(id(editor, "effect_4"), shadowOf(((ImageView) editor.findViewById(R.id.filterEditor)).getDrawable()).getCreatedFromResId());

        // An edit and an added text are saved into the same creation.
        type(texts.get(1), "Again");
        addText(editor, R.id.textNew, "Third");
        save(editor, R.id.saveEditor);
        // A single row after the second save means the creation was updated in place, not added
        // again.
        assertEquals(1, MainActivity.appDB.maskDBDAO().getAll().size());
        editor = reopen(main, 0, EditorActivity.class);
        texts = texts(editor.findViewById(R.id.previewEdit));
        assertEquals(3, texts.size());
        assertEquals("Again", texts.get(1).getText());
        assertEquals("Third", texts.get(2).getText());
    }

    @Test
    public void templatePosterReopensWithItsTextsPicturesAndFilter() throws IOException {
        MainActivity main = App.start();
        PremadeEditorActivity editor = openTemplate(main, 0);
        ViewGroup canvas = editor.findViewById(R.id.canvas);
        StickerTextView party = texts(canvas).get(0);
        type(party, "Party");
        App.tap(editor, R.id.boldTextp);
        App.tap(editor, R.id.underlineTextp);
        ((SeekBar) editor.findViewById(R.id.seekBarShad)).setProgress(94);
        // The size is taken before anything else is added and must match after both reopens, in
        // assertStyled.
        int size = party.getSizeP();
        addSticker(editor, R.id.addSticker, "sticker1_love");
        pickPhoto(editor, R.id.addImage);
        ImageArea drawn = editor.findViewById(R.id.imageArea);
        // Two images: the sticker added above and the photo.
        App.waitUntil(() -> drawn.images.size() == 2);
        // Position 5 gives effect_6.
        pickFilter(editor, R.id.filterEdit, 5);
        save(editor, R.id.saveEdit);

        editor = reopen(main, 0, PremadeEditorActivity.class);
        // The template's number comes back from the end of its name.
        assertEquals("sport_poster_1", MainActivity.appDB.maskDBDAO().getAll().get(0).getName());
        // Template 0 of the list, sport_poster_1, comes back as id 1.
        assertEquals(1, MainActivity.mask.id);
        canvas = editor.findViewById(R.id.canvas);
        party = texts(canvas).get(0);
        assertEquals("Party", party.getText());
        assertStyled(party, size, Typeface.BOLD);
        // The click selects the text, so the italic tap that follows styles it; that change is
        // checked only after the next save and reopen.
        party.performClick();
        App.tap(editor, R.id.italicTextp);
        ImageArea area = canvas.findViewById(R.id.imageArea);
        App.waitUntil(() -> area.images.size() == 2);
        assertEquals(id(editor, "effect_6"), shadowOf(((ImageView) editor.findViewById(R.id.filterEditor)).getDrawable()).getCreatedFromResId());

        // Saved again without picking another filter, the poster keeps it and its pictures, and an
        // added text and sticker get their own rows.
        int texts = texts(canvas).size();
        addText(editor, R.id.addText, "More");
        addSticker(editor, R.id.addSticker, "sticker1_flower");
        save(editor, R.id.saveEdit);
        assertEquals(3, area.images.size());
        MaskDB saved = MainActivity.appDB.maskDBDAO().getAll().get(0);
        assertEquals(id(editor, "effect_6"), saved.getFilter2());
        assertEquals(texts + 1, saved.getTexts().size());
        // The set has three distinct entries, so resaving did not store the same picture twice.
        assertEquals(3, new HashSet<>(saved.getPictures()).size());

        editor = reopen(main, 0, PremadeEditorActivity.class);
        ImageArea again = editor.findViewById(R.id.imageArea);
        App.waitUntil(() -> again.images.size() == 3);
        // Bold from the first save and italic added after reopening together give BOLD_ITALIC.
        assertStyled(texts(editor.findViewById(R.id.canvas)).get(0), size, Typeface.BOLD_ITALIC);
    }

    /** The template text as it was styled before saving: the style, underlined, shadow 94, same size. */
    private static void assertStyled(StickerTextView text, int size, int style) {
        TextView shown = (TextView) text.getMainView();
        assertEquals(style, shown.getTypeface().getStyle());
        // iOn must be on only when BOLD_ITALIC is expected, so one helper checks both the bold and
        // the bold-italic state.
        assertTrue(text.bOn && text.uOn && text.iOn == (style == Typeface.BOLD_ITALIC));
        assertTrue((shown.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        assertEquals(9.4f, shown.getShadowRadius(), 0.01);
        assertEquals(size, text.getSizeP());
    }

    @Test
    public void twoSavesGiveTwoCreationsAndDeleteAllEmptiesTheGrid() {
        MainActivity main = App.start();
        for (String text : new String[]{"One", "Two"}) {
            EditorActivity editor = ListsTest.openEditor(main);
            addText(editor, R.id.textNew, text);
            // Only the first poster gets a background, so the second row shows whether a
            // background carries over from the previous poster.
            if (text.equals("One"))
                pickBackground(editor);
            save(editor, R.id.saveEditor);
        }
        App.tap(main, R.id.creations);
        RecyclerView grid = main.findViewById(R.id.creationsGallery);
        assertEquals(2, grid.getAdapter().getItemCount());
        List<MaskDB> masks = MainActivity.appDB.maskDBDAO().getAll();
        // Each save gets its own save path, which the two rows must not share.
        assertNotEquals(masks.get(0).getSaveP(), masks.get(1).getSaveP());
        // The second poster starts with no background, not the first one's.
        assertEquals(-1, masks.get(1).getBtype());
        assertNull(masks.get(1).getBackground());
        // noPics is hidden while the grid has items, and shows again once delete all leaves none.
        assertEquals(View.GONE, main.findViewById(R.id.noPics).getVisibility());

        // The rows are gone right after the tap and one idle, with no further step between.
        App.tap(main, R.id.deleteAll_button);
        assertEquals(0, MainActivity.appDB.maskDBDAO().getAll().size());
        assertEquals(View.VISIBLE, main.findViewById(R.id.noPics).getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
    }

    /** Opens the given template of the first category (sport). */
    static PremadeEditorActivity openTemplate(MainActivity main, int template) {
        PosterActivity posters = ListsTest.openPosters(main);
        RecyclerView rows = posters.findViewById(R.id.maskRecyclerAll);
        // getChildAt reaches only the rows and cells that are laid out, so the template must be
        // among those shown first.
        Finger.tap(((RecyclerView) rows.getChildAt(0).findViewById(R.id.pictures)).getChildAt(template));
        return App.follow(posters, PremadeEditorActivity.class);
    }

    /** Adds a text with the editor's button (textNew or addText) and returns it. */
    static StickerTextView addText(Activity editor, int button) {
        // The button decides both which footer is checked and, below, which container holds the
        // texts: previewEdit in the blank editor, canvas in the template editor.
        if (editor.findViewById(button == R.id.textNew ? R.id.maxFooter : R.id.textFooter).getVisibility() == View.VISIBLE)
            App.tap(editor, button); // the first press closes the open text footer
        App.tap(editor, button);
        List<StickerTextView> texts = texts(editor.findViewById(button == R.id.textNew ? R.id.previewEdit : R.id.canvas));
        // The newest text is taken to be the last StickerTextView child.
        return texts.get(texts.size() - 1);
    }

    /** Adds a text and types into it as the user does. */
    static StickerTextView addText(Activity editor, int button, String text) {
        StickerTextView added = addText(editor, button);
        type(added, text);
        return added;
    }

    static void type(StickerTextView sticker, String text) {
        // Clicking selects the sticker, and idling lets the selection settle before text goes into
        // its editor.
        sticker.performClick();
        App.idle();
        sticker.getEditor().setText(text);
        App.idle();
    }

    static void addSticker(Activity editor, int button, String name) {
        App.tap(editor, button);
        // The picker is not run; its result is faked with the drawable name in RESULT_STRING,
        // matched to the intent the tap started.
        Intent picker = shadowOf(editor).getNextStartedActivity();
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("RESULT_STRING", name));
        App.idle();
    }

    /** Picks a photo from the gallery: a PNG file that the test writes. */
    static Uri pickPhoto(Activity editor, int button) throws IOException {
        // A 40×30 PNG; its Uri is returned so a test can compare it with the restored image's uri.
        Uri photo = Uri.fromFile(EditorTest.photo(editor, 40, 30));
        // Both permissions are granted up front, so the pick goes straight to the gallery;
        // EditorTest's grant covers the permission request path instead.
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EditorTest.choose(editor, button, R.id.gallery);
        EditorTest.answer(editor, Intent.ACTION_PICK, Activity.RESULT_OK, new Intent().setData(photo));
        return photo;
    }

    /** Opens the background picker and picks the first background of its first type. */
    static void pickBackground(EditorActivity editor) {
        PosterBackgroundActivity picker = ListsTest.openBackgrounds(editor);
        // Item 0 of the first type is the one that CreationsTest expects as bg1_watercolor after
        // reopening.
        ListsTest.item(picker, R.id.recNew, 0).findViewById(R.id.photo).performClick();
        App.idle();
        App.answer(editor, picker);
    }

    static void pickFilter(Activity editor, int button, int position) {
        App.tap(editor, button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView filters = dialog.findViewById(R.id.gallery);
        // The index counts the filter cells that are shown, so position 5 must be laid out.
        filters.getChildAt(position).findViewById(R.id.filter).performClick();
        App.idle();
    }

    /** Saves and waits for the finish screen that the save asks for, left to follow. */
    static void save(Activity editor, int button) {
        // Clearing first lets the peek below see only what this save starts.
        shadowOf(editor).clearNextStartedActivities();
        App.tap(editor, button);
        // Saving posts back from other threads, so the looper is run until an activity is started;
        // the intent is peeked, not taken, and stays queued.
        App.waitUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        assertEquals(FinishActivity.class.getName(), shadowOf(editor).peekNextStartedActivity().getComponent().getClassName());
    }

    static <T extends Activity> T reopen(MainActivity main, int position, Class<T> editor) {
        App.tap(main, R.id.creations);
        RecyclerView grid = main.findViewById(R.id.creationsGallery);
        // The cell's photo view, not the cell, handles the tap that opens the poster.
        grid.getChildAt(position).findViewById(R.id.photo).performClick();
        App.idle();
        return App.follow(main, editor);
    }

    static int id(Activity activity, String drawable) {
        // getIdentifier returns 0 for an unknown name, which would make the assertions that use it
        // fail.
        return activity.getResources().getIdentifier(drawable, "drawable", activity.getPackageName());
    }

    static List<StickerTextView> texts(ViewGroup parent) {
        List<StickerTextView> texts = new ArrayList<>();
        // Only direct children are scanned, in child order; the hidden EditText of each text is
        // not a StickerTextView and is skipped.
        for (int i = 0; i < parent.getChildCount(); i++)
            if (parent.getChildAt(i) instanceof StickerTextView)
                texts.add((StickerTextView) parent.getChildAt(i));
        return texts;
    }
}
