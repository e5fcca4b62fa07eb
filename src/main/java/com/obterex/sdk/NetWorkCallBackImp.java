/*
 * Broadcast receiver that ignores the intent's contents and calls ObterexSdk.checkNetWork with the
 * receiving context for every broadcast it gets.
 */
package com.obterex.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetWorkCallBackImp  extends BroadcastReceiver {
    static public String NETWORKCALL_ACTION = "android.net.conn.CONNECTIVITY_CHANGE.dd";
    @Override
    public void onReceive(Context context, Intent intent) {
        ObterexSdk.checkNetWork(context);
    }


}
