package com.zalvidex.happytok.utils;

import android.util.Base64;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64ImageUtils {

    /**
     * Decodes Base64 image data, with or without a "data:image/...;base64," prefix, into path.
     * False for data that is not Base64 or a failed write.
     */
    public static boolean base64ToFile(String base64, String path) {
        String data = base64.startsWith("data:") ? base64.substring(base64.indexOf(',') + 1) : base64;
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            try (OutputStream out = new FileOutputStream(path)) {
                out.write(bytes);
            }
            return true;
        } catch (IllegalArgumentException | IOException e) {
            Logger.e("base64ToFile:" + e.getMessage());
            return false;
        }
    }
}
