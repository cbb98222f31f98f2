/*
 * Holds a video file name, initially empty, and a duration.
 */
package com.dalrafen.plus.video;

public class VideoInfo {
    public String Videofile;
    public int Duration;

    public VideoInfo(){
        Videofile = "";
    }
}
