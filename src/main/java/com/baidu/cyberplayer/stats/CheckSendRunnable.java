package com.baidu.cyberplayer.stats;

import java.io.File;

final class CheckSendRunnable implements Runnable {
    final StatPoster poster;

    CheckSendRunnable(StatPoster statposter) {
        poster = statposter;
    }

    public final void run() {
        UeStore ueStore = UeStore.getInstance(poster.appContext);
        File file = poster.appContext.getFilesDir();
        File file1 = new File(file, UeStore.uploadedFileName);
        long l = ueStore.getTimeout();
        long l1 = System.currentTimeMillis();
        long l2 = ueStore.getPeriod();
        long l3 = l1 - UeStore.getUpdateTime(poster.appContext);
        boolean flag;
        if (l3 >= l2 && l3 <= l) {
            l1 = file1.length();
            flag = true;
            if (l1 <= 0L) {
                LogCollector.getInstance(poster.appContext).flushPendingLogs();
                ueStore.rotateFiles();
                flag = false;
                if (file1.length() > 0L) {
                    flag = true;
                }
            }
        } else if (file1.length() > 0L && l3 <= l) {
            flag = true;
        } else {
            // logs older than the timeout are dropped
            if (l3 > l && UeStore.isSub03Enabled(poster.appContext)) {
                LogCollector.getInstance(poster.appContext).clearPendingLogs();
                ueStore.clearCacheFiles();
            }
            flag = false;
        }

        if (flag && NetworkUtils.isNetworkAvailable(poster.appContext)) {
            poster.postLogs();
        }
    }
}
