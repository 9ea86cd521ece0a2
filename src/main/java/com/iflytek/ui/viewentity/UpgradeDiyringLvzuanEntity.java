/*
 * Builds the page that offers the DIY-ring service. createView inflates its layout, reads the app
 * config held by AppConfigHolder to show whether the user has the service, and asks FeeTipHelper
 * for the fee text, which needs the page's activity.
 */
package com.iflytek.ui.viewentity;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.control.dialog.FeeTipHelper;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.AppConfigHolder;

/**
 * The DIY-ring (铃钻) page: its privileges, whether the user has the service (from the config)
 * and its fee.
 */
public class UpgradeDiyringLvzuanEntity extends BaseViewEntity {

    public UpgradeDiyringLvzuanEntity(Context context, Application application, AnimationActivity activity) {
        super(context, application, activity);
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.upgrade_diyring_lvzuan_layout, null);
        // Read only when the view is built, so the status shows the config as it was then; nothing
        // here updates the text afterwards.
        ConfigInfo config = AppConfigHolder.getInstance().getConfigInfo();
        ((TextView) view.findViewById(R.id.lvzuan_status)).setText(config.isDiyRingUser2() ? "铃声DIY：已开通"
                : "铃声DIY：未开通");
        ((TextView) view.findViewById(R.id.lvzuan_fee)).setText(FeeTipHelper.getFeeTip(mActivity));
        return view;
    }

    @Override
    public CharSequence getTitle() {
        return "开通铃钻";
    }
}
