/*
 * Holds mutable public state for one playing item: two play counters, file and ID strings, two
 * timestamps and three flags, with no behavior.
 */
package com.dalrafen.Data;

import java.util.Date;

public class CurrentItem {
    public int play_time = 0;
    public int play_video_time = 0;
    public String video_file;
    public String ProjectId;
    public String Scene_ItemName;
    public Date begin_time;
    public Date current_time;
    public boolean action;
    public boolean actionVideo;
    public boolean isChange;
}
