/*
 * Drives the base method channel as the Dart side would and checks what each call leaves in
 * Robolectric's shadows: the activities it started, the broadcasts it sent and the permission
 * requests it made. Each test calls through AppTest's call or send, then takes the started intents
 * one by one with nextStarted. The intents are taken in the order the calls started them, so a
 * null after a refused call shows that call started nothing.
 */
package com.zalvidex.happytok.plugins.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import com.zalvidex.happytok.AppTest;
import com.zalvidex.happytok.MainActivity;
import com.zalvidex.happytok.plugins.PluginsChannelName;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseMethodChannelTest extends AppTest {
    private static final String CHANNEL = PluginsChannelName.plugin_base_method_channel;

    /**
     * Takes and removes the oldest started intent not yet taken, or gives null when none is left.
     */
    private Intent nextStarted() {
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    @Test
    public void schemeIntentRunAppAndSettingsStartTheirActivities() {
        // The flag travels as an int inside the map, and the reply is the string "success", not
        // the boolean that runApp answers.
        assertEquals("success", call(CHANNEL, "SchemeIntnet",
                Map.of("action", Intent.ACTION_VIEW, "data", "https://example.com/a", "flag", Intent.FLAG_ACTIVITY_NEW_TASK)));
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/a"), intent.getData());

        // For this app's own package, runApp starts MainActivity and answers true. An absent
        // package answers false and starts nothing.
        assertEquals(true, call(CHANNEL, "runApp", activity.getPackageName()));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(false, call(CHANNEL, "runApp", "com.example.absent"));
        assertNull(nextStarted());

        // Only the presence of an action is checked here, so which settings screen opens is not
        // fixed by this test.
        assertEquals("success", call(CHANNEL, "applicationDetail", null));
        assertNotNull(nextStarted().getAction());
    }

    @Test
    public void schemeIntentErrors() {
        // A map without an action gives error code -1 with this message. A flag that is not an int
        // also gives code -1. Neither case starts an activity.
        assertEquals("error -1: no intent action", call(CHANNEL, "SchemeIntnet", Map.of("data", "https://example.com")));
        assertTrue(call(CHANNEL, "SchemeIntnet", Map.of("action", Intent.ACTION_VIEW, "flag", "x")).toString().startsWith("error -1"));
        assertNull(nextStarted());
    }

    @Test
    public void openAssignFolderViewsTheFileThroughTheFileProvider() throws IOException {
        File file = new File(activity.getFilesDir(), "a.pdf");
        Files.write(file.toPath(), new byte[]{1});
        // The file lies in the files dir, so the FileProvider maps it under its files root; the
        // expected uri ends in files/a.pdf.
        assertEquals("success", call(CHANNEL, "openAssignFolder", Map.of("path", file.getPath(), "mimeType", "application/pdf")));
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/pdf", intent.getType());
        assertEquals("content://com.zalvidex.happytok.fileprovider/files/a.pdf", intent.getData().toString());

        // Map.of refuses null values, so a HashMap carries the null path. The reply for it is a
        // plain string, not a channel error.
        Map<String, Object> nullPath = new HashMap<>();
        nullPath.put("path", null);
        assertEquals("path is empty", call(CHANNEL, "openAssignFolder", nullPath));
    }

    @Test
    public void deviceFacts() {
        assertEquals(true, call(CHANNEL, "isApp", activity.getPackageName()));
        assertEquals(false, call(CHANNEL, "isApp", "com.example.absent"));
        assertEquals(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID),
                call(CHANNEL, "androidId", null));
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), call(CHANNEL, "sdcardPath", null));
        // With no http.proxyHost and http.proxyPort properties, isProxy answers false, and with
        // both set it answers true. They are cleared in finally so that later tests see no proxy
        // even if the assertion fails.
        assertEquals(false, call(CHANNEL, "isProxy", null));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "8080");
        try {
            assertEquals(true, call(CHANNEL, "isProxy", null));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        // Only the type of the answer is checked, because whether a VPN is up is not fixed on the
        // test host.
        assertTrue(call(CHANNEL, "isVpn", null) instanceof Boolean);
    }

    @Test
    public void installApkHandsTheFileToTheInstaller() throws IOException {
        // The apk must exist. It is handed over as a content uri with the read-grant flag, while
        // an empty path or a missing file answers false and starts nothing.
        File apk = new File(activity.getExternalFilesDir(null), "app.apk");
        Files.write(apk.toPath(), new byte[]{1});
        assertEquals(true, call(CHANNEL, "installApk", apk.getPath()));
        Intent intent = nextStarted();
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals("content", intent.getData().getScheme());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        assertEquals(false, call(CHANNEL, "installApk", ""));
        assertEquals(false, call(CHANNEL, "installApk", new File(activity.getFilesDir(), "none.apk").getPath()));
        assertNull(nextStarted());
    }

    @Test
    public void updatePictureSendsTheMediaScan() {
        // The path need not exist. The call broadcasts a media scan for its file uri, which is the
        // last broadcast sent.
        assertEquals("success", call(CHANNEL, "updatePicture", "/sdcard/a.jpg"));
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(sent.size() - 1).getAction());
        assertEquals(Uri.fromFile(new File("/sdcard/a.jpg")), sent.get(sent.size() - 1).getData());
    }

    @Test
    public void reqPermissionAnswersWhatTheSystemSays() {
        String camera = Manifest.permission.CAMERA;
        // The permissions go in as a JSON array string. No reply is sent while the system has not
        // answered; the reply comes only after onRequestPermissionsResult.
        List<Object> replies = send(CHANNEL, "ReqPermission", "[\"" + camera + "\"]");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(List.of(camera), List.of(request.requestedPermissions));
        assertTrue(replies.isEmpty());
        // The permission is granted on the shadow as well, so the second request finds it already
        // held and is answered at once.
        shadowOf(activity).grantPermissions(camera);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Map.of("state", "granted", "message", "true"), json(replies.get(0)));
        // Granted now, it is answered at once.
        assertEquals(Map.of("state", "granted", "message", "true"), json(call(CHANNEL, "ReqPermission", "[\"" + camera + "\"]")));
    }

    @Test
    public void reqPermissionDeniedAndBadData() {
        String camera = Manifest.permission.CAMERA;
        List<Object> replies = send(CHANNEL, "ReqPermission", "[\"" + camera + "\"]");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Denied by the system, the request answers with state "denied".
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("denied", json(replies.get(0)).get("state"));

        // Text that is not JSON and a null argument give the same error object. Neither makes a
        // new system request: the last recorded request is still the denied one.
        Map<String, String> error = Map.of("state", "error", "message", "data error");
        assertEquals(error, json(call(CHANNEL, "ReqPermission", "{not json")));
        assertEquals(error, json(call(CHANNEL, "ReqPermission", null)));
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
    }
}
