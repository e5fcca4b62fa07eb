/*
 * Configures and starts Bugly crash reporting. init builds a UserStrategy from the app's package
 * name, version name and channel. It limits uploads to the main process by comparing the current
 * process name, read from /proc by getProcessName, with the package name. Then it starts
 * CrashReport with that strategy. reportUserId tags reports with a user id.
 */
package com.wellaza.ddbugly;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class DDBugly {

    public static void init(Context context, String appid, String channel, boolean debug) {
        // 获取当前包名
        String packageName = context.getPackageName();
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppPackageName(packageName);
        try {
            // If the package lookup fails, the version, channel and upload-process settings are
            // all skipped, yet CrashReport is still initialised below with only the package name
            // set.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            strategy.setAppVersion(packageInfo.versionName);

            strategy.setAppChannel(channel);
            // 获取当前进程名
            String processName = getProcessName(android.os.Process.myPid());
            // 只在主进程上报
            strategy.setUploadProcess(processName == null || processName.equals(packageName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        CrashReport.initCrashReport(context, appid, debug, strategy);

        Log.e("DDBugly","bugly init success");
    }

    public static void reportUserId(String userId) {
        CrashReport.setUserId(userId);
    }

    /**
     * 获取进程号对应的进程名
     *
     * @param pid 进程号
     * @return 进程名
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // trim() removes every char at or below a space, so the NUL separators of cmdline
                // are stripped too; for example "com.app\0\0" becomes "com.app".
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        // Reached only after an exception; init then treats the null as the main process.
        return null;
    }
}
