package com.example.Poster_v1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The blank editor, opened by newStory: texts, pictures, stickers, backgrounds, filters and saving,
 * and the touch of its text boxes and pictures.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorTest {
    private EditorActivity editor;
    private ViewGroup preview;
    private ImageArea area;

    @Before
    public void open() {
        editor = ListsTest.openEditor(App.start());
        preview = editor.findViewById(R.id.previewEdit);
        area = editor.findViewById(R.id.imageArea);
    }

    /** Adds a text with textNew and selects it with a finger, as the user does before typing. */
    private StickerTextView addText() {
        StickerTextView text = CreationsTest.addText(editor, R.id.textNew);
        Finger.tap(text);
        return text;
    }

    /** Taps item i of the list, with a finger. */
    static void pick(RecyclerView list, int i) {
        Finger.tap(list.getChildAt(i));
    }

    @Test
    public void textsAreTypedAndStyledAndDeleted() {
        StickerTextView text = addText();
        TextView shown = (TextView) text.getMainView();
        assertEquals("Write Your Text here!!!", text.getText());
        text.getEditor().setText("Hello");
        assertEquals("Hello", text.getText());

        // Each font preview hands back a name that picks its own file from settings.xml.
        App.tap(editor, R.id.controls);
        RecyclerView fonts = editor.findViewById(R.id.fonts);
        Set<String> files = new HashSet<>();
        for (int i = 0; i < fonts.getChildCount(); i++) {
            pick(fonts, i);
            files.add(text.getTypeFace());
        }
        assertEquals(Set.of("aApollo.ttf", "DejaVuSerif-Italic.ttf", "DejaVuSansMono-Bold.ttf"), files);

        App.tap(editor, R.id.textColor);
        pick(editor.findViewById(R.id.colorRec), 3);
        assertEquals((int) Constants.getInstance().getColors().get(3), shown.getCurrentTextColor());
        App.tap(editor, R.id.textPattern);
        pick(editor.findViewById(R.id.patternList), 1);
        assertEquals(2, text.getPatternNum());
        assertTrue(shown.getPaint().getShader() != null);
        App.tap(editor, R.id.opacity);
        ((SeekBar) editor.findViewById(R.id.shadowSeek)).setProgress(70);
        assertEquals(7f, shown.getShadowRadius(), 0);
        ((SeekBar) editor.findViewById(R.id.opacitySeek)).setProgress(50);
        assertEquals(127, Color.alpha(shown.getCurrentTextColor()));

        App.tap(editor, R.id.textControls);
        App.tap(editor, R.id.boldText);
        App.tap(editor, R.id.italicText);
        App.tap(editor, R.id.underlineText);
        assertEquals(Typeface.BOLD_ITALIC, shown.getTypeface().getStyle());
        assertTrue((shown.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        App.tap(editor, R.id.normalText);
        assertEquals(Typeface.NORMAL, shown.getTypeface().getStyle());
        assertEquals(0, shown.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG);
        // After normal, bold turns bold on alone, and a font pick keeps it.
        App.tap(editor, R.id.boldText);
        assertEquals(Typeface.BOLD, shown.getTypeface().getStyle());
        App.tap(editor, R.id.controls);
        pick(fonts, 1);
        assertEquals(Typeface.BOLD, shown.getTypeface().getStyle());
        assertTrue(text.bOn && !text.iOn && !text.uOn);
        App.tap(editor, R.id.aRight);
        assertEquals(1, text.getGravity());
        App.tap(editor, R.id.aCenter);
        assertEquals(2, text.getGravity());

        // Texts count twice against the limit of 10 elements (each has its hidden EditText).
        for (int i = 0; i < 4; i++)
            addText();
        App.tap(editor, R.id.textNew);
        App.tap(editor, R.id.textNew);
        assertEquals("Max number of elements is 10!!!", ShadowToast.getTextOfLatestToast());
        List<StickerTextView> texts = CreationsTest.texts(preview);
        assertEquals(5, texts.size());
        // Its delete handle deletes a text; deleteNew deletes the one touched last.
        Finger.tap(texts.get(4).getIv_delete());
        Finger.tap(texts.get(3));
        App.tap(editor, R.id.deleteNew);
        assertEquals(texts.subList(0, 3), CreationsTest.texts(preview));
        // Each delete freed the places of a text and its hidden field: two texts fit again.
        addText();
        addText();
        assertEquals(5, CreationsTest.texts(preview).size());
    }

    @Test
    public void textBoxMovesResizesAndTurnsByTouch() {
        StickerTextView text = addText();
        TextView shown = (TextView) text.getMainView();
        assertEquals(150 / 5f, shown.getTextSize() / shown.getResources().getDisplayMetrics().scaledDensity, 0.01);
        float x = text.getX(), y = text.getY();
        Finger.drag(text, 50, 80);
        assertEquals(x + 50, text.getX(), 0.5);
        assertEquals(y + 80, text.getY(), 0.5);

        // The scale handle resizes the box about its centre, and the text size follows: h / 5.
        Finger.drag(text.getIv_scale(), 60, 30);
        assertTrue(text.h > 150);
        assertEquals(text.w / text.h, 400 / 150.0, 0.01);
        assertEquals(text.h / 5, shown.getTextSize() / shown.getResources().getDisplayMetrics().scaledDensity, 0.01);
        Finger.drag(text.getIv_rotate(), 0, 100);
        assertTrue(text.angle > 10);
        assertEquals(text.angle, text.getRotation(), 0.01);
    }

    @Test
    public void picturesComeFromGalleryAndCameraAndMoveByTouch() throws IOException {
        // The gallery asks for the storage permission first; a cancelled pick adds nothing.
        choose(editor, R.id.cameraNew, R.id.gallery);
        grant(editor, Manifest.permission.READ_EXTERNAL_STORAGE);
        answer(editor, Intent.ACTION_PICK, Activity.RESULT_CANCELED, null);
        assertEquals(0, area.images.size());
        choose(editor, R.id.cameraNew, R.id.gallery);
        answer(editor, Intent.ACTION_PICK, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(editor, 200, 100))));
        // The camera asks for its permission first and writes into a FileProvider file.
        camera(editor);
        choose(editor, R.id.cameraNew, R.id.camera);
        grant(editor, Manifest.permission.CAMERA);
        shoot(editor, 60, 80);
        App.waitUntil(() -> area.images.size() == 2 && area.images.get(0).b != null && area.images.get(1).b != null);
        assertEquals(200, area.images.get(0).width);
        assertEquals(60, area.images.get(1).width);

        // One finger drags the photo under it (the one on top); two pinch it to scale and turn it.
        Image photo = area.images.get(1);
        float[] c = Finger.at(area, photo.centerX, photo.centerY);
        float cx = photo.centerX, cy = photo.centerY;
        Finger.gesture(area.getRootView(), new float[][]{c}, new float[][]{{c[0] + 30, c[1] - 40}});
        assertEquals(cx + 30, photo.centerX, 0.01);
        assertEquals(cy - 40, photo.centerY, 0.01);
        c = Finger.at(area, photo.centerX, photo.centerY);
        Finger.gesture(area.getRootView(), new float[][]{{c[0] - 10, c[1]}, {c[0] + 10, c[1]}},
                new float[][]{{c[0] - 20, c[1] - 20}, {c[0] + 20, c[1] + 20}});
        assertEquals(Math.hypot(40, 40) / 20, photo.scaleX, 0.01);
        assertEquals(Math.PI / 4, photo.angle, 0.01);
        // Past scale 3 the picture keeps scale 3, and its box follows that scale.
        c = Finger.at(area, photo.centerX, photo.centerY);
        Finger.gesture(area.getRootView(), new float[][]{{c[0] - 10, c[1]}, {c[0] + 10, c[1]}},
                new float[][]{{c[0] - 40, c[1]}, {c[0] + 40, c[1]}});
        assertEquals(3, photo.scaleX, 0);
        assertEquals(photo.width * 1.5f, photo.maxX - photo.minX, 0.01);
        // Dragged past the right edge, it stops while it still shows the margin.
        c = Finger.at(area, photo.centerX, photo.centerY);
        Finger.gesture(area.getRootView(), new float[][]{c}, new float[][]{{c[0] + 600, c[1]}});
        assertTrue(photo.minX <= photo.displayWidth - ImageArea.SCREEN_MARGIN);

        // The photo touched last is the one deleteNew deletes, and its place is freed: with four
        // texts the poster was full.
        for (int i = 0; i < 4; i++)
            CreationsTest.addText(editor, R.id.textNew);
        App.tap(editor, R.id.deleteNew);
        assertEquals(1, area.images.size());
        assertEquals(200, area.images.get(0).width);
        App.tap(editor, R.id.cameraNew);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A tap outside closes the dialog and opens nothing, though the camera was picked last.
        shadowOf(editor).clearNextStartedActivities();
        ShadowDialog.getLatestDialog().cancel();
        App.idle();
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void stickerPickedInTheStickerScreenIsDrawn() {
        App.tap(editor, R.id.stickerNew);
        StickerActivity stickers = App.follow(editor, StickerActivity.class);
        stickers.onBackPressed();
        App.answer(editor, stickers);
        assertEquals(0, area.images.size());
        for (int i = 0; i < 2; i++) {
            App.tap(editor, R.id.stickerNew);
            stickers = App.follow(editor, StickerActivity.class);
            RecyclerView rows = stickers.findViewById(R.id.stickerRecyclerAll);
            RecyclerView row = rows.getChildAt(0).findViewById(R.id.pictures);
            row.getChildAt(i).performClick();
            App.answer(editor, stickers);
        }
        assertEquals(2, area.images.size());
        String picked = shadowOf(stickers).getResultIntent().getStringExtra("RESULT_STRING");
        Image sticker = area.images.get(1);
        assertEquals(editor.getResources().getIdentifier(picked, "drawable", editor.getPackageName()), sticker.rID);
        assertTrue(sticker.b.getWidth() > 0);
    }

    @Test
    public void backgroundPickedInTheBackgroundScreenFillsThePoster() throws IOException {
        // Back from the picker leaves the poster as it was.
        Drawable white = area.getBackground();
        PosterBackgroundActivity picker = ListsTest.openBackgrounds(editor);
        App.tap(picker, R.id.backNew);
        App.answer(editor, picker);
        assertSame(white, area.getBackground());

        picker = ListsTest.openBackgrounds(editor);
        App.tap(picker, R.id.colorNew);
        pick(ShadowDialog.getLatestDialog().findViewById(R.id.gallery), 5);
        App.answer(editor, picker);
        assertEquals((int) Constants.getInstance().getColors().get(5), ((ColorDrawable) area.getBackground()).getColor());

        // A gallery closed without a choice keeps the picker open.
        picker = ListsTest.openBackgrounds(editor);
        App.tap(picker, R.id.galleryNew);
        shadowOf(picker).receiveResult(shadowOf(picker).peekNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertFalse(picker.isFinishing());
        answer(picker, Intent.ACTION_PICK, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(picker, 90, 70))));
        App.answer(editor, picker);
        assertEquals(90, area.getBackground().getIntrinsicWidth());

        picker = ListsTest.openBackgrounds(editor);
        camera(picker);
        App.tap(picker, R.id.cameraNew);
        shoot(picker, 50, 40);
        App.answer(editor, picker);
        assertEquals(50, area.getBackground().getIntrinsicWidth());

        picker = ListsTest.openBackgrounds(editor);
        App.tap(picker, R.id.woodWall);
        Finger.tap(((RecyclerView) picker.findViewById(R.id.recNew)).getChildAt(1).findViewById(R.id.photo));
        App.answer(editor, picker);
        assertEquals(editor.getResources().getIdentifier("bg2_wood", "drawable", editor.getPackageName()),
                shadowOf(area.getBackground()).getCreatedFromResId());
    }

    @Test
    public void filterPickedInTheDialogLiesOverThePoster() {
        ImageView filter = editor.findViewById(R.id.filterEditor);
        App.tap(editor, R.id.filterNew);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView effects = dialog.findViewById(R.id.gallery);
        assertEquals(12, effects.getAdapter().getItemCount());
        dialog.onBackPressed();
        assertNull(filter.getDrawable());
        for (int i : new int[]{4, 11}) {
            App.tap(editor, R.id.filterNew);
            dialog = ShadowDialog.getLatestDialog();
            pick(dialog.findViewById(R.id.gallery), i);
            assertTrue(!dialog.isShowing());
        }
        Drawable effect = filter.getDrawable();
        assertEquals(editor.getResources().getIdentifier("effect_12", "drawable", editor.getPackageName()),
                shadowOf(effect).getCreatedFromResId());
        assertEquals(51, effect.getAlpha());
    }

    @Test
    public void saveWritesThePosterAndOpensTheFinishScreen() throws IOException {
        StickerTextView text = addText();
        text.getEditor().setText("Sale");
        assertEquals(View.VISIBLE, text.getIv_delete().getVisibility());
        // A poster whose image can't be written is not saved, and no finish screen opens.
        File cache = editor.getCacheDir(), kept = new File(cache.getParent(), "kept");
        int masks = MainActivity.appDB.maskDBDAO().getAll().size();
        assertTrue(cache.renameTo(kept) && cache.createNewFile());
        App.tap(editor, R.id.saveEditor);
        App.waitUntil(() -> "Something went wrong.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals(masks, MainActivity.appDB.maskDBDAO().getAll().size());
        assertTrue(cache.delete() && kept.renameTo(cache));
        CreationsTest.save(editor, R.id.saveEditor);
        Intent finish = shadowOf(editor).getNextStartedActivity();
        Uri saved = Uri.parse(finish.getStringExtra("FinishImage"));
        Bitmap png = BitmapFactory.decodeFile(new File(editor.getCacheDir(), saved.getLastPathSegment()).getPath());
        View poster = editor.findViewById(R.id.rootPreview);
        assertEquals(poster.getWidth(), png.getWidth());
        assertEquals(poster.getHeight(), png.getHeight());
        assertEquals(View.GONE, text.getIv_delete().getVisibility());
    }

    /** Writes a PNG photo of the given size, as a gallery or a camera would. */
    static File photo(Activity activity, int w, int h) throws IOException {
        File file = File.createTempFile("photo", ".png", activity.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Installs a camera app. */
    static void camera(Activity activity) {
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Camera");
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(camera, filter);
    }

    /** The camera app takes a photo into the file the activity handed it, and returns. */
    static void shoot(Activity activity, int w, int h) throws IOException {
        Uri out = shadowOf(activity).peekNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        photo(activity, w, h).renameTo(new File(activity.getFilesDir(), out.getLastPathSegment()));
        answer(activity, MediaStore.ACTION_IMAGE_CAPTURE, Activity.RESULT_OK, null);
    }

    /** Taps the editor's picture button and the dialog's source (gallery or camera). */
    static void choose(Activity editor, int button, int source) {
        App.tap(editor, button);
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        App.idle();
    }

    /** The editor asked for the permission; the user grants it. */
    static void grant(Activity editor, String permission) {
        ShadowActivity.PermissionsRequest asked = shadowOf(editor).getLastRequestedPermission();
        assertArrayEquals(new String[]{permission}, asked.requestedPermissions);
        shadowOf(editor.getApplication()).grantPermissions(permission);
        editor.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    /** The app that the activity started for action answers. */
    static void answer(Activity activity, String action, int result, Intent data) {
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(action, asked.getAction());
        shadowOf(activity).receiveResult(asked, result, data);
        App.idle();
    }
}
