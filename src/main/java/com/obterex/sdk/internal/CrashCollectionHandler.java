/*
 * Installs a process-wide default uncaught-exception handler that turns a crash into a JSON
 * report, saves it to a timestamped file, and then ends the process. The report holds the stack
 * trace and its cause chain plus app and device details. The singleton registers itself when it is
 * first built, and init supplies the Context that getBaseInfo reads later through the soft
 * reference. On a crash, control runs from uncaughtException to getBaseInfo, which fills the
 * shared JSONObject, and then to saveCrashInfoTofile, which writes the serialized report.
 */
package com.obterex.sdk.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Process;
import android.util.Log;

import com.obterex.sdk.ObterexSdk;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.DeviceUtils;
import com.obterex.sdk.utils.LogUtil;
import com.obterex.sdk.utils.SystemUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.SoftReference;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashCollectionHandler implements Thread.UncaughtExceptionHandler {

    private static String TAG = "CrashCollectionHandler";
    /**
     * Crash files are named this prefix, then the milliseconds at save time, then ".log", for
     * example prefix + "1234" + ".log".
     */
    public static String CRASH_PREFIX = "crash_reoprt_";
    /**
     * Soft reference, so the handler does not keep the Context alive; under memory pressure get()
     * may return null.
     */
    private SoftReference<Context> mSoftContext=null;

    /**
     * Registration happens here, so the first call to getInstance already installs the handler,
     * even before init.
     */
    private CrashCollectionHandler(){
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialization makes that creation happen once.
     */
    static class SINGLTON{
        private static CrashCollectionHandler INSTANCE = new CrashCollectionHandler();
    }

    public static CrashCollectionHandler getInstance() {
        return SINGLTON.INSTANCE;
    }

    /**
     * Field initializers run before the constructor body, so this captures the default handler
     * that was in place before this one registered itself.
     */
    Thread.UncaughtExceptionHandler originalHandler = Thread.getDefaultUncaughtExceptionHandler();

    /**
     * Drops any earlier context reference and registers again, which puts this handler back if
     * other code replaced the default in the meantime.
     */
    public void init(Context context){
        if(mSoftContext!=null){
            mSoftContext.clear();
            mSoftContext = null;
        }
        mSoftContext = new SoftReference<Context>(context);
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // A null throwable returns at once, so the process is neither reported nor killed.
        if(throwable == null){
            return;
        }
        // Crash time stored in the report; the file name uses a second, later timestamp taken when
        // saving.
        long ts = System.currentTimeMillis();
        throwable.printStackTrace();
        StringBuffer crashinfo = new StringBuffer();
        JSONObject jo = new JSONObject();
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        // printStackTrace already prints "Caused by" sections, so each cause appears both there
        // and again as its own full trace.
        Throwable e = throwable.getCause();
        while (e != null){
            e.printStackTrace(pw);
            e = e.getCause();
        }
        pw.close();
        crashinfo.append(sw.toString());
        try {
            jo.put("stack_info",crashinfo.toString());
            // Adds the app and device fields to the same object that holds stack_info.
            getBaseInfo(jo);
            jo.put("crash_ts",ts);
            saveCrashInfoTofile(jo.toString());
        }catch (JSONException e1){
        }finally {
            throwable.printStackTrace();
            // Runs on every path after the stack trace is taken, so the handler never returns
            // normally and the handler captured earlier is not called; System.exit(1) follows as a
            // second way to end the process.
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }

    /**
     * Fields are added in order inside one try block, so an exception keeps the fields already
     * added and skips the rest. For example, if getPackageInfo throws, no fields are added at all.
     */
    private void getBaseInfo(JSONObject jo){
        if(jo==null){
          return;
        }
        Context context = mSoftContext.get();
        // error info
        String sdkInfo = ObterexSdk.getVersionInfo(mSoftContext.get());
        int net_type = 0;
        String mac_addr = null;
        boolean isRoot = false;
        float cpu_rate = 0;
        String availabe_meminfo = null;
        String total_meminfo = null;
        boolean isForeground = false;
        String android_id = null;
        String versioName = null;
        int versionCode = 0;
        try{
            PackageManager pm = context.getPackageManager(); // 获得包管理器
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if(packageInfo!=null){
                versioName = packageInfo.versionName;
                versionCode = packageInfo.versionCode;
                jo.put("app_version_name",versioName);
                jo.put("app_version_code",versionCode);
            }
            // With org.json, putting a null value removes the key, so sdk_Info is left out when
            // the version info is null; the same holds for total_memory.
            jo.put("sdk_Info",sdkInfo==null?null:sdkInfo);
            android_id = DeviceUtils.getAndroidId(context);
            jo.put("android_id",android_id);
            isRoot = SystemUtil.isRoot();
            jo.put("is_root",isRoot);
            cpu_rate = DeviceUtils.getProcessCpuRate();
            // A rate of exactly 0 is treated as unavailable and left out.
            if(cpu_rate != 0)
                jo.put("cpu_rate",cpu_rate);
            availabe_meminfo = DeviceUtils.getSystemAvaialbeMemorySize(context);
            if(availabe_meminfo!=null){
                jo.put("available_memory",availabe_meminfo);
            }
            total_meminfo = DeviceUtils.getTotalMemory();
            jo.put("total_memory",total_meminfo==null?null:total_meminfo);
            isForeground = ObterexSdk.isForeground();
            jo.put("app_run_status",isForeground);
            net_type = SystemUtil.getNetworkState(mSoftContext.get());
            String netTypeStr = "";
            // 0 maps to "none" and 1 to "wifi"; any other value, including a negative one, is
            // reported as "mobile".
            switch (net_type){
                case 0:
                    netTypeStr = "none";
                    break;
                case 1:
                    netTypeStr = "wifi";
                    break;
                default:
                    netTypeStr = "mobile";
                    break;
            }
            jo.put("net_connect_type", netTypeStr);
            mac_addr = DeviceUtils.getMacAddress(mSoftContext.get());
            if(mac_addr!=null){
                jo.put("mac_addr",mac_addr);
            }
        }catch (Exception e){
        }
    }

    /**
     * Writes only when external storage reports MEDIA_MOUNTED, and the file goes in a crash folder
     * under the current activity's files directory. Any exception is caught and logged at debug
     * level.
     */
    private void saveCrashInfoTofile(String info){
        try{
            String fileName = CRASH_PREFIX+System.currentTimeMillis()+".log";
            String dircterPath = null;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){//有外部储存器
                dircterPath = ContextUtils.getCurrentActivity().getFilesDir().getPath()+"/crash/";
                LogUtil.terminal(LogUtil.LogType.d,null,TAG,"crash dircter:"+dircterPath);
                File dircter = new File(dircterPath);
                if(!dircter.exists()){
                    dircter.mkdirs();
                }
                FileOutputStream outputStream = new FileOutputStream(dircterPath+fileName);
                outputStream.write(info.getBytes());
                outputStream.close();
            }
        }catch(Exception e){
            Log.d(TAG,e.toString());
        }
        // Logged after the try block on every path, whether or not a file was written.
        LogUtil.terminal(LogUtil.LogType.d,null,TAG,"crash info save success");
    }

}
