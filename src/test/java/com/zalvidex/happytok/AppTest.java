package com.zalvidex.happytok;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.sun.net.httpserver.HttpServer;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as Android does (BaseApp, then MainActivity, which adds every plugin to its
 * engine) and plays the Dart side on its channels.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected MainActivity activity;
    protected BinaryMessenger messenger;
    private HttpServer server;

    @Before
    public void startApp() throws ReflectiveOperationException {
        // FileProvider keeps each authority's roots in a static cache: the folders of an earlier test.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Robolectric's device has no ANDROID_ID; a real one gets a random 64-bit id at first boot.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, Long.toHexString(new SecureRandom().nextLong()));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        messenger = activity.getFlutterEngine().getBinaryMessenger();
    }

    /** Calls a method; each reply comes into the list, an error as "error code: message". */
    protected List<Object> send(String channel, String method, Object arguments) {
        List<Object> replies = new ArrayList<>();
        assertTrue("nothing listens on " + channel, messenger.invokeMethod(channel, method, arguments,
                new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        replies.add(result);
                    }

                    @Override
                    public void error(String code, String message, Object details) {
                        replies.add("error " + code + ": " + message);
                    }
                }));
        return replies;
    }

    /** Calls a method and waits for its first reply. */
    protected Object call(String channel, String method, Object arguments) {
        List<Object> replies = send(channel, method, arguments);
        waitFor(() -> !replies.isEmpty());
        return replies.isEmpty() ? null : replies.get(0);
    }

    /** Listens on an event channel; the events come into the list. */
    protected List<Object> listen(String channel, Object arguments) {
        List<Object> events = new ArrayList<>();
        assertTrue("nothing listens on " + channel, messenger.listen(channel, arguments, events::add));
        return events;
    }

    /** A red PNG image of that size. */
    protected static byte[] png(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Serves body on 127.0.0.1 until the test ends; gives its URL. */
    protected String serve(byte[] body) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/image.png";
    }

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    /** A JSON reply or event as a Map, its numbers as Double. */
    protected static Map<?, ?> json(Object reply) {
        return Common.GSON.fromJson(String.valueOf(reply), Map.class);
    }

    /** Runs the main looper (and lets other threads work) until done, for at most 10 s. */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
