package com.dalrafen.player;

import com.dalrafen.ebplayer.Framework.Data.DateUtil;

import java.util.Comparator;

class SettingProject$ScheduleLowToHighComparator implements
        Comparator<ProjectProperty> {
    public int compare(ProjectProperty arg0, ProjectProperty arg1) {

        int result = DateUtil.compare(arg0.getProPlayTime().getBeginTime(),
                arg1.getProPlayTime().getBeginTime(),
                DateUtil.miniFormat);

        return result;
    }
}
