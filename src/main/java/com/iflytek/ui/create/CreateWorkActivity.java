/*
 * Hosts three creation pages (TTS, recording, local music) as fragments in one container and
 * switches between them with title tabs. onCreate applies the theme and binds the tabs. It reads
 * the saved work or theme and a required parameter bundle from the intent, then adds all three
 * fragments. All but the starting page are hidden; the starting page comes from a push page id or
 * the configured first page id when entering from splash. A tab click goes through
 * checkFragmentsData, which asks for confirmation when the current page has unsaved data before
 * switchFragment swaps pages. The saved act and theme ids are exposed through getters and pick the
 * wording of the save toast.
 */
package com.iflytek.ui.create;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.control.dialog.ConfirmDialog;
import com.iflytek.http.protocol.diysquare.DiyAct;
import com.iflytek.http.protocol.diysquare.DiyTheme;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.helper.CacheManager;
import com.iflytek.ui.helper.ConfigHelper;
import com.iflytek.utility.DisplayUtils;
import com.iflytek.utility.ScreenSize;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.ThemeHelper;

import java.io.File;

public class CreateWorkActivity extends AnimationActivity implements View.OnClickListener {
	public static final String KEY_SAVE_ACT = "key_save_act";// 作品数据
	public static final String KEY_SAVE_THEME = "key_save_theme";// 作品主题

	public static final String KEY_ENTER_FROM_SPLASH = "key_enter_from_splash";
	public static final String KEY_PUSH_PAGEID = "key_push_pageid";// push传过来的首页id
	public static final String KEY_TTSTEMPLATE_RESULT = "key_ttstemplate_result";

	// 类型
	private static final int PAGE_INDEX_TTS = 0;
	/**
	 * The page constants are also indexes into mFragments and the tab order; switchFragment
	 * compares them to choose the slide direction.
	 */
	private static final int PAGE_INDEX_RECORD = 1;
	private static final int PAGE_INDEX_LOCAL = 2;

	private View mBackBtn;
	private View mTTSLayout;
	private TextView mTTSTV;
	private View mTTSLine;
	private View mRecordLayout;
	private TextView mRecordTV;
	private View mRecordLine;
	private View mLocalLayout;
	private TextView mLocalTV;
	private View mLocalLine;

	private FragmentManager mFragmentManager;

	private DiyAct mSaveDiyAct;
	private DiyTheme mSaveTheme;
	/**
	 * Set from the passed DiyAct, or to "" when only a theme is passed; stays null when neither
	 * extra is present.
	 */
	private String mSaveWorkActId;
	private String mSaveWorkThemeId;

	/**
	 * Filled in initFragment only when the parameter bundle is present.
	 */
	private CreateWorkBaseFragment[] mFragments = new CreateWorkBaseFragment[3];
	private int mCurPageIndex = PAGE_INDEX_TTS; // 当前选中

	private Bundle mParamBundle;

	public static final String KEY_TTS_BUNDLE_PARAM = "tts_bundle_param";

	/**
	 * Tapping the current tab returns early. Otherwise a page with unsaved data gets a confirm
	 * dialog, and a page without it is reset and switched at once.
	 */
	private void checkFragmentsData(final int newIndex) {
		if (mCurPageIndex == newIndex) {
			return;
		}

		final CreateWorkBaseFragment fragment = mFragments[mCurPageIndex];
		boolean isDataChanged = fragment.needSaveData();
		if (isDataChanged) {
			ConfirmDialog confirmDialog = new ConfirmDialog(this, getString(R.string.create_work_exit_tip), null,
					"确定", null);
			confirmDialog.setOnConfirmListener(new SwitchConfirmListener(this, fragment, newIndex));
			if (!confirmDialog.isShowing()) {
				confirmDialog.show();
			}
		} else {
			fragment.resetData();
			switchFragment(newIndex);
		}

	}

	/**
	 * Runs at the end of onCreate and deletes the my-works directory given by CacheManager if it
	 * exists.
	 */
	private void deleteMyWorksDir() {
		String path = CacheManager.getInstance().getMyWorksDir();
		if (StringUtils.isNotEmpty(path)) {
			File myWorkFile = new File(path);
			if (myWorkFile.exists()) {
				CacheManager.getInstance().deleteFile(myWorkFile);
			}
		}
	}

	/**
	 * The activity finishes only when the current page's fragment is visible and showExitDialog
	 * returns false; if that fragment is not visible, nothing happens.
	 */
	private void doExit() {
		switch (mCurPageIndex) {
		case PAGE_INDEX_TTS:
			if (mFragments[0].isVisible()) {
				if (!mFragments[0].showExitDialog()) finish();
			}
			break;
		case PAGE_INDEX_RECORD:
			if (mFragments[1].isVisible()) {
				if (!((RecordRingFragment) mFragments[1]).showExitDialog()) {
					finish();
				}
			}
			break;
		case PAGE_INDEX_LOCAL:
			if (mFragments[2].isVisible()) {
				if (!((LocalMusicEditFragment) mFragments[2]).showExitDialog()) {
					finish();

				}
			}
			break;
		default:
			break;
		}
	}

	private void init() {
		mBackBtn = findViewById(R.id.back_btn);
		mBackBtn.setOnClickListener(this);
		mTTSLayout = findViewById(R.id.tts_layout);
		mTTSLayout.setOnClickListener(this);
		mTTSTV = (TextView) findViewById(R.id.tts_tv);
		mTTSLine = findViewById(R.id.tts_line);

		mRecordLayout = findViewById(R.id.record_layout);
		mRecordLayout.setOnClickListener(this);
		mRecordTV = (TextView) findViewById(R.id.record_tv);
		mRecordLine = findViewById(R.id.record_line);

		mLocalLayout = findViewById(R.id.local_layout);
		mLocalLayout.setOnClickListener(this);
		mLocalTV = (TextView) findViewById(R.id.local_tv);
		mLocalLine = findViewById(R.id.local_line);
	}

	private void initFragment() {
		Intent intent = getIntent();

		// A passed DiyAct takes precedence; the theme extra is read only when no act is present.
		mSaveDiyAct = (DiyAct) intent.getSerializableExtra(KEY_SAVE_ACT);
		if (mSaveDiyAct != null) {
			mSaveWorkActId = mSaveDiyAct.mId;
			mSaveWorkThemeId = mSaveDiyAct.mThemeId;
		} else {
			mSaveTheme = (DiyTheme) intent.getSerializableExtra(KEY_SAVE_THEME);
			if (mSaveTheme != null) {
				mSaveWorkActId = "";
				mSaveWorkThemeId = mSaveTheme.id;
			}
		}

		mParamBundle = intent.getBundleExtra(KEY_TTS_BUNDLE_PARAM);
		// Without the bundle the fragments stay null; onCreate checks the bundle again and returns
		// before touching them.
		if (mParamBundle == null) {
			finish();
		} else {
			mFragments[0] = new TTSRingFragment();
			mFragments[1] = new RecordRingFragment();

			mFragments[2] = new LocalMusicEditFragment();

		}
	}

	/**
	 * Builds a custom toast; when workScore > 0 it appends a 20x20 gold coin span and "N金币" after
	 * the message.
	 */
	private final void makeToast(String msg, int workScore) {
		ScreenSize screenSize = MyApplication.getInstance().getScreenSize();
		Toast toast = new Toast(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View toastView = inflater.inflate(R.layout.recv_money_toast, null);
		TextView toastText = (TextView) toastView.findViewById(R.id.toast_text);
		toastText.setCompoundDrawables(null, null, null, null);

		toastText.setText(msg);
		if (workScore > 0) {
			toastText.append(ConfigHelper.getInstance().getGoldCoinSpan(MyApplication.getInstance().getApplicationContext(), R.drawable.mypage_goldcoin, 20, 20));
			toastText.append(String.format("%1d金币", workScore));
		}

		toast.setView(toastView);
		// Offset from the top is (screen height - 105dp) / 2, e.g. 1920 px at density 3 gives
		// (1920 - 315) / 2 = 802 px.
		toast.setGravity(Gravity.TOP, 0, (screenSize.height - DisplayUtils.dpToPx(105.0F, this)) / 2);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Colours the chosen tab #ff4d97, greys the other two, and shows only the chosen tab's
	 * underline.
	 */
	private void selecthPage(int index) {
		ColorStateList gray = getResources().getColorStateList(R.color.create_work_title_nor_textcolor);
		switch (index) {
		case PAGE_INDEX_TTS:
			mTTSTV.setTextColor(Color.parseColor("#ff4d97"));
			mRecordTV.setTextColor(gray);
			mLocalTV.setTextColor(gray);

			mTTSLine.setVisibility(View.VISIBLE);
			mRecordLine.setVisibility(View.GONE);
			mLocalLine.setVisibility(View.GONE);
			break;
		case PAGE_INDEX_RECORD:
			mTTSTV.setTextColor(gray);
			mRecordTV.setTextColor(Color.parseColor("#ff4d97"));
			mLocalTV.setTextColor(gray);

			mTTSLine.setVisibility(View.GONE);
			mRecordLine.setVisibility(View.VISIBLE);
			mLocalLine.setVisibility(View.GONE);
			break;
		case PAGE_INDEX_LOCAL:
			mTTSTV.setTextColor(gray);
			mRecordTV.setTextColor(gray);
			mLocalTV.setTextColor(Color.parseColor("#ff4d97"));

			mTTSLine.setVisibility(View.GONE);
			mRecordLine.setVisibility(View.GONE);
			mLocalLine.setVisibility(View.VISIBLE);
			break;
		}

	}

	final void switchFragment(int newIndex) {
		if (mCurPageIndex != newIndex) {
			BaseFragment curFragment = mFragments[mCurPageIndex];
			BaseFragment nextFragment = mFragments[newIndex];
			FragmentTransaction transaction = mFragmentManager.beginTransaction();
			int inAnim = 0;
			int outAnim = 0;
			// Moving to a higher index, e.g. TTS 0 to local 2, slides in from the right using the
			// push_left animations; moving back uses push_right.
			if (mCurPageIndex < newIndex) {
				inAnim = R.anim.push_left_in;
				outAnim = R.anim.push_left_out;
			} else {
				inAnim = R.anim.push_right_in;
				outAnim = R.anim.push_right_out;
			}
			transaction.setCustomAnimations(inAnim, outAnim);

			// The outgoing page is hidden, not removed, so it keeps its state; the target is added
			// only if it is not already in the manager.
			if (!nextFragment.isAdded()) {
				transaction.hide(curFragment).add(R.id.fragment_container, nextFragment).commitAllowingStateLoss();
			} else {
				transaction.hide(curFragment).show(nextFragment).commitAllowingStateLoss();
			}
			// Page hooks are called directly after the commit so the outgoing page ends and the
			// incoming page starts tracking.
			curFragment.onPause();
			curFragment.onPageEnd();
			nextFragment.onResume();
			nextFragment.onPageStart();
			// Updated only after both fragments were taken from the old and new index.
			mCurPageIndex = newIndex;
			selecthPage(newIndex);
		}
	}

	public String getSaveWorkActId() {
		return mSaveWorkActId;
	}

	public String getSaveWorkThemeId() {
		return mSaveWorkThemeId;
	}

	/**
	 * True only when neither act id nor theme id is set, i.e. the page was opened without a saved
	 * work or theme.
	 */
	public boolean needShowSaveWorkVisilibity() {
		if (StringUtils.isEmpty(mSaveWorkActId) && StringUtils.isEmpty(mSaveWorkThemeId)) {
			return true;
		}

		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {

		if (v == mBackBtn) {
			doExit();
		} else if (v == mTTSLayout) {
			checkFragmentsData(PAGE_INDEX_TTS);
		} else if (v == mRecordLayout) {
			checkFragmentsData(PAGE_INDEX_RECORD);
		} else if (v == mLocalLayout) {
			checkFragmentsData(PAGE_INDEX_LOCAL);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Applied before super.onCreate so the theme is in effect when the layout inflates.
		ThemeHelper.applyTheme(this);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.create_work_layout);

		init();
		initFragment();

		// initFragment may already have called finish(); returning here keeps onCreate from adding
		// null fragments.
		if (mParamBundle == null) {
			finish();
			return;
		} else {
			mFragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = mFragmentManager.beginTransaction();
			// All three fragments are added in one transaction and the unused ones are hidden, so
			// later switches take the show branch of switchFragment.
			transaction.add(R.id.fragment_container, mFragments[PAGE_INDEX_TTS], "ttsFragment");
			transaction.add(R.id.fragment_container, mFragments[PAGE_INDEX_RECORD], "recordFragment");
			transaction.add(R.id.fragment_container, mFragments[PAGE_INDEX_LOCAL], "localmusiceditFragment");

			if (mParamBundle.getBoolean(KEY_ENTER_FROM_SPLASH, false)) {// 有从splashactivity过来

				String pageId = "";
				// A push page id is used only when QueryConfigsResult accepts it; otherwise the
				// configured first page id is used.
				if (mParamBundle != null && StringUtils.isNotEmpty(mParamBundle.getString(KEY_PUSH_PAGEID))) {
					String pushPageId = mParamBundle.getString(KEY_PUSH_PAGEID);
					if (QueryConfigsResult.isPageIdValid(pushPageId)) {
						pageId = pushPageId;
					}
				}

				QueryConfigsResult queryConfig = MyApplication.getInstance().getQueryConfigs();
				if (StringUtils.isEmpty(pageId)) {
					pageId = queryConfig.mFirstPageId;
				}

				// "20" selects TTS, "21" recording and "22" local; any other id, or one not
				// starting with "2", falls back to TTS. E.g. a valid push id "21" opens the
				// recording page.
				if (StringUtils.isNotEmpty(pageId) && pageId.startsWith("2")) {
					if ("20".equals(pageId)) {// 后台配置tts
						mCurPageIndex = PAGE_INDEX_TTS;
						transaction.hide(mFragments[PAGE_INDEX_RECORD]);
						transaction.hide(mFragments[PAGE_INDEX_LOCAL]);
						mFragments[PAGE_INDEX_TTS].onPageStart();
					} else if ("21".equals(pageId)) {// 后台配置录音
						mCurPageIndex = PAGE_INDEX_RECORD;
						transaction.hide(mFragments[PAGE_INDEX_TTS]);
						transaction.hide(mFragments[PAGE_INDEX_LOCAL]);
						mFragments[PAGE_INDEX_RECORD].onPageStart();
					} else if ("22".equals(pageId)) {// 后台配置本地
						mCurPageIndex = PAGE_INDEX_LOCAL;
						transaction.hide(mFragments[PAGE_INDEX_TTS]);
						transaction.hide(mFragments[PAGE_INDEX_RECORD]);
						mFragments[PAGE_INDEX_LOCAL].onPageStart();
					} else {// 未知
						mCurPageIndex = PAGE_INDEX_TTS;
						transaction.hide(mFragments[PAGE_INDEX_RECORD]);
						transaction.hide(mFragments[PAGE_INDEX_LOCAL]);
						mFragments[PAGE_INDEX_TTS].onPageStart();
					}
				} else {// 未知
					mCurPageIndex = PAGE_INDEX_TTS;
					transaction.hide(mFragments[PAGE_INDEX_RECORD]);
					transaction.hide(mFragments[PAGE_INDEX_LOCAL]);
					mFragments[PAGE_INDEX_TTS].onPageStart();
				}

			} else {// 没有从splashactivity过来

				mCurPageIndex = PAGE_INDEX_TTS;
				transaction.hide(mFragments[PAGE_INDEX_RECORD]);
				transaction.hide(mFragments[PAGE_INDEX_LOCAL]);
				mFragments[PAGE_INDEX_TTS].onPageStart();
			}

			transaction.commit();
			// Tab highlighting is set after the commit to match the chosen starting page.
			selecthPage(mCurPageIndex);

			deleteMyWorksDir();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// The back key goes to the first visible fragment that handles it; if none returns
			// true, the activity's default handling runs.
			for (int i = 0; i < mFragments.length; i++) {
				if (mFragments[i] != null && mFragments[i].isVisible()) {
					boolean showExit = mFragments[i].onKeyDown(keyCode, event);
					if (showExit) {
						ret = true;
						break;
					}
				}
			}
		}
		if (ret) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwards resume only to the first visible fragment, the page currently shown.
		for (int i = 0; i < mFragments.length; i++) {
			if (mFragments[i] != null && mFragments[i].isVisible()) {
				mFragments[i].onResume();
				break;
			}
		}

	}

	public void onWorkSaveSucess(int workScore) {
		// Either id being set, meaning an existing work or theme, switches the wording to
		// "synced"; a positive score adds the coin line.
		if (StringUtils.isNotEmpty(mSaveWorkActId) || StringUtils.isNotEmpty(mSaveWorkThemeId)) {
			if (workScore > 0) {
				makeToast("作品已保存并同步到我的主页\n获得", workScore);
			} else {
				makeToast("作品已保存并同步到我的主页", 0);
			}
		} else {
			if (workScore > 0) {
				makeToast("作品已保存到我的主页\n获得", workScore);
			} else {
				makeToast("作品已保存到我的主页", 0);
			}
		}
	}

}
