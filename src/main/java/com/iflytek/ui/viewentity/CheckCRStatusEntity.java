/*
 * Builds and refreshes a status screen for two services: the colour-ring account and the DIY
 * ringtone service. createView inflates the layout, keeps its views in fields, then calls
 * refreshUIInfo, and onResume calls refreshUIInfo again so the labels follow the shared
 * ConfigInfo. refreshUIInfo first turns the config flags into the codes mOptCRStatus and
 * mDiyCRStatus. It then switches on those codes to set coloured "open now" or "already opened"
 * labels and to show or hide the reminder and fee tips. The view fields must be assigned before
 * refreshUIInfo runs, because it writes to them without null checks.
 */
package com.iflytek.ui.viewentity;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.control.ControlDialog;
import com.iflytek.control.MultiLineTextView;
import com.iflytek.control.dialog.FeeTipHelper;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.AppConfigHolder;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查彩铃开通状态UI
 */
public class CheckCRStatusEntity extends BaseViewEntity {
	
	private TextView mCRFeeTipTV;
	private TextView mOpenCRTV;
	private TextView mLZFeeTipTV;
	private TextView mOpenLZTipTV;
	/**
	 * Held as a plain View because only its visibility changes: it is shown while there is no
	 * colour-ring account and hidden once the account exists.
	 */
	private View mOpenRemindTipTV;
	
	private View mEmptyTipView;
	
	private View mDefaultCRLayout;
	private View mDefaultCRDelTV;
	private MultiLineTextView mDefaultCRNameTV;
	
	private ListView mCRListView;
	/** 彩铃状态：已开通彩铃 */
	public static final int DLG_STATUS_ISRINGUSER = 3;
	/** 铃声DIY状态：已开通 */
	public static final int DLG_STATUS_ISDIYUSER = 4;
	/** 彩铃状态：未开通彩铃，需到官网开通 */
	public static final int DLG_STATUS_NOTRINGUSER_CANNOT_OPEN = 1;
	/** 彩铃状态：未开通彩铃，可以直接开通 */
	public static final int DLG_STATUS_NOTRINGUSER_CAN_OPEN = 2;
	/** 铃声DIY状态：未开通 */
	public static final int DLG_STATUS_NORDIYUSER = 5;
	/** 彩铃业务开通状态 */
	private int mOptCRStatus = 0;
	/** 铃声业务开通状态 */
	private int mDiyCRStatus = 0;

	public CheckCRStatusEntity(Context context, Application application, AnimationActivity activity) {
		super(context, application, activity);
	}

	@Override
	protected View createView() {
		View rootView = LayoutInflater.from(mContext).inflate(R.layout.check_cr_status_layout, null);
		mCRFeeTipTV = (TextView) rootView.findViewById(R.id.colorring_fee_tip);
		mOpenCRTV = (TextView) rootView.findViewById(R.id.colorring_option_tip);
		mLZFeeTipTV = (TextView) rootView.findViewById(R.id.lvzuan_fee_tip);
		mOpenLZTipTV = (TextView) rootView.findViewById(R.id.lvzuan_option_tip);
		mOpenRemindTipTV = rootView.findViewById(R.id.remind_tip_tv);
		
		mEmptyTipView = rootView.findViewById(R.id.nothing_tip_tv);
		
		mDefaultCRLayout = rootView.findViewById(R.id.default_colorring_layout);
		mDefaultCRDelTV = rootView.findViewById(R.id.delete_ring_tv);
		mDefaultCRNameTV = (MultiLineTextView) rootView.findViewById(R.id.defult_colorring_name);
		
		mCRListView = (ListView) rootView.findViewById(R.id.colorring_list);
		
		// Must come after all findViewById calls above, since refreshUIInfo writes to those
		// fields; calling it here fills the labels before the view is first shown.
		refreshUIInfo();
		testView();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the config on every resume, so a subscription opened on another screen shows as
		// opened on return.
		refreshUIInfo();
	}

	/**
	 * 更新UI信息
	 */
	private void refreshUIInfo() {
		// 检查彩铃开通状态
		ConfigInfo config = AppConfigHolder.getInstance().getConfigInfo();
		// 检查是否已开通铃声DIY业务
		if (config.isDiyRingUser2()) {
			// The DIY code is always 4 (opened) or 5 (not opened), taken only from isDiyRingUser2.
			mDiyCRStatus = DLG_STATUS_ISDIYUSER;
		}else {
			mDiyCRStatus = DLG_STATUS_NORDIYUSER;
		}
		// 检查是否有彩铃账户
		if (config.isRingUser2()) {
			mOptCRStatus = DLG_STATUS_ISRINGUSER;
		}else {
			// Without a colour-ring account, this flag picks code 1, which hides the in-app entry,
			// or code 2, which shows a tappable-looking "立即开通" label; both codes keep the reminder
			// visible.
			if (config.isNeedOpenOnOfficeWebsite()) {
				mOptCRStatus = DLG_STATUS_NOTRINGUSER_CANNOT_OPEN;
			}else{
				mOptCRStatus = DLG_STATUS_NOTRINGUSER_CAN_OPEN;
			}
		}
		
		// The colour-ring fee tip is the same fixed text whatever the status.
		mCRFeeTipTV.setText("资费详询当地运营商");
		
		// 设置彩铃开通状态信息
		switch (mOptCRStatus) {
		case DLG_STATUS_NOTRINGUSER_CAN_OPEN:
			SpannableString openCRString = new SpannableString("立即开通");
			// The span runs from 0 to the label's length (4 characters), so the whole label takes
			// the pink colour.
			openCRString.setSpan(new ForegroundColorSpan(Color.parseColor("#f2438c")), 0, "立即开通".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			mOpenCRTV.setText(openCRString);
			mOpenCRTV.setVisibility(View.VISIBLE);
			mOpenRemindTipTV.setVisibility(View.VISIBLE);
			break;
		case DLG_STATUS_NOTRINGUSER_CANNOT_OPEN:
			// 不显示开通彩铃入口
			mOpenCRTV.setVisibility(View.GONE);
			// 显示开通彩铃提醒
			mOpenRemindTipTV.setVisibility(View.VISIBLE);
			break;
		case DLG_STATUS_ISRINGUSER:
			SpannableString allreadOpenedString = new SpannableString("已开通");
			allreadOpenedString.setSpan(new ForegroundColorSpan(Color.parseColor("#5f646e")), 0, "已开通".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			mOpenCRTV.setText(allreadOpenedString);
			mOpenCRTV.setVisibility(View.VISIBLE);
			mOpenRemindTipTV.setVisibility(View.GONE);
			break;
		// Never reached, since the branches above always set mOptCRStatus to 1, 2 or 3.
		default:
			break;
		}
		
		// 设置铃声开通状态信息
		CharSequence diyFeeTip = FeeTipHelper.getFeeTip(mActivity);
		// The DIY fee tip and its open label are shown or hidden together, based only on whether
		// FeeTipHelper returns non-empty text; the label text below is still set while hidden.
		if (StringUtils.isNotEmpty(diyFeeTip)) {
			mLZFeeTipTV.setText(diyFeeTip);
			mLZFeeTipTV.setVisibility(View.VISIBLE);
			mOpenLZTipTV.setVisibility(View.VISIBLE);
		}else {
			mOpenLZTipTV.setVisibility(View.GONE);
			mLZFeeTipTV.setVisibility(View.GONE);
		}
		
		// Uses the same colours as the colour-ring label: grey "已开通" for opened, pink "立即开通" for
		// not opened.
		switch (mDiyCRStatus) {
		case DLG_STATUS_ISDIYUSER:
			SpannableString diyAllreadyOpenedString = new SpannableString("已开通");
			diyAllreadyOpenedString.setSpan(new ForegroundColorSpan(Color.parseColor("#5f646e")), 0, "已开通".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			mOpenLZTipTV.setText(diyAllreadyOpenedString);
			break;
		case DLG_STATUS_NORDIYUSER:
			SpannableString diyCanOpenString = new SpannableString("立即开通");
			diyCanOpenString.setSpan(new ForegroundColorSpan(Color.parseColor("#f2438c")), 0, "立即开通".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			mOpenLZTipTV.setText(diyCanOpenString);
			break;
		default:
			break;
		}
	}

	@Override
	public CharSequence getTitle() {
		return null;
	}

	@Override
	public void onTimeout(ControlDialog dlg, int request) {
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	private void testView(){
		// 测试默认彩铃
		mDefaultCRNameTV.setText("没关系是爱情啊", 0);
		// 测试彩铃列表
		List<String> strList = new ArrayList<String>();
		strList.add("测试1");
		strList.add("测试2");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,R.layout.textsearchitem,strList);
		mCRListView.setAdapter(adapter);
	}
}
