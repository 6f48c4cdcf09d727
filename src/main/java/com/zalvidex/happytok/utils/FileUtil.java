/*
 * Saves a bitmap as a full-quality JPEG through ShareImageUtil.bitmap2File.
 */
package com.zalvidex.happytok.utils;

import android.graphics.Bitmap;

import java.io.File;

public class FileUtil {

    public static File saveFile(File file, Bitmap bitmap) {
        return ShareImageUtil.bitmap2File(file, bitmap);
    }
}
