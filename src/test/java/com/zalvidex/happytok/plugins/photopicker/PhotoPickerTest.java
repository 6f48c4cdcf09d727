/*
 * Checks the image picker channel end to end. The call opens a GET_CONTENT picker for images, the
 * test answers it with a FileProvider uri for a file it wrote, and the reply is the path of a file
 * in the cache dir. A large picked image comes back scaled down and smaller on disk. A tiny one
 * comes back as an exact copy under its display name. A cancelled pick replies null.
 */
package com.zalvidex.happytok.plugins.photopicker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.zalvidex.happytok.AppTest;
import com.zalvidex.happytok.plugins.PluginsChannelName;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class PhotoPickerTest extends AppTest {

    /** Picks the file through the system picker; gives the path replied. */
    private String pick(String name, byte[] image) throws IOException {
        // The file goes into the external files dir so that FileProvider.getUriForFile can give a
        // content uri for it, which the app then has to read through its content resolver.
        File file = new File(activity.getExternalFilesDir(null), name);
        Files.write(file.toPath(), image);
        List<Object> replies = send(PluginsChannelName.imagePicker, "ImagePicker", null);
        // The shadow only records the picker it was asked to start. receiveResult then delivers
        // the chosen uri back to the activity as the picker's result.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        Uri uri = FileProvider.getUriForFile(activity, "com.zalvidex.happytok.fileprovider", file);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // waitFor runs the looper and sleeps in 20 ms steps until the reply lands, for at most 10
        // s.
        waitFor(() -> !replies.isEmpty());
        return (String) replies.get(0);
    }

    @Test
    public void pickedImagesComeBackAsFilesTheLargeOneCompressed() throws IOException {
        // Random pixels from a fixed seed make a PNG that barely compresses, so the check below
        // finds it over 200 KB and the same image is used on every run.
        Bitmap noise = Bitmap.createBitmap(3000, 1000, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[3000 * 1000];
        Random random = new Random(1);
        // The OR with 0xff000000 sets full alpha, so every pixel is opaque.
        for (int i = 0; i < pixels.length; i++) pixels[i] = random.nextInt() | 0xff000000;
        noise.setPixels(pixels, 0, 3000, 0, 0, 3000, 1000);
        ByteArrayOutputStream large = new ByteArrayOutputStream();
        noise.compress(Bitmap.CompressFormat.PNG, 100, large);
        assertTrue(large.size() > 200 * 1024);

        File compressed = new File(pick("large.png", large.toByteArray()));
        assertTrue(compressed.getPath().startsWith(activity.getCacheDir().getPath()));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(compressed.getPath(), bounds);
        // The 3000 by 1000 image comes back as 750 by 250: each side is divided by four and the
        // aspect ratio is kept.
        assertEquals(750, bounds.outWidth);
        assertEquals(250, bounds.outHeight);
        assertTrue(compressed.length() < large.size());

        // Just the four PNG signature bytes. This file is not scaled; it is copied byte for byte
        // under its display name.
        byte[] small = {(byte) 0x89, 'P', 'N', 'G'};
        File copy = new File(pick("small.png", small));
        assertEquals(new File(activity.getCacheDir(), "small.png"), copy);
        assertArrayEquals(small, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void cancellingThePickerRepliesNull() {
        List<Object> replies = send(PluginsChannelName.imagePicker, "ImagePicker", null);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled result with no data still gives exactly one reply, a null.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Collections.singletonList(null), replies);
    }
}
