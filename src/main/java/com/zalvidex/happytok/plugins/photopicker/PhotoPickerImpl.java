/*
 * Lets Flutter pick one image through the system content picker and returns the path of a
 * compressed copy. onMethodCall keeps the Result, and start launches ACTION_GET_CONTENT for images
 * with request code 0x111. The listener registered in onAttachedToActivity turns the returned Uri
 * into a file path, passes it through compressImage, and replies with the final path. Attachment
 * must happen before a pick returns, and mResult is shared, so only the most recent call receives
 * the reply.
 */
package com.zalvidex.happytok.plugins.photopicker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.zalvidex.happytok.callback.Callback;
import com.zalvidex.happytok.plugins.MethodPlugin;
import com.zalvidex.happytok.plugins.PluginsChannelName;
import com.zalvidex.happytok.utils.Logger;
import com.zalvidex.happytok.utils.PathUtils;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PhotoPickerImpl extends MethodPlugin {
    /**
     * The listener matches this code to pick out the picker's result from other activity results.
     */
    private static final int REQUEST_CODE_GET_PIC_URI = 0x111;
    private PluginRegistry.ActivityResultListener listener;
    private final int REQUEST_CODE = 1024;

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result mResult) {
        // The Result is kept for the listener to answer after the picker returns. A second call
        // before then replaces it, so the first caller never gets a reply.
        this.mResult = mResult;
        String method = call.method;
        Logger.e("调用函数:" + method);
        Object arguments = call.arguments;
        if(arguments != null){
            Logger.e("接收数据:" + arguments.toString());
        }
        if ("ImagePicker".equals(method)) {
            start();
        }
    }

    private void start() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        mActivity.startActivityForResult(intent, REQUEST_CODE_GET_PIC_URI);
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        super.onAttachedToActivity(binding);
        listener = (requestCode, resultCode, data) -> {
            if(mResult == null) return true;
            if (requestCode == REQUEST_CODE_GET_PIC_URI) {
                if(data != null && data.getData() != null){
                    Uri uri = data.getData();
                    // PathUtils turns the content Uri into a filesystem path, because compression
                    // works on a File.
                    final String path = PathUtils.getFilePathFromURI(mActivity, uri);
                    Logger.log("图片地址:" + path);
                    compressImage(mActivity, new File(path), new Callback.Callback1<File>() {
                        @Override
                        public void call(File t) {
                            String url = t.getAbsolutePath();
                            Logger.log("压缩路径：" + url);
                            mResult.success(url);
                        }
                    });
                } else {
                    // Cancelled, or nothing picked: the caller gets null in place of a path.
                    mResult.success(null);
                }
                return true;
            }
            return true;
        };
        binding.addActivityResultListener(listener);
    }

    /**
     * A file whose name contains ".gif" is handed back unchanged. Other files go to Luban with
     * ignoreBy(200), which leaves files under 200 KB uncompressed. On a compression error, the
     * callback receives the original file, so the caller still gets a usable path.
     */
    public static void compressImage(Context context, final File file, final Callback.Callback1<File> callback) {
        if(file.getName().contains(".gif")) {
            callback.call(file);
            return;
        }
        Luban.with(context).load(file).ignoreBy(200).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }
            @Override
            public void onSuccess(File t) {
                callback.call(t);
            }
            @Override
            public void onError(Throwable e) {
                Logger.log("压缩失败：" + e.getMessage());
                callback.call(file);
            }
        }).launch();
    }

    @Override
    public String getChannelName() {
        return PluginsChannelName.imagePicker;
    }
}
