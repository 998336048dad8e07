/*
 * Drives the member photo screen end to end under Robolectric with native graphics, so real JPEG
 * bytes are decoded, scaled and encoded. A magenta JPEG of a chosen size is either fed in through
 * the shadow ContentResolver for a gallery pick or written to the file that the camera intent
 * names. The test then downloads the picture from the URL in the server's profile and checks its
 * width and height. The FrameworkGetBitmap shadow routes MediaStore.Images.Media.getBitmap to the
 * real framework method, so the registered bytes are what gets decoded. Two visibility helpers pin
 * the states the flows move between: no photo, and awaiting approval.
 */
package com.torvirix.torvirix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.torvirix.torvirix.activities.MemberMyPhotoActivity;
import com.torvirix.torvirix.models.User;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;
import org.robolectric.shadows.ShadowActivity;

/** Real JPEGs are decoded, scaled and encoded: native graphics, and the framework's own getBitmap. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MyPhotoTest.FrameworkGetBitmap.class)
public class MyPhotoTest extends AppTest {

    /** Robolectric's shadow of getBitmap answers a blank 100x100 bitmap; the framework's decodes the picture the ContentResolver gives. */
    @Implements(MediaStore.Images.Media.class)
    public static class FrameworkGetBitmap {
        /**
         * Stands in place of Robolectric's own shadow method. The reflector call runs the real
         * MediaStore code on the same resolver and Uri, so the bitmap is decoded from whatever
         * stream the test registered.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
            return reflector(Media.class).getBitmap(resolver, uri);
        }

        @ForType(MediaStore.Images.Media.class)
        interface Media {
            @Static
            @Direct
            Bitmap getBitmap(ContentResolver resolver, Uri uri);
        }
    }

    /**
     * Builds a single-colour JPEG of width x height at quality 90, in memory. The tests only check
     * dimensions after scaling, so the pixel content is irrelevant. compress yields real bytes
     * only because the class runs in native graphics mode.
     */
    private static byte[] jpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * Launches the screen and waits for its loading to finish, so the assertions that follow see
     * the settled views.
     */
    private static MemberMyPhotoActivity openMyPhoto() throws Exception {
        MemberMyPhotoActivity photo = launch(MemberMyPhotoActivity.class);
        idleUntilLoaded(photo);
        return photo;
    }

    private static void assertNoPhoto(Activity photo) {
        assertEquals(View.VISIBLE, photo.findViewById(R.id.member_my_photo_add_camera_button).getVisibility());
        assertEquals(View.VISIBLE, photo.findViewById(R.id.member_photo_add_photo_or_textview).getVisibility());
        assertEquals(View.VISIBLE, photo.findViewById(R.id.member_my_photo_add_gallery_button).getVisibility());
        assertEquals(View.GONE, photo.findViewById(R.id.member_my_photo_remove_button).getVisibility());
        assertEquals(View.GONE, photo.findViewById(R.id.member_photo_approval_textview).getVisibility());
    }

    /**
     * The state after an upload: the add buttons are hidden, and the remove button and approval
     * notice are shown. The "or" text is not checked in this state.
     */
    private static void assertAwaitingApproval(Activity photo) {
        assertEquals(View.GONE, photo.findViewById(R.id.member_my_photo_add_camera_button).getVisibility());
        assertEquals(View.GONE, photo.findViewById(R.id.member_my_photo_add_gallery_button).getVisibility());
        assertEquals(View.VISIBLE, photo.findViewById(R.id.member_my_photo_remove_button).getVisibility());
        assertEquals(View.VISIBLE, photo.findViewById(R.id.member_photo_approval_textview).getVisibility());
    }

    /** The picture the server serves at the URL that GetUserProfile gives. */
    private static Bitmap servedPhoto(String username) throws Exception {
        // A photo that was just uploaded must not be approved yet. The server reports this as the
        // string "False", not as a boolean.
        User user = service().GetUserProfile("kissarussian", username).execute().body();
        assertEquals("False", user.getPhotoIsApproved());
        // Reads the image back from the server's URL, so the size check covers what was stored
        // rather than what the screen displays. Try-with-resources closes the stream.
        try (InputStream in = new URL(user.getMyPhotoLargeImageName()).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void aGalleryPictureIsScaledUploadedAndServedAndRemoveReturnsToNoPhoto() throws Exception {
        register("natasha");
        logIn("natasha");
        MemberMyPhotoActivity photo = openMyPhoto();
        assertNoPhoto(photo);

        // Any content Uri will do. The shadow ContentResolver answers it with the bytes registered
        // on the next line, and the real getBitmap decodes them.
        Uri picture = Uri.parse("content://media/external/images/media/42");
        // A 1200x600 landscape picture goes in and is expected back at 800x400. The longer side is
        // brought down to 800 and the 2:1 ratio is kept.
        shadowOf(photo.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(jpeg(1200, 600)));
        click(photo, R.id.member_my_photo_add_gallery_button);
        // The gallery button must start a pick activity for result. Its intent is answered with OK
        // and the picture Uri as data, as a gallery app would answer.
        ShadowActivity.IntentForResult pick = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(photo).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        idleUntilLoaded(photo);

        assertAwaitingApproval(photo);
        Bitmap served = servedPhoto("natasha");
        assertEquals(800, served.getWidth());
        assertEquals(400, served.getHeight());
        // A second, newly opened screen must also show awaiting approval, so the state holds
        // beyond the screen that did the upload.
        assertAwaitingApproval(openMyPhoto());

        // Removing must restore the empty state and clear the image name on the server to an empty
        // string.
        click(photo, R.id.member_my_photo_remove_button);
        idleUntilLoaded(photo);

        assertNoPhoto(photo);
        assertEquals("", service().GetUserProfile("kissarussian", "natasha").execute().body().getMyPhotoLargeImageName());
    }

    /** A camera app is installed and the member presses the camera button: the app asks the camera for a picture. */
    private static ShadowActivity.IntentForResult openCamera(MemberMyPhotoActivity photo) {
        // Registers an activity that resolves ACTION_IMAGE_CAPTURE, then presses the camera button
        // and returns the intent it started for result.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(photo.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        click(photo, R.id.member_my_photo_add_camera_button);
        return shadowOf(photo).getNextStartedActivityForResult();
    }

    @Test
    public void aCameraPictureTakenThroughTheFileProviderIsScaledAndUploaded() throws Exception {
        register("natasha");
        logIn("natasha");
        // Built through an ActivityController instead of launch, so that the same screen can be
        // recreated later while the camera is still pending.
        ActivityController<MemberMyPhotoActivity> controller = Robolectric.buildActivity(MemberMyPhotoActivity.class).setup();
        idleUntilLoaded(controller.get());

        // the camera answers OK but has written nothing
        shadowOf(controller.get()).receiveResult(openCamera(controller.get()).intent, Activity.RESULT_OK, null);
        // A camera that answers OK without writing the file must produce the saving-failure alert
        // and leave the screen in the no-photo state.
        assertEquals(controller.get().getString(R.string.member_photo_saving_message_failure_text), alertMessage());
        assertNoPhoto(controller.get());

        // Second attempt. The capture intent carries EXTRA_OUTPUT, a content Uri from the app's
        // FileProvider, and the test writes directly to the file behind it.
        ShadowActivity.IntentForResult capture = openCamera(controller.get());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.torvirix.kissarussian.fileprovider", output.getAuthority());
        // the camera writes its picture to the file the app's FileProvider Uri names
        try (OutputStream out = new FileOutputStream(new File(controller.get().getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()))) {
            // A 600x1200 portrait picture, expected back at 400x800. Here the height is the longer
            // side that gets brought down to 800.
            out.write(jpeg(600, 1200));
        }
        // meanwhile the system may destroy the screen; it is made again for the camera's answer
        MemberMyPhotoActivity photo = controller.recreate().get();
        idleUntilLoaded(photo);
        // The result arrives with the original request code and no data Intent. The recreated
        // screen has to find the picture through the file it asked the camera to write.
        shadowOf(photo).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, null);
        idleUntilLoaded(photo);

        assertAwaitingApproval(photo);
        Bitmap served = servedPhoto("natasha");
        assertEquals(400, served.getWidth());
        assertEquals(800, served.getHeight());
    }
}
