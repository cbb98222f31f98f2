/*
 * Converts a player ProjectItem into the Parcelable aidl ProjectItem that is sent across the
 * service boundary. data2p copies the item's own fields. getP_item then adds the project ID,
 * project name and background music from the item's parent ProjectProperty, or empty strings when
 * there is no parent.
 */
package com.dalrafen.aidl;

import com.dalrafen.player.ProjectProperty;

public class Data2Parcel {
	private static Data2Parcel instance;
	ProjectItem p_item;

	public static Data2Parcel getInstance() {
		if (instance == null)
			instance = new Data2Parcel();
		return instance;
	}

	/**
	 * Copies only the item-level fields. The project fields keep their empty constructor defaults
	 * until getP_item fills them, and jsonData is not copied, so it stays "".
	 */
	protected ProjectItem data2p(com.dalrafen.player.ProjectItem item) {
		ProjectItem rItem = new ProjectItem();
		rItem.setHtml(item.getHtml());
		rItem.setItemName(item.getItemName());
		rItem.setStayTime(item.getStayTime());
		rItem.setTaskType(item.getTaskType());
		rItem.setUrl(item.getUrl());
		rItem.setVideofile(item.getVideoSettingFile());
		rItem.setBackgroudMusicState(item.getBackgroundMusicState());
		return rItem;
	}

	public ProjectItem getP_item(com.dalrafen.player.ProjectItem item) {
		ProjectProperty pp = item.getParent();
		ProjectItem rItem = data2p(item);
		// An item without a parent still produces a full parcel, with the three project fields set
		// to empty strings.
		if (pp == null) {
			rItem.setProjectId("");
			rItem.setProjectName("");
			rItem.setBackgroudMusic("");
		} else {
			rItem.setProjectId(pp.getProjectId());
			rItem.setProjectName(pp.getProjectName());
			rItem.setBackgroudMusic(pp.getBackgroudMusic());
		}
		return rItem;
	}
}
