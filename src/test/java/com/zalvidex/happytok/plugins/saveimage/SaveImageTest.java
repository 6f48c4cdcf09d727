/*
 * Checks the save-image channel. A Base64 image, with a data: prefix, or an http URL is written to
 * a file; the JSON reply has state "success" and the file's path, and a media scan is broadcast
 * for that file. Bad input comes back as a JSON reply whose message names the problem, not as a
 * channel error.
 */
package com.zalvidex.happytok.plugins.saveimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import com.zalvidex.happytok.AppTest;
import com.zalvidex.happytok.plugins.PluginsChannelName;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class SaveImageTest extends AppTest {
    private static final String CHANNEL = PluginsChannelName.saveImage;

    @Test
    public void savesABase64Image() {
        // NO_WRAP keeps the Base64 on one line, and the data:image/png;base64, prefix is part of
        // what the call accepts.
        String data = "data:image/png;base64," + Base64.encodeToString(png(4, 3), Base64.NO_WRAP);
        Map<?, ?> reply = json(call(CHANNEL, "SaveImage", data));
        assertEquals("success", reply.get("state"));
        File file = new File((String) reply.get("path"));
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertNotNull(saved);
        assertEquals(4, saved.getWidth());
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        assertEquals(Uri.fromFile(file), sent.get(sent.size() - 1).getData());
    }

    @Test
    public void savesAnHttpImage() throws IOException {
        // serve hosts the PNG on a local port, so this call takes the download path. The 6 by 5
        // size checks that both sides survive.
        Map<?, ?> reply = json(call(CHANNEL, "SaveImage", serve(png(6, 5))));
        assertEquals("success", reply.get("state"));
        Bitmap saved = BitmapFactory.decodeFile((String) reply.get("path"));
        assertEquals(6, saved.getWidth());
        assertEquals(5, saved.getHeight());
    }

    @Test
    public void errors() {
        // An empty string and null give the same message. An unknown method still replies, with
        // "no method".
        assertEquals("image empty", json(call(CHANNEL, "SaveImage", "")).get("message"));
        assertEquals("image empty", json(call(CHANNEL, "SaveImage", null)).get("message"));
        assertEquals("no method", json(call(CHANNEL, "Other", "x")).get("message"));
        // Text that is not Base64 fails the same way as bytes that decode but are no image.
        assertEquals("save base64 error", json(call(CHANNEL, "SaveImage", "not base64!")).get("message"));
        // Base64 of "hello": written, but no image for the gallery.
        assertEquals("save base64 error", json(call(CHANNEL, "SaveImage", "aGVsbG8=")).get("message"));
    }
}
