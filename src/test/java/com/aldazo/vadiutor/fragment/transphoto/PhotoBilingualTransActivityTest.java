/*
 * A picked album photo is sent through the photo-translation screen to the stubs server, and the
 * test checks that the shown bitmap is the answer and not the original. The activity's album
 * request is answered with a file Uri, and the test waits until the ImageView holds a bitmap of
 * the expected size.
 */
package com.aldazo.vadiutor.fragment.transphoto;

import static com.aldazo.vadiutor.activity.login.RegisterActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.aldazo.vadiutor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import stubserver.ServerTestSupport;

/** Photo translation: a photo picked from the album is sent to translate/photo and its translation shown. */
@RunWith(RobolectricTestRunner.class)
public class PhotoBilingualTransActivityTest extends ServerTestSupport {

    @Test
    public void aPickedPhotoComesBackTranslatedAndIsShown() throws Exception {
        File album = new File(RuntimeEnvironment.getApplication().getCacheDir(), "menu.png");
        // ImageIO writes a 64×48 RGB PNG on the desktop JVM, so the test needs no Android bitmap
        // encoding.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", album);
        PhotoBilingualTransActivity activity = Robolectric.buildActivity(PhotoBilingualTransActivity.class).setup().get();

        activity.findViewById(R.id.iv_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The album button must ask for content with ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));

        // The replacement answers with the photo and a strip carrying its translation beneath it.
        ImageView photo = activity.findViewById(R.id.iv_photo);
        // The height is checked as 48 + 24 = 72: the photo's 48 rows plus a 24-row strip. A bitmap
        // of the bare photo is 48 high and keeps the wait going.
        waitFor(() -> bitmap(photo) != null && bitmap(photo).getHeight() == 48 + 24);
        // The width is unchanged at 64, because the strip sits beneath the photo, not beside it.
        assertEquals(64, bitmap(photo).getWidth());
    }

    /**
     * This returns null when no drawable is set or the drawable is not a BitmapDrawable, so the
     * wait condition never throws while loading.
     */
    private static Bitmap bitmap(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }
}
