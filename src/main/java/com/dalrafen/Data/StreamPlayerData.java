/*
 * Position and size for a stream player, all starting at 0; url stays null.
 */
package com.dalrafen.Data;

public class StreamPlayerData {		
		public String url;
		public int width;
		public int height;
		public int x;
		public int y;
		
		public StreamPlayerData() {
			width=0;
			height=0;
			x=0;
			y=0;
		}
}
