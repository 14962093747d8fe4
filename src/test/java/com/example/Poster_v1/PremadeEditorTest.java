/*
 * Drives the template editor under Robolectric on a 360x640dp xhdpi screen. Each test first calls
 * open, which sets the three fields, and then acts on the editor through the shared App, Finger,
 * EditorTest and CreationsTest helpers. The tests check the template's layout and text fields,
 * text styling and the five-text limit, pictures from gallery and camera, stickers and filters.
 * The last test checks that the saved PNG has the same pixel size as the poster view.
 */
package com.example.Poster_v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.Poster_v1.Helper.Constants;
import com.example.Poster_v1.Helper.Image;
import com.example.Poster_v1.Helper.ImageArea;
import com.example.Poster_v1.Helper.StickerText.StickerTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The template editor, opened by tapping a template in PosterActivity: its layout and text fields,
 * texts, pictures, stickers, filters and saving.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PremadeEditorTest {
    /**
     * Set only by open, so a test must call open before it reads the editor, its canvas or its
     * image area.
     */
    private PremadeEditorActivity editor;
    private ViewGroup canvas;
    private ImageArea area;

    /** Opens template i of the first category (sport). */
    private void open(int template) {
        editor = CreationsTest.openTemplate(App.start(), template);
        canvas = editor.findViewById(R.id.canvas);
        // The image area is looked up inside the canvas; its images list is what the picture,
        // sticker and drag checks read.
        area = canvas.findViewById(R.id.imageArea);
    }

    @Test
    public void templateOpensOnItsLayoutWithItsTextFieldsAndLists() {
        open(1);
        assertEquals(R.layout.sport_mask_2, Constants.getInstance().getMask().lid);
        List<StickerTextView> texts = CreationsTest.texts(canvas);
        assertEquals(3, texts.size());
        for (StickerTextView text : texts) {
            assertEquals("Write Your Text here!!!", text.getText());
            TextView shown = (TextView) text.getMainView();
            // The text size in sp is a fifth of the box height in pixels: at xhdpi scaledDensity
            // is 2, so a box 150 high needs a text size of 60 px.
            assertEquals(text.getHeight() / 5, shown.getTextSize() / shown.getResources().getDisplayMetrics().scaledDensity, 0.01);
        }
        // Touching a text field opens the text footer on the font list; colours and patterns are a
        // tap away.
        assertEquals(View.GONE, editor.findViewById(R.id.textFooter).getVisibility());
        Finger.tap(texts.get(2));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.textFooter).getVisibility());
        RecyclerView fonts = editor.findViewById(R.id.fontList);
        // getChildCount counts only laid-out rows, so this checks what is on screen, not the
        // adapter's size.
        assertEquals(3, fonts.getChildCount());
        // Once deleteAll has deleted every text, a font tap does nothing.
        for (int i = 0; i < 3; i++)
            App.tap(editor, R.id.deleteAll);
        // Three taps take the count from three to zero, one text per tap.
        assertEquals(0, CreationsTest.texts(canvas).size());
        // With no text left, this pick must not throw; reaching the next line is the check.
        EditorTest.pick(fonts, 1);
        App.tap(editor, R.id.textColor);
        RecyclerView colours = editor.findViewById(R.id.colorList);
        // The adapter holds every colour from Constants, but fewer may be laid out, hence the
        // weaker child-count check below.
        assertEquals(Constants.getInstance().getColors().size(), colours.getAdapter().getItemCount());
        assertTrue(colours.getChildCount() > 1);
        App.tap(editor, R.id.textPattern);
        assertEquals(3, ((RecyclerView) editor.findViewById(R.id.patternList)).getChildCount());
    }

    @Test
    public void textsAreTypedStyledResizedAndDeleted() {
        open(0);
        StickerTextView title = CreationsTest.texts(canvas).get(0);
        TextView shown = (TextView) title.getMainView();
        Finger.tap(title);
        // Typing into the field's editor changes the sticker's text at once, with no confirm step.
        title.getEditor().setText("Party");
        assertEquals("Party", title.getText());
        RecyclerView fonts = editor.findViewById(R.id.fontList);
        Set<String> files = new HashSet<>();
        // Each shown font is picked in turn, and the set collects the typeface file the title ends
        // up with; duplicates collapse, so three names prove each pick applied a different font.
        for (int i = 0; i < fonts.getChildCount(); i++) {
            EditorTest.pick(fonts, i);
            files.add(title.getTypeFace());
        }
        assertEquals(Set.of("aApollo.ttf", "DejaVuSerif-Italic.ttf", "DejaVuSansMono-Bold.ttf"), files);
        App.tap(editor, R.id.textColor);
        EditorTest.pick(editor.findViewById(R.id.colorList), 2);
        // The cast unboxes the stored colour so both sides compare as numbers.
        assertEquals((int) Constants.getInstance().getColors().get(2), shown.getCurrentTextColor());
        App.tap(editor, R.id.textPattern);
        EditorTest.pick(editor.findViewById(R.id.patternList), 2);
        // Pattern position 2 gives pattern number 3, so pattern numbers count from one.
        assertEquals(3, title.getPatternNum());
        App.tap(editor, R.id.textOpacity);
        ((SeekBar) editor.findViewById(R.id.seekBarShad)).setProgress(30);
        // Shadow progress 30 gives a radius of 3, a tenth of the bar value.
        assertEquals(3f, shown.getShadowRadius(), 0);
        ((SeekBar) editor.findViewById(R.id.seekBarOop)).setProgress(20);
        // Opacity progress 20 gives alpha 51, which is 20% of 255.
        assertEquals(51, Color.alpha(shown.getCurrentTextColor()));
        App.tap(editor, R.id.textControls);
        App.tap(editor, R.id.italicTextp);
        App.tap(editor, R.id.underlineTextp);
        // Underline lives in the paint flags, not the typeface, so the style stays ITALIC alone.
        assertEquals(Typeface.ITALIC, shown.getTypeface().getStyle());
        assertTrue((shown.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        App.tap(editor, R.id.boldTextp);
        App.tap(editor, R.id.italicTextp);
        // Bold and then a second italic tap leave BOLD, so the italic button toggles.
        assertEquals(Typeface.BOLD, shown.getTypeface().getStyle());
        App.tap(editor, R.id.aLeftp);
        assertEquals(0, title.getGravity());

        // Resizing the box by its handle: the text size follows, h / 5.
        Finger.drag(title.getIv_scale(), 40, 20);
        assertEquals(title.h / 5, shown.getTextSize() / shown.getResources().getDisplayMetrics().scaledDensity, 0.01);

        // Three texts join the template's two; a sixth is refused.
        for (int i = 0; i < 3; i++)
            CreationsTest.addText(editor, R.id.addText);
        // After three added texts the count is five; both further taps are refused, and the latest
        // toast holds the limit message.
        App.tap(editor, R.id.addText);
        App.tap(editor, R.id.addText);
        assertEquals("Max number of texts is 5!!!", ShadowToast.getTextOfLatestToast());
        List<StickerTextView> texts = CreationsTest.texts(canvas);
        assertEquals(5, texts.size());
        Finger.tap(texts.get(4));
        Finger.tap(texts.get(4).getIv_delete());
        Finger.tap(texts.get(1));
        App.tap(editor, R.id.deleteAll);
        // The fifth text went through its own delete icon, and deleteAll with the second text
        // selected removed only that one; the title, third and fourth stay in order.
        assertEquals(List.of(title, texts.get(2), texts.get(3)), CreationsTest.texts(canvas));
        // The deleted texts freed their places: two fit again.
        CreationsTest.addText(editor, R.id.addText);
        CreationsTest.addText(editor, R.id.addText);
        assertEquals(5, CreationsTest.texts(canvas).size());
    }

    @Test
    public void picturesComeFromGalleryAndCameraAndAreDeleted() throws IOException {
        open(0);
        // The gallery asks for the storage permission first; a cancelled pick adds nothing.
        EditorTest.choose(editor, R.id.addImage, R.id.gallery);
        EditorTest.grant(editor, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EditorTest.answer(editor, Intent.ACTION_PICK, Activity.RESULT_CANCELED, null);
        assertEquals(0, area.images.size());
        // The permission was granted above, so this second pick goes straight to the pick intent.
        EditorTest.choose(editor, R.id.addImage, R.id.gallery);
        // The 400 by 400 photo comes back as a file Uri in the result's data.
        EditorTest.answer(editor, Intent.ACTION_PICK, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(EditorTest.photo(editor, 400, 400))));
        EditorTest.camera(editor);
        EditorTest.choose(editor, R.id.addImage, R.id.camera);
        EditorTest.grant(editor, Manifest.permission.CAMERA);
        // The shot is 60 wide and 80 high, which the final width check tells apart from the
        // 400-wide gallery photo.
        EditorTest.shoot(editor, 60, 80);
        // The images can arrive after the results are answered, so the test waits until both exist
        // and both have a non-null b.
        App.waitUntil(() -> area.images.size() == 2 && area.images.get(0).b != null && area.images.get(1).b != null);

        // A finger drags the gallery photo by a part that no text covers; deleteAll deletes it.
        Image photo = area.images.get(0);
        // The grab point sits 70 above the photo's centre, away from the text fields.
        float[] p = Finger.at(area, photo.centerX, photo.centerY - 70);
        float x = photo.centerX;
        // One finger moves from p to 50 pixels left, so centerX must drop by exactly 50.
        Finger.gesture(area.getRootView(), new float[][]{p}, new float[][]{{p[0] - 50, p[1]}});
        assertEquals(x - 50, photo.centerX, 0.01);
        App.tap(editor, R.id.deleteAll);
        // deleteAll removed only the dragged photo; the one left is 60 wide, so it is the camera
        // shot.
        assertEquals(1, area.images.size());
        assertEquals(60, area.images.get(0).width);
    }

    @Test
    public void stickerPickedInTheStickerScreenIsDrawn() {
        open(0);
        App.tap(editor, R.id.addSticker);
        StickerActivity stickers = App.follow(editor, StickerActivity.class);
        // Backing out of the sticker screen returns no pick, and no image is added.
        stickers.onBackPressed();
        App.answer(editor, stickers);
        assertEquals(0, area.images.size());
        for (int i = 0; i < 2; i++) {
            App.tap(editor, R.id.addSticker);
            stickers = App.follow(editor, StickerActivity.class);
            RecyclerView rows = stickers.findViewById(R.id.stickerRecyclerAll);
            ((RecyclerView) rows.getChildAt(1).findViewById(R.id.pictures)).getChildAt(i).performClick();
            App.answer(editor, stickers);
        }
        assertEquals(2, area.images.size());
        String picked = shadowOf(stickers).getResultIntent().getStringExtra("RESULT_STRING");
        // RESULT_STRING holds a drawable name; the second image's rID must be that drawable's
        // resource id.
        assertEquals(editor.getResources().getIdentifier(picked, "drawable", editor.getPackageName()), area.images.get(1).rID);
        assertTrue(area.images.get(1).b.getWidth() > 0);
    }

    @Test
    public void filterPickedInTheDialogLiesOverThePoster() {
        open(0);
        ImageView filter = editor.findViewById(R.id.filterEditor);
        App.tap(editor, R.id.filterEdit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(12, ((RecyclerView) dialog.findViewById(R.id.gallery)).getAdapter().getItemCount());
        dialog.onBackPressed();
        // Backing out of the dialog sets no filter drawable.
        assertNull(filter.getDrawable());
        // Position 0 is picked and then 6; the later pick replaces the earlier one, and position 6
        // maps to effect_7, so effect names count from one.
        for (int i : new int[]{0, 6}) {
            App.tap(editor, R.id.filterEdit);
            EditorTest.pick(ShadowDialog.getLatestDialog().findViewById(R.id.gallery), i);
        }
        Drawable effect = filter.getDrawable();
        assertEquals(editor.getResources().getIdentifier("effect_7", "drawable", editor.getPackageName()),
                shadowOf(effect).getCreatedFromResId());
        // The filter lies over the poster at alpha 51, a fifth of 255.
        assertEquals(51, effect.getAlpha());
    }

    @Test
    public void saveWritesThePosterAndOpensTheFinishScreen() {
        open(0);
        StickerTextView title = CreationsTest.texts(canvas).get(0);
        Finger.tap(title);
        title.getEditor().setText("Party");
        // Saving writes a PNG and starts the finish screen; its FinishImage extra is a Uri string
        // whose last path segment names the file in the cache directory.
        CreationsTest.save(editor, R.id.saveEdit);
        Intent finish = shadowOf(editor).getNextStartedActivity();
        Uri saved = Uri.parse(finish.getStringExtra("FinishImage"));
        Bitmap png = BitmapFactory.decodeFile(new File(editor.getCacheDir(), saved.getLastPathSegment()).getPath());
        View poster = editor.findViewById(R.id.realRoot);
        // The PNG matches realRoot's pixel size exactly, so the whole poster view is captured
        // without scaling.
        assertEquals(poster.getWidth(), png.getWidth());
        assertEquals(poster.getHeight(), png.getHeight());
    }
}
