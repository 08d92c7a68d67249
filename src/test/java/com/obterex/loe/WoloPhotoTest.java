/*
 * Tests the photo flow. Wolo starts a pick or a capture, then a crop whose output file this test
 * fills, and Lua gets the path of the scaled image saved in the app's files directory. Gallery is
 * registered under the MediaStore authority so that inserted pictures get real files. crop()
 * answers the crop step for each test.
 */
package com.obterex.loe;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** The photo calls, with the host's real graphics; the host plays the gallery, camera and crop. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WoloPhotoTest extends WoloTest {

    /** The host's gallery: each picture inserted is kept in a file of its own. */
    public static class Gallery extends ContentProvider {
        /**
         * A picture's index in this list is the id in the URI returned for it. Files are only
         * named here and are written by whoever opens them.
         */
        private final List<File> pictures = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new file is named by its index: the first insert makes gallery0 in the cache dir
            // and returns id 0.
            pictures.add(new File(getContext().getCacheDir(), "gallery" + pictures.size()));
            return ContentUris.withAppendedId(uri, pictures.size() - 1);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Looks the file up by the URI's id; an id that was never inserted throws
            // IndexOutOfBoundsException.
            return ParcelFileDescriptor.open(pictures.get((int) ContentUris.parseId(uri)),
                    ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Reports one row updated without storing anything.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }
    }

    @Before
    public void hostGalleryAndStorage() {
        // Marks external storage as mounted before each test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    /** Answers the crop that Wolo asks for with a picture of the given size, and returns Lua's path. */
    private String crop(int functionId, int width, int height) throws Exception {
        // Takes the next activity started for a result, which must be the crop.
        ShadowActivity.IntentForResult crop = Shadows.shadowOf(wolo).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri output = crop.intent.getParcelableExtra("output");
        // Writes a blank PNG of the requested size to the crop's output path, as a crop app would.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers OK with an empty intent, so Wolo must read the output file itself.
        Shadows.shadowOf(wolo).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        return answer(functionId);
    }

    @Test
    public void galleryPickIsCroppedAndScaledToTheSize() throws Exception {
        // With a 400x200 crop, width 100.9 is expected to save as 100x50. The width is truncated
        // to 100, and the height keeps the 400:200 aspect instead of the requested 80.
        Wolo.setImageSize(100.9f, 80f);
        int id = newFunctionId();
        Wolo.localPhoto(id);
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(wolo).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Shadows.shadowOf(wolo).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        String path = crop(id, 400, 200);

        // Saved under one fixed name, so each photo is written to the same path.
        assertEquals(wolo.getFilesDir().getPath() + "/_imageCache.png", path);
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals("100x50", saved.getWidth() + "x" + saved.getHeight());
    }

    @Test
    public void cameraCaptureWithoutASizeIsBoundTo144() throws Exception {
        // With the size set to 0x0, a 300x300 crop is expected to be saved at 144x144.
        Wolo.setImageSize(0f, 0f);
        int id = newFunctionId();
        Wolo.takePhoto(id);
        ShadowActivity.IntentForResult capture = Shadows.shadowOf(wolo).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Shadows.shadowOf(wolo).receiveResult(capture.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));

        Bitmap saved = BitmapFactory.decodeFile(crop(id, 300, 300));
        assertEquals("144x144", saved.getWidth() + "x" + saved.getHeight());
    }

    @Test
    public void cancelledPickAfterAPhotoAnswersLuaWithNoPath() throws Exception {
        // Runs a successful pick first so that an image exists; cancelling must still answer with
        // an empty path, not the earlier one.
        galleryPickIsCroppedAndScaledToTheSize();
        int id = newFunctionId();
        Wolo.localPhoto(id);
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(wolo).getNextStartedActivityForResult();
        Shadows.shadowOf(wolo).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals("", answer(id));
    }
}
