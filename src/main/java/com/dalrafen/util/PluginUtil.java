/*
 * Finds installed packages whose name starts with the com.dalrafen prefix, ignoring case, and
 * wraps each one in a PkgInfo. The task name stays empty except for the text-scroll package, which
 * gets "InsertMessage".
 */
package com.dalrafen.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dalrafen.plugin.PkgInfo;

import java.util.ArrayList;
import java.util.List;

public class PluginUtil {
    static final String PLUGIN_TAG="com.dalrafen";
    public static List<PkgInfo> findPlugins(Context context){
        final List<PkgInfo> pkglist=new ArrayList<>();
        final PackageManager pm=context.getPackageManager();
        // GET_UNINSTALLED_PACKAGES also returns packages that were removed but still have their
        // data kept.
        final List<PackageInfo> pkgs=pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        PkgInfo pkginfo;
        int ilen= PLUGIN_TAG.length();
        for(PackageInfo pkg:pkgs) {
            pm.getApplicationLabel(pkg.applicationInfo).toString();
            String packagename = pkg.packageName;
            // The length check leaves out a package named exactly the prefix.
            if (packagename.length()>ilen && packagename.subSequence(0, ilen).toString().equalsIgnoreCase(PLUGIN_TAG)) {
                pkginfo = new PkgInfo();
                pkginfo.setPkg(pkg);
                pkginfo.setTaskName("");
                if(packagename.equalsIgnoreCase("com.dalrafen.plus.textscroll")){
                    pkginfo.setTaskName("InsertMessage");
                }
                pkglist.add(pkginfo);
            }
        }
        return pkglist;
    }
}
