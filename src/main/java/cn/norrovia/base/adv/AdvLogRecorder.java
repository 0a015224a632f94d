/*
 * Formats ad statistics as colon-joined lines and writes them to the info log through a lazily
 * created shared instance.
 */
package cn.norrovia.base.adv;

import cn.norrovia.base.ULLog;

/**
 * 广告统计日志: build把参数拼成一行, record记录这一行
 */
public class AdvLogRecorder {
    private static final String TAG = "AdvLogRecorder";
    private static AdvLogRecorder instance;

    public static AdvLogRecorder getInstance() {
        if (instance == null) {
            instance = new AdvLogRecorder();
        }
        return instance;
    }

    public String build(String... parts) {
        // For example build("k", "loadFailed", "timeout") gives "k:loadFailed:timeout".
        return String.join(":", parts);
    }

    public void record(String line) {
        ULLog.info(TAG, line);
    }
}
