/*
 * Hosts two child view entities as the pages of a ViewPager, with a two-tab header above it: a
 * CheckCRStatusEntity page at index 0 and an UpgradeDiyringLvzuanEntity page at index 1.
 * createView builds both children and hands their views to the pager adapter. setCurTab keeps the
 * header highlight in step with the page, whether the page changes by a swipe through
 * onPageSelected or by a tab tap through onClick. Dialog cancel, timeout and activity results are
 * ignored here.
 */
package com.iflytek.ui.viewentity;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.control.ControlDialog;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ManageMyColorringEntity extends BaseViewEntity implements
		ViewPager.OnPageChangeListener, View.OnClickListener
{
	private PagerAdapter mViewPagerAdapter;
	private ViewPager mViewPager;
	/**
	 * Both child entities are created in createView, and their views become pages 0 and 1 in that
	 * order.
	 */
	private BaseViewEntity mCheckCRRuleEntity;
	private BaseViewEntity mUpgradeLZEntity;
	private View mManageCRTab;
	private View mLZPrvilegeTab;
	private TextView mManageColorringTV;
	private View mManageColorringLine;
	private TextView mLZPrvilegeTV;
	private View mLZPrvilegeLine;
	
	public ManageMyColorringEntity(Context context, Application application,
			AnimationActivity activity)
	{
		super(context, application, activity);
	}
	
	/**
	 * Gives tab pos the selected text color and underline color, and gives the other tab the
	 * normal text color and a transparent line. Any pos other than 0 or 1 leaves the colors
	 * unchanged.
	 */
	private void setCurTab(int pos)
	{
		int normal = mContext.getResources().getColor(R.color.seekringtab_nor);
		int press = mContext.getResources().getColor(R.color.seekringtab_sel);
		int line = mContext.getResources().getColor(R.color.seek_ring_tab_line);
		int trans = mContext.getResources().getColor(R.color.transparent);
		switch(pos)
		{
			case 0:
			{
				mManageColorringTV.setTextColor(press);
				mLZPrvilegeTV.setTextColor(normal);
				mManageColorringLine.setBackgroundColor(line);
				mLZPrvilegeLine.setBackgroundColor(trans);
				break;
			}
			case 1:
			{
				mManageColorringTV.setTextColor(normal);
				mLZPrvilegeTV.setTextColor(press);
				mManageColorringLine.setBackgroundColor(trans);
				mLZPrvilegeLine.setBackgroundColor(line);
				break;
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
	}

	@Override
	protected View createView()
	{
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(
				 R.layout.colorring_manager_layout, null, false);
		mManageCRTab = view.findViewById(R.id.colorring_status_tab);
		mLZPrvilegeTab = view.findViewById(R.id.lvzuan_prvilege_tab);
		mManageColorringTV = (TextView)view.findViewById(R.id.colorring_status_tv1);
		mManageColorringLine = view.findViewById(R.id.colorring_status_line1);
		mLZPrvilegeTV = (TextView)view.findViewById(R.id.lvzuan_prvilege_tab_tv);
		mLZPrvilegeLine = view.findViewById(R.id.lvzuan_prvilege_tab_line2);
		mViewPager = (ViewPager) view
				.findViewById(R.id.colorring_manager_pager);
		mCheckCRRuleEntity = new CheckCRStatusEntity(mContext, mApplication, mActivity);
		mUpgradeLZEntity = new UpgradeDiyringLvzuanEntity(mContext, mApplication, mActivity);
		// The order of this list sets the page indexes, which setCurTab and onClick assume: status
		// is page 0 and upgrade is page 1.
		List<View> tabViews = new ArrayList<>();
		 
		tabViews.add(mCheckCRRuleEntity.getView());
		tabViews.add(mUpgradeLZEntity.getView());
		mViewPagerAdapter = new MyPagerAdapter(tabViews);
		mViewPager.setAdapter(mViewPagerAdapter);
		mViewPager.setOnPageChangeListener(this);
		mManageCRTab.setOnClickListener(this);
		mLZPrvilegeTab.setOnClickListener(this);
		// The pager starts on page 0 without firing onPageSelected, so the first tab is
		// highlighted here directly.
		setCurTab(0);
		return view;
	}

	@Override
	public CharSequence getTitle()
	{
		return "我的彩铃管理";
	}

	@Override
	public void onTimeout(ControlDialog dialog, int id)
	{
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}

	@Override
	public void onPageSelected(int pos)
	{
		setCurTab(pos);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}

	@Override
	public void onClick(View view)
	{
		// Tapping the tab that is already current does nothing. Otherwise the highlight is set
		// before the page switch, and the onPageSelected that follows applies the same colors
		// again.
		if(view == mManageCRTab)
		{
			if(mViewPager.getCurrentItem() != 0)
			{
				setCurTab(0);
				mViewPager.setCurrentItem(0);
			}
		}
		else if(view == mLZPrvilegeTab)
		{
			if(mViewPager.getCurrentItem() != 1)
			{
				setCurTab(1);
				mViewPager.setCurrentItem(1);
			}
		}
	}
	
}
