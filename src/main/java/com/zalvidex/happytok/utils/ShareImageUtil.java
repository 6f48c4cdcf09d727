package com.zalvidex.happytok.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.zalvidex.happytok.base.BaseApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class ShareImageUtil {

    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * A new, unique .jpg path in the pictures folder of the app's external storage, created if missing.
     */
    public static String getImagePath() {
        File dir = BaseApp.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return new File(dir, UUID.randomUUID() + ".jpg").getAbsolutePath();
    }

    /**
     * Writes the bitmap as a JPEG into file and returns it.
     */
    public static File bitmap2File(File file, Bitmap bitmap) {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Logger.e("bitmap2File:" + e.getMessage());
        }
        return file;
    }
}
