package com.baidu.cyberplayer.stats;

import java.util.ArrayList;
import java.util.List;

final class FileWriteThread extends Thread {
    final UeStore owner;
    private String fileName;
    private List records;

    public FileWriteThread(UeStore ueStore, String s, List list) {
        super("Cp_FileWorker");
        this.owner = ueStore;
        fileName = s;
        records = new ArrayList(list);
    }

    public final void run() {
        owner.writeCacheFile(fileName, records);
    }
}
