/*
 * Drives the finish screen reached by saving a blank poster in the editor, and checks what each of
 * its buttons does. Every test calls openFromEditor, which also stores in the shared field the
 * image URI the editor passed as the "FinishImage" extra. Later checks compare saved bytes and
 * share extras against that URI. Media, registered under the "media" authority, captures the one
 * inserted row and its file. Activities with intent filters added to the package manager shadow
 * decide whether a share app or a link handler exists.
 */
package com.example.Poster_v1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

/** The finish screen the editor opens on the saved poster: saving to the gallery, sharing, links and back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinishTest {
    /**
     * APPS, PAGES and BUTTONS are parallel arrays. Index i pairs a share button with the package
     * it targets when that package is installed, and with the page it opens otherwise.
     */
    private static final String[] APPS = {"com.facebook.katana", "com.instagram.android", "com.twitter.android"};
    private static final String[] PAGES = {"http://www.facebook.com", "http://www.instagram.com", "http://www.twitter.com"};
    private static final int[] BUTTONS = {R.id.face, R.id.insta, R.id.twitter};

    /**
     * This is the shadow of the test application's package manager. install and handles add
     * activities to it, which changes what the finish screen finds when it resolves intents.
     */
    private final ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    /**
     * Set by openFromEditor to the content URI of the saved poster that the finish screen was
     * opened with.
     */
    private Uri shared;

    @Test
    public void savesToTheGalleryAndCloses() throws Exception {
        // Registering Media under the "media" authority sends the screen's inserts and file opens
        // to this provider, whose row and file fields the asserts then read.
        Media media = Robolectric.setupContentProvider(Media.class, "media");
        FinishActivity finish = openFromEditor();
        assertNotNull(((ImageView) finish.findViewById(R.id.finish_image)).getDrawable());

        App.tap(finish, R.id.save);
        assertEquals("Image saved in the gallery.", ShadowToast.getTextOfLatestToast());
        // The file written through Media must hold exactly the bytes readable from the shared URI,
        // so the saved poster reaches the gallery unchanged.
        assertArrayEquals(bytes(shared), Files.readAllBytes(media.file.toPath()));
        assertEquals("image/png", media.row.getAsString("mime_type"));
        // is_pending must end at 0. update merges later values into the inserted row, so this
        // checks that the flag was cleared after the write.
        assertEquals(0, (int) media.row.getAsInteger("is_pending"));

        App.tap(finish, R.id.backFinish);
        assertTrue(finish.isFinishing());
    }

    @Test
    public void sharesGoToTheAppWhenInstalledElseToItsPage() {
        FinishActivity finish = openFromEditor();
        // Each pass first taps with nothing installed and expects the web page. It then installs
        // the package and taps again, expecting a send intent aimed at that package. Installs stay
        // in place, so the order inside a pass matters.
        for (int i = 0; i < 3; i++) {
            App.tap(finish, BUTTONS[i]);
            // getNextStartedActivity consumes the recorded start, so each tap's intent is read
            // once and does not carry over into the next check.
            Intent page = shadowOf(finish).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(Uri.parse(PAGES[i]), page.getData());

            install(APPS[i]);
            App.tap(finish, BUTTONS[i]);
            Intent share = shadowOf(finish).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(APPS[i], share.getPackage());
            assertEquals("image/png", share.getType());
            assertEquals(shared, share.getParcelableExtra(Intent.EXTRA_STREAM));
            // The read grant lets the receiving app open the shared content URI.
            assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }
        // Back from the share app, the screen still holds one banner.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(finish);
        // A pause followed by a resume mimics coming back from the share app. The banner holder
        // must still hold exactly one child afterwards.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(finish);
        assertEquals(1, ((ViewGroup) finish.findViewById(R.id.adView)).getChildCount());
    }

    @Test
    public void linksOpenOnlyWhenSomethingHandlesThem() {
        FinishActivity finish = openFromEditor();
        App.tap(finish, R.id.rate);
        App.tap(finish, R.id.more);
        // No activity handles either link yet, so neither tap starts anything.
        assertNull(shadowOf(finish).getNextStartedActivity());

        // An ACTION_VIEW filter for the https scheme, in the default category, registered for the
        // store package, makes both links resolvable.
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addDataScheme("https");
        handles("com.android.vending", links);
        App.tap(finish, R.id.rate);
        assertEquals(finish.getString(R.string.link_to_app), shadowOf(finish).getNextStartedActivity().getDataString());
        App.tap(finish, R.id.more);
        assertEquals(finish.getString(R.string.link_to_store), shadowOf(finish).getNextStartedActivity().getDataString());
    }

    /** Opens a blank poster, saves it and follows the editor to the finish screen. */
    private FinishActivity openFromEditor() {
        EditorActivity editor = ListsTest.openEditor(App.start());
        CreationsTest.save(editor, R.id.saveEditor);
        FinishActivity finish = App.follow(editor, FinishActivity.class);
        // The extra arrives as a string and is parsed back to a Uri so it can be compared with the
        // share intent's stream extra.
        shared = Uri.parse(finish.getIntent().getStringExtra("FinishImage"));
        return finish;
    }

    /** Installs the app with an activity that takes shared PNGs. */
    private void install(String app) {
        // IntentFilter.create takes the action and MIME type. handles then adds the default
        // category, which implicit activity starts need in order to match.
        handles(app, IntentFilter.create(Intent.ACTION_SEND, "image/png"));
    }

    /**
     * Adds a component named "Handler" in the given package, if absent, and attaches the filter.
     * Repeated calls for one package therefore reuse the same activity.
     */
    private void handles(String app, IntentFilter filter) {
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName activity = new ComponentName(app, "Handler");
        packages.addActivityIfNotPresent(activity);
        packages.addIntentFilterForActivity(activity, filter);
    }

    private static byte[] bytes(Uri uri) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    /** The gallery's MediaStore: keeps the one row saved and its file. */
    public static class Media extends ContentProvider {
        /**
         * The values of the last insert, merged with any later update; null until insert runs.
         */
        ContentValues row;
        File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            row = new ContentValues(values);
            // The file sits in the cache directory under the row's display name. openFile and
            // update both rely on insert having run first.
            file = new File(RuntimeEnvironment.getApplication().getCacheDir(), values.getAsString("_display_name"));
            // Each insert answers id 1 on the given URI, since the provider keeps one saved item.
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // parseMode turns a mode string such as "w" or "rw" into ParcelFileDescriptor flags.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Values are merged into the existing row, and one changed row is reported.
            row.putAll(values);
            return 1;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // query, getType and delete answer null or 0. The checks read row and file directly
            // instead.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }
}
