/*
 * Maps Flutter method-channel calls, by method name, to Android actions. These include launching
 * an intent built from call arguments, checking or running other apps, reading the device id and
 * proxy or VPN state, installing an APK, opening a file, asking the media scanner to index a file,
 * requesting runtime permissions and opening the app's settings page. Replies go through the given
 * Result as plain strings, booleans, or JSON text built by putPermissionResult. Every branch
 * relies on the inherited mActivity or mContext already being set when a call arrives.
 * getApplicationDetailsIntent and its two helpers are static, so other code can also build the
 * settings intent.
 */
package com.zalvidex.happytok.plugins.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.build.permission.OnPermissionCallback;
import com.build.permission.XXPermissions;
import com.build.utils.DeviceCompat;
import com.build.utils.InstallUtil;
import com.build.utils.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zalvidex.happytok.base.BaseApp;
import com.zalvidex.happytok.plugins.MethodPlugin;
import com.zalvidex.happytok.plugins.PluginsChannelName;
import com.zalvidex.happytok.utils.Logger;
import com.zalvidex.happytok.utils.ShareImageUtil;
import com.zalvidex.happytok.utils.Utils;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseMethodChannel extends MethodPlugin {

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String method = call.method;
        // The arguments are read once here and reused by the ReqPermission branch, where a null
        // value is answered with an error reply.
        Object arguments = call.arguments;
        if(arguments != null){
            Logger.e("接收数据:" + arguments.toString());
        }
        // An intent is built only when an "action" key is present. The other keys are optional, so
        // a call with only an action and a data URI gives an implicit VIEW-style launch. Bad casts
        // and a failed launch land in the catch and reply with error code "-1".
        if(method.equals("SchemeIntnet")){
           try {
               Intent intent = new Intent();
               if(call.hasArgument("action")){
                   intent.setAction((String) call.argument("action"));
                   if(call.hasArgument("category")){
                       intent.addCategory((String) call.argument("category"));
                   }
                   if(call.hasArgument("data")){
                       intent.setData(Uri.parse((String) call.argument("data")));
                   }
                   // Both keys are needed to make the intent explicit; if only one is given, it is
                   // ignored.
                   if(call.hasArgument("packageName") && call.hasArgument("className")) {
                       intent.setClassName(call.argument("packageName").toString(), call.argument("className").toString());
                   }
                   if(call.hasArgument("flag")){
                       // The flag must arrive as a Dart int so that it unboxes to Integer; any
                       // other type throws and is reported through the catch below.
                       intent.addFlags((Integer)call.argument("flag"));
                   }
                   mActivity.startActivity(intent);
                   result.success("success");
               } else {
                   result.error("-1", "no intent action", "");
               }
           }catch (Exception e){
               Log.e("跳转", "跳转系统浏览器失败:" + e.getMessage());
               result.error("-1",e.getMessage(), "");
           }
        }else if(method.equals("isApp")){
            // The raw argument, turned into a string, is used as the package name to look up.
            result.success(Utils.isInstallApp(mActivity, call.arguments.toString()));
        }else if(method.equals("runApp")){
            // Utils.runApp returns a status code, and the reply is true only when that code is 0.
            result.success(Utils.runApp(mActivity, call.arguments.toString()) == 0);
        }else if(method.equals("androidId")) {
            result.success(DeviceCompat.getAndroidId(mActivity));
        }else if(method.equals("installApk")) {
            // The argument is a plain path string. An empty one is answered with false without any
            // install attempt.
            String path = call.arguments.toString();
            if(TextUtils.isEmpty(path)) {
                result.success(false);
                return;
            }
            try {
               InstallUtil.installApk(new File(path), mContext);
               result.success(true);
            }catch (Exception e){
                Logger.e("安装失败:" + e.getMessage());
                result.success(false);
            }
        }else if(method.equals("sdcardPath")){
            result.success(ShareImageUtil.getSDCardPath());
        }else if(method.equals("openAssignFolder")){
            if(call.hasArgument("path")) {
                final Uri mapFileUri;
                String dir = (String) call.argument("path");
                // A null path is answered through success with a text message, not through error,
                // so Dart has to compare the returned string.
                if (dir == null) {
                    result.success("path is empty");
                    return;
                }
                File file = new File(dir);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mapFileUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
                }else {
                    mapFileUri = Uri.fromFile(file);
                }

                mContext.grantUriPermission(mContext.getPackageName(), mapFileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                String type = "file/*";
                Intent intent = new Intent();
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if(call.hasArgument("mimeType")) {
                    intent.setAction(Intent.ACTION_VIEW);
                    type = (String) call.argument("mimeType");
                    // Audio and video types get CLEAR_TOP and two zero extras; any other type gets
                    // NEW_TASK instead.
                    if(type.startsWith("audio") || type.startsWith("video")) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("oneshot", 0);
                        intent.putExtra("configchange", 0);
                    }else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }else {
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // Data and type are set in one call because setData and setType each clear the
                // other, so setting them one after the other would lose the first value.
                intent.setDataAndType(mapFileUri, type);
                try {
                    boolean isChooser = false;
                    if(call.hasArgument("chooser")) {
                        // The value is cast to boolean, so Dart must send a bool here.
                        isChooser = (boolean) call.argument("chooser");
                    }
                    Logger.e("chooser:" + isChooser);
                    if(isChooser) mActivity.startActivity(Intent.createChooser(intent, "Chooser"));
                    else mActivity.startActivity(intent);
                    result.success("success");
                } catch (Exception e) {
                    Logger.e("打开失败:" + e.getMessage());
                    // A launch failure still goes through success, carrying the exception message
                    // instead of "success".
                    result.success(e.getMessage());
                }
            }
        }else if(method.equals("updatePicture")){
            // The media scanner is only asked to scan for a non-empty path, but the reply is
            // "success" either way.
            if(call.arguments != null && !TextUtils.isEmpty(call.arguments.toString())){
                BaseApp.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(call.arguments.toString()))));
            }
            Logger.e("更新成功");
            result.success("success");
        }else if(method.equals("isProxy")){
            result.success(NetworkUtils.isWifiProxy(BaseApp.getInstance()));
        }else if(method.equals("isVpn")){
            result.success(NetworkUtils.isVpnUsed());
        } else if(method.equals("initThirdSDK")) {
            BaseApp.getInstance().initThirdSDK();
            result.success("success");
        } else if(method.equals("ReqPermission")) {
            try {
                // Arguments are a JSON array of permission names, e.g.
                // ["android.permission.CAMERA"]. Null, an empty list and malformed JSON reply
                // {"state":"error","message":"data error"}.
                if(arguments == null)   result.success(putPermissionResult("error", "data error"));
                else {
                    String json = arguments.toString();
                    Gson gson = new Gson();
                    // Gson gives null for empty JSON input and throws JsonSyntaxException for
                    // malformed text. Both cases end in the same "data error" reply.
                    List<String> permissionList = gson.fromJson(json, new TypeToken<List<String>>() {}.getType());
                    if(permissionList == null || permissionList.size() <= 0) {
                        result.success(putPermissionResult("error", "data error"));
                        return;
                    }
                    // The request is asynchronous, so the reply is sent later from the callback.
                    // The message carries isAll as the text "true" or "false", for example
                    // {"state":"denied","message":"false"}.
                    XXPermissions.with(mActivity)
                            .permission(permissionList)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissionList, boolean isAll) {
                                    result.success(putPermissionResult("granted", isAll + ""));
                                }

                                @Override
                                public void onDenied(List<String> permissionList, boolean isAll) {
                                    result.success(putPermissionResult("denied", isAll + ""));
                                }
                            });
                }
            }catch (JsonSyntaxException e) {
                result.success(putPermissionResult("error", "data error"));
            }
        } else if(method.equals("applicationDetail")) {
            // The intent is always non-null because getApplicationDetailsIntent ends with an
            // unchecked fallback.
            mActivity.startActivity(BaseMethodChannel.getApplicationDetailsIntent(mActivity));
            result.success("success");
        }
    }

    @Override
    public String getChannelName() {
        return PluginsChannelName.plugin_base_method_channel;
    }

    /**
     * Serialises a two-key map into a JSON object. HashMap gives no key order, so Dart should
     * parse the result, not match it as text.
     */
    private String putPermissionResult(String state, String message) {
        Map<String, String> params = new HashMap<>();
        params.put("state", state);
        params.put("message", message);
        return new Gson().toJson(params);
    }

    /**
     * Tries, in order, this app's details page, the general applications list, and then the
     * manage-applications screen. Only the first two are checked for a handling activity.
     */
    public static Intent getApplicationDetailsIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(getPackageNameUri(context));
        if (areActivityIntent(context, intent)) {
            return intent;
        }
        intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
        if (areActivityIntent(context, intent)) {
            return intent;
        }
        intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
        return intent;
    }

    public static Uri getPackageNameUri(Context context) {
        // Builds a URI of the form "package:<packageName>", which is the data form the app-details
        // settings action expects.
        return Uri.parse("package:" + context.getPackageName());
    }

    /**
     * resolveActivity returns null when no installed activity handles the intent; starting such an
     * intent would throw ActivityNotFoundException.
     */
    static boolean areActivityIntent(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
