package com.iflytek.control.dialog;

import android.content.Context;

import com.iflytek.http.protocol.takefreeusediyring.FreeTips;

/**
 * Tells that the free DIY-ring offer has ended, naming the work the user wanted to set (a(...));
 * OK closes it. The tips and the FreeDiyRingListener are part of the callers' form.
 */
public class FreeDiyRingEndedDialog extends MessageDialog {

    public FreeDiyRingEndedDialog(Context context, FreeTips tips, FreeDiyRingListener listener) {
        super(context, null, "免费领取活动已结束");
    }

    public void setWork(String workId, String workType, String name, String taskType, boolean unCheck) {
        setMessage("免费领取活动已结束，《" + name + "》暂时不能免费设为彩铃");
    }

}
