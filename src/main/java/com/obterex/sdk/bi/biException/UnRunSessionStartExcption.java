/*
 * Runtime error raised when a session_end BI event is built before a session has started. The
 * no-argument form uses a fixed message and also logs it.
 */
package com.obterex.sdk.bi.biException;

import com.obterex.sdk.utils.LogUtil;

public class UnRunSessionStartExcption extends RuntimeException {
    public UnRunSessionStartExcption(String message) {
        super(message);
    }

    public UnRunSessionStartExcption() {
        super("ObterexSDK.startGameServer() 方法没有被调用，bi无法使用");
        LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, "UnRunSessionStartExcption",
                "error:ObterexSDK.startGameServer()方法没有被调用，bi无法使用。该方法需要游戏角色进入游戏后调用一次");
    }

}
