/*
 * Saves an image into the app's image path and registers it with the device gallery. The image
 * arrives as either an http(s) URL or a base64 string, and the reply is JSON built by putResult.
 * onMethodCall rejects empty arguments and sends SaveImage calls to save. A URL is downloaded as a
 * bitmap by Glide asynchronously, and base64 text is decoded to a file synchronously. Both paths
 * then call insertFile on the UI thread and reply with the state, the saved path and a message.
 */
package com.zalvidex.happytok.plugins.saveimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zalvidex.happytok.Common;
import com.zalvidex.happytok.plugins.MethodPlugin;
import com.zalvidex.happytok.plugins.PluginsChannelName;
import com.zalvidex.happytok.utils.Base64ImageUtils;
import com.zalvidex.happytok.utils.FileUtil;
import com.zalvidex.happytok.utils.Logger;
import com.zalvidex.happytok.utils.ShareImageUtil;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class SaveImagePluginImpl extends MethodPlugin {

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String method = call.method;
        Object arguments = call.arguments;
        // The empty-argument check runs before the method name is looked at, so an empty call to
        // an unknown method still gets "image empty".
        if(arguments == null || TextUtils.isEmpty(arguments.toString())) {
            result.success(putResult("error", "", "image empty"));
            return;
        }
        Logger.e("接收数据:" + arguments.toString());
        if("SaveImage".equals(method)) {
            save(arguments.toString(), result);
        }else {
            result.success(putResult("error", "", "no method"));
        }
    }

    private void save(String url, MethodChannel.Result result) {
        if(URLUtil.isNetworkUrl(url)) {
            Logger.e("http url");
            Glide.with(mContext)
                    .asBitmap()
                    .load(url)
                    .into(new CustomTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            // Writing and inserting the file are posted to the UI thread, and the
                            // reply is sent from there.
                            mActivity.runOnUiThread(() -> {
                                String path = ShareImageUtil.getImagePath();
                                // ShareImageUtil supplies a fresh target path, and FileUtil writes
                                // the bitmap to it. The reply returns that same path.
                                File saveFile = FileUtil.saveFile(new File(path), bitmap);
                                if(insertFile(mActivity, saveFile)) {
                                    result.success(putResult("success", path, ""));
                                }else {
                                    result.success(putResult("error", "", "save http image error"));
                                }
                            });
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            // A failed download gets the same error text as a failed save, so Dart
                            // cannot tell the two apart.
                            result.success(putResult("error", "", "save http image error"));
                        }
                    });

        }else {
            final String path = ShareImageUtil.getImagePath();
            // Decodes the base64 string into a file at the path. False here means nothing usable
            // was written, and the call replies with an error.
            boolean saveBase64 = Base64ImageUtils.base64ToFile(url, path);
            Logger.e("saveBase64:" + saveBase64);
            if(saveBase64) {
                mActivity.runOnUiThread(() -> {
                    if(insertFile(mActivity, new File(path))) {
                        result.success(putResult("success", path, ""));
                    }else {
                        result.success(putResult("error", "", "save base64 error"));
                    }
                });
            }else {
                result.success(putResult("error", "", "save base64 error"));
            }
        }
    }


    /**
     * A success reply carries the path and an empty message; an error reply carries an empty path
     * and a reason, for example {state:"error", path:"", message:"save base64 error"}.
     */
    private String putResult(String state, String path, String message) {
        Map<String, String> result = new HashMap<>();
        result.put("state", state);
        result.put("path", path);
        result.put("message", message);
        return Common.reqParams(result);
    }


    /**
     * insertImage copies the file into MediaStore's image collection, and the scan broadcast makes
     * the original file visible as well. Only FileNotFoundException turns into false; other
     * exceptions propagate to the caller.
     */
    public static boolean insertFile(Activity activity, File mFile) {
        try {
            MediaStore.Images.Media.insertImage(activity.getContentResolver(), mFile.getAbsolutePath(), mFile.getName(), null);
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mFile)));
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }


    @Override
    public String getChannelName() {
        return PluginsChannelName.saveImage;
    }
}
