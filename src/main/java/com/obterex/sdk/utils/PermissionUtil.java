/*
 * Asks the user for runtime permissions from an Activity. requestPermission always adds
 * READ_PHONE_STATE to the caller's list and keeps the entries findRequestPermission reports as
 * declared in the manifest but not yet granted. It then calls Activity.requestPermissions by
 * reflection with REQUEST_CODE, so the answer arrives in that activity's permission result
 * callback. Requests stop after REQUEST_PERMISSION_COUNT attempts, counted in a static field this
 * code never resets.
 */
package com.obterex.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 描述: 动态权限申请
 */
public class PermissionUtil {
    private static String TAG = "PermissionUtil";

    /**
     * 验证权限是否申请存在
     */
    public static boolean checkPermission(Activity activity, String permission) {
        if (activity == null) {
            Log.e(TAG, "checkpermission error : activity is null");
            return false;
        }
        // Checks against this process's pid and uid, which tells whether this app holds the
        // permission.
        return activity.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    private static int REQUEST_PERMISSION_COUNT = 3;
    /**
     * Decremented only when a request is actually sent, so calls that find nothing missing do not
     * use up attempts.
     */
    private static int requestCount = REQUEST_PERMISSION_COUNT;
    public static int REQUEST_CODE = 1024;

    /**
     * 申请动态权限
     */
    public static void requestPermission(Context context, List<String> permissions) {
        if (context == null) {
            Log.e(TAG, "[requestPermission] context was null");
            return;
        }
        if (!(context instanceof Activity)) {
            Log.e(TAG, "[requestPermission] context must instanceof Activity");
            return;
        }
        Log.e(TAG, "[requestPermission]");

        // Runtime requests apply only when both the device and the app's target SDK are at least
        // 23; below that, permissions are granted at install, so nothing is asked.
        if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M)) {
            Log.e(TAG, "Build.VERSION.SDK_INT < 23 && context.getApplicationInfo().targetSdkVersion < 23[requestPermission]");
            return;
        }

        try {
            List<String> reqPermissions = new ArrayList<>();
            reqPermissions.add(Manifest.permission.READ_PHONE_STATE);

            if (permissions != null && permissions.size() > 0) {
                // A READ_PHONE_STATE supplied by the caller is not removed and then appears twice.
                reqPermissions.addAll(permissions);
            }

            List<String> lackPermissions = findRequestPermission(context, reqPermissions);
            if (lackPermissions == null || lackPermissions.isEmpty()) {
                return;
            }
            Log.e(TAG, "lackPermissions:" + lackPermissions);
            // Once the attempts are used up, missing permissions are logged but not asked for
            // again.
            if (requestCount <= 0) {

                return;
            }
            requestCount--;
            Class activityCls = Class.forName("android.app.Activity");
            // Looked up on the Activity class and invoked on the passed context, which the
            // instanceof check above ensures is an Activity.
            Method method = activityCls.getDeclaredMethod("requestPermissions", new Class[]{String[].class, int.class});
            method.invoke(context, lackPermissions.toArray(new String[lackPermissions.size()]), REQUEST_CODE);

        } catch (Exception e) {
            // Also catches the RuntimeException findRequestPermission throws for an undeclared
            // permission, so only a log line reports it.
            Log.e(TAG, "#unexcepted - requestPermission e:" + e.getMessage());
        }
    }


    /**
     * 获取未回授的权限
     */
    public static List<String> findRequestPermission(Context context, List<String> permissions) {
        List<String> requestPermissionList = new ArrayList<>();
        List<String> registerPermissonList = new ArrayList<>();
        PackageInfo packageInfo = null;
        // Scans all installed packages for this app's own entry to read its requestedPermissions.
        List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);
        for (PackageInfo p : packageInfoList) {
            if (p.packageName.equals(context.getApplicationInfo().packageName)) {
                packageInfo = p;
                break;
            }
        }
        if (packageInfo != null) {

            /** 获取已经注册的权限 */
            String[] requestPermissions = packageInfo.requestedPermissions;
            Log.e(TAG, packageInfo.packageName);
            // When the manifest declares no permissions, this block is skipped and the list stays
            // empty, so nothing is requested.
            if (requestPermissions != null && requestPermissions.length > 0) {
                Collections.addAll(registerPermissonList, requestPermissions);
                for (String permission : permissions) {
                    Log.e(TAG, "permission:" + permission);

                    if (!registerPermissonList.contains(permission)) {
                        // Called directly, this propagates to the caller; from requestPermission
                        // it is caught and logged.
                        throw new RuntimeException(permission + " permission not register in AndroidManifest");
                    }
                    // The cast needs an Activity context; requestPermission guarantees one, and
                    // direct callers must too.
                    if (!checkPermission((Activity) context, permission)) {
                        requestPermissionList.add(permission);
                    }
                }
            }
        } else {
            Log.e(TAG, "packageinfo ==null");
        }
        return requestPermissionList;
    }
}
