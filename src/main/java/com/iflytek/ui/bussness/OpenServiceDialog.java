/*
 * Builds and shows an alert that names the service or services a ring needs, then relays the
 * user's button choice, with the same condition, to the open listener. Service names come from the
 * app config, with built-in names used when no config is loaded.
 */
package com.iflytek.ui.bussness;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.ui.AppConfigHolder;

/**
 * The open-service dialog: tells the user which service setting the ring needs (condition 1 the
 * colour ring, 2 the DIY ring, 3 both) and offers to open it.
 */
public class OpenServiceDialog {

    public static void a(Context context, final int condition, String workId, String workType, String name,
            String taskType, boolean unCheck, final OpenServiceListener openListener, ColorRingBusinessListener orderListener) {
        ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
        String coloring = info != null ? info.getColoringStr(context) : "彩铃";
        String diy = info != null ? info.getBusinessName(context) : "原创彩铃";
        // Condition 1 names the colour ring, 2 the DIY ring, and any other value both names
        // joined; the colour-ring name also ends the message, whatever the condition.
        String service = condition == 1 ? coloring : condition == 2 ? diy : coloring + "和" + diy;
        new AlertDialog.Builder(context)
                .setTitle("开通" + service)
                .setMessage("你还没有开通" + service + "业务，开通后即可把《" + name + "》设为" + coloring + "。")
                .setPositiveButton("立即开通", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openListener.onOpenDiyRingClickOK(condition);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openListener.onOpenDiyRingClickCancel(condition);
                    }
                })
                .show();
    }
}
