/*
 * Runs the incoming-call do-not-disturb settings screen: an enable switch, a repeat-caller switch,
 * start and end times, and a contact whitelist listed under a header that holds the settings
 * controls. Each handler edits the shared mPhoneNoDisturb in place and pushes it to
 * MyApplication.setPhoneNoDisturb; all of them except whitelist removal also push it to the
 * PlayerService when one exists. Contact picking goes through SelectSilenceContactActivity, and a
 * non-empty result is applied by mSortWhiteList, which posts message 3 back to handleMessage to
 * rebind the adapter. A snapshot taken in createView is compared in onDestroy to log whether
 * anything changed.
 */
package com.iflytek.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.MultiLineTextView;
import com.iflytek.control.dialog.ConfirmDialog;
import com.iflytek.control.dialog.DialogClickListener;
import com.iflytek.control.dialog.TimePickerDialog;
import com.iflytek.control.dialog.TimeSetListener;
import com.iflytek.player.PlayerService;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.SelectSilenceContactActivity;
import com.iflytek.ui.fragment.adapter.OnRemoveKeyListener;
import com.iflytek.ui.fragment.adapter.WhiteListAdapter;
import com.iflytek.ui.helper.EventLogger;
import com.iflytek.utility.PhoneNoDisturb;

import java.util.HashMap;

/**
 * 来电免扰
 */
public class NoDisturbSettingFragment extends BaseFragment implements View.OnClickListener, OnRemoveKeyListener {
	/**
	 * Live settings object. Every handler edits it in place, then hands it to
	 * MyApplication.setPhoneNoDisturb and, when a service exists, to service.setNoDisturb.
	 */
	PhoneNoDisturb mPhoneNoDisturb;

	/**
	 * Copy of the start/end times, working flag, repeat flag and whitelist taken in createView;
	 * onDestroy compares it with mPhoneNoDisturb through isSame.
	 */
	private PhoneNoDisturb mHistoryPhoneNoDisturb;

	private ListView mContactLv;

	/**
	 * Each tap on a time area creates a new dialog, seeded with the current stored time.
	 */
	private TimePickerDialog mStartPickDlg;
	private TimePickerDialog mEndPickDlg;


	private ImageView mEnableSwitch;
	private ImageView mRepeatSwitch;
	private View mStartTimeLayout;
	private View mEndTimeLayout;
	private View mSelectContact;
	TextView mSTimeTv;
	TextView mETimeTv;

	private WhiteListAdapter mAdapter;
	/**
	 * Raw whitelist selection from the contact picker, held here so mSortWhiteList can read it
	 * when it runs.
	 */
	HashMap mSelMap;
	/**
	 * Set to false by the contact-picker click. A non-empty result sets it back to true, so
	 * onResume skips its reload. A cancelled or empty result leaves it false, so onResume reloads
	 * the settings and rebinds the adapter.
	 */
	private boolean mUpdateOnResume = true;

	/**
	 * Stores the picked start time, shows it zero-padded, pushes the settings and logs event "5"
	 * with the start string in the second argument.
	 */
	private TimeSetListener mStartTimeSetListener = new TimeSetListener() {

		@Override
		public void onTimeSet(int hourOfDay, int minute) {
			mPhoneNoDisturb.mStartHour = hourOfDay;
			mPhoneNoDisturb.mStartMinute = minute;
			String str = formatTimeStr(mPhoneNoDisturb.mStartHour, mPhoneNoDisturb.mStartMinute);
			mSTimeTv.setText(str);

			// 告诉service 更新免扰的时间设置
			PlayerService service = MyApplication.getInstance().getPlayerService();
			if (service != null) {
				service.setNoDisturb(mPhoneNoDisturb);
			}

			MyApplication.getInstance().setPhoneNoDisturb(mPhoneNoDisturb);
			EventLogger.getInstance().logEvent("5", str, null, null, null);
		}
	};

	/**
	 * Same as the start listener, except it writes the end fields and puts the end string in the
	 * third logEvent argument.
	 */
	private TimeSetListener mEndTimeSetListener = new TimeSetListener() {

		@Override
		public void onTimeSet(int hourOfDay, int minute) {
			
			mPhoneNoDisturb.mEndHour = hourOfDay;
			mPhoneNoDisturb.mEndMinute = minute;
			String str = formatTimeStr(mPhoneNoDisturb.mEndHour, mPhoneNoDisturb.mEndMinute);
			mETimeTv.setText(str);
			// 告诉service 更新免扰的时间设置
			PlayerService service = MyApplication.getInstance().getPlayerService();
			if (service != null) {
				service.setNoDisturb(mPhoneNoDisturb);
			}

			MyApplication.getInstance().setPhoneNoDisturb(mPhoneNoDisturb);
			EventLogger.getInstance().logEvent("5", null, str, null, null);
		}
	};

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mPhoneNoDisturb = MyApplication.getInstance().D();
		// The snapshot is built field by field before any UI exists, so it holds the values from
		// screen entry.
		mHistoryPhoneNoDisturb = new PhoneNoDisturb(null, mPhoneNoDisturb.mStartHour, mPhoneNoDisturb.mStartMinute,
				mPhoneNoDisturb.mEndHour, mPhoneNoDisturb.mEndMinute);
		mHistoryPhoneNoDisturb.setWhiteMap(mPhoneNoDisturb.mWhiteMap);
		mHistoryPhoneNoDisturb.mWorking = mPhoneNoDisturb.mWorking;
		mHistoryPhoneNoDisturb.mRepeatEnable = mPhoneNoDisturb.mRepeatEnable;
		
		// The settings layout becomes the list's header row, so the controls scroll together with
		// the whitelist entries below them.
		View listContainer = inflater.inflate(R.layout.only_listview, null, false);
		mContactLv = (ListView) listContainer.findViewById(R.id.list_view);
		
		View rootView = inflater.inflate(R.layout.nodisturbsettings, null, false);
		mContactLv.addHeaderView(rootView);
		
		// The adapter starts on the same whitelist map that the handlers later edit.
		mAdapter = new WhiteListAdapter(mPhoneNoDisturb.mWhiteMap, mActivity, this);
		mContactLv.setAdapter(mAdapter);
		
		mEnableSwitch = (ImageView) rootView.findViewById(R.id.work_switch);
		mRepeatSwitch = (ImageView) rootView.findViewById(R.id.repeat_switch);
		mSTimeTv = (TextView) rootView.findViewById(R.id.starttime_tv);
		mETimeTv = (TextView) rootView.findViewById(R.id.endtime_tv);

		mStartTimeLayout = rootView.findViewById(R.id.starttime_area);
		mEndTimeLayout = rootView.findViewById(R.id.endtime_area);
		mSelectContact = rootView.findViewById(R.id.sel_contact);
				
		
		MultiLineTextView tv=(MultiLineTextView)rootView.findViewById(R.id.repeat_desc);
		tv.setText("启用后，相同来电者在三分钟内的第二个来电不会被设为静音。", -1);
		mEnableSwitch.setOnClickListener(this);
		mRepeatSwitch.setOnClickListener(this);
		mStartTimeLayout.setOnClickListener(this);
		mEndTimeLayout.setOnClickListener(this);
		mSelectContact.setOnClickListener(this);

		initTimeView();

		// The working state sets both the switch icon and the time text colour, dark #333333 when
		// on and grey #999999 when off, matching what onWorkSwitch applies on each toggle.
		if (mPhoneNoDisturb.mWorking) {
			mEnableSwitch.setImageResource(R.drawable.handset_open);			
			mETimeTv.setTextColor(Color.parseColor("#333333"));
			mSTimeTv.setTextColor(Color.parseColor("#333333"));
		} else {
			mEnableSwitch.setImageResource(R.drawable.handset_close);			
			mETimeTv.setTextColor(Color.parseColor("#999999"));
			mSTimeTv.setTextColor(Color.parseColor("#999999"));
		}

		if (mPhoneNoDisturb.mRepeatEnable) {
			mRepeatSwitch.setImageResource(R.drawable.handset_open);
		} else {
			mRepeatSwitch.setImageResource(R.drawable.handset_close);
		}

		if (mPhoneNoDisturb.mWorking) {
			if (mPhoneNoDisturb.mWhiteMap != null) {
				int len = mPhoneNoDisturb.mWhiteMap.size();
			}
		}
		// The list container, with the settings as its header, is the fragment's view, not
		// rootView.
		return listContainer;
	}

	/**
	 * Zero-pads hour and minute to two digits each, e.g. (7, 5) gives "07:05" and (14, 30) gives
	 * "14:30".
	 */
	final String formatTimeStr(int hour, int min) {
		String hourStr;
		if (hour < 10) {
			hourStr = "0" + String.valueOf(hour);
		} else {
			hourStr = String.valueOf(hour);
		}
		String minStr;
		if (min < 10) {
			minStr = "0" + String.valueOf(min);
		} else {
			minStr = String.valueOf(min);
		}
		return hourStr + ":" + minStr;

	}

	/**
	 * Builds the summary logged on destroy: whitelist size, two spaces, then start|end. For
	 * example, 3 contacts from 22:00 to 07:30 gives "3  22:00|07:30", and a null map drops the
	 * count, giving "  22:00|07:30".
	 */
	private String getWhiteNumberAndTime() {
		String str = "";
		if (mPhoneNoDisturb == null) {
			return str;
		}
		if (mPhoneNoDisturb.mWhiteMap != null) {
			str += mPhoneNoDisturb.mWhiteMap.size();
		}
		str += "  " + formatTimeStr(mPhoneNoDisturb.mStartHour, mPhoneNoDisturb.mStartMinute) + "|"
				+ formatTimeStr(mPhoneNoDisturb.mEndHour, mPhoneNoDisturb.mEndMinute);

		return str;
	}

	private void initTimeView() {
		mSTimeTv.setText(formatTimeStr(mPhoneNoDisturb.mStartHour, mPhoneNoDisturb.mStartMinute));
		mETimeTv.setText(formatTimeStr(mPhoneNoDisturb.mEndHour, mPhoneNoDisturb.mEndMinute));
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		// Message 3 is posted by mSortWhiteList after it replaces the whitelist; it pushes the
		// settings again and rebinds the adapter to the new map.
		case 3:
			MyApplication.getInstance().setPhoneNoDisturb(mPhoneNoDisturb);
			PlayerService service = MyApplication.getInstance().getPlayerService();
			if (service != null) {
				service.setNoDisturb(mPhoneNoDisturb);
			}
			mAdapter.setMap(mPhoneNoDisturb.mWhiteMap);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result, or one without data, is ignored entirely, including the super call,
		// and the request code is not checked.
		if (resultCode == Activity.RESULT_OK && data != null) {
			mSelMap = (HashMap) data.getSerializableExtra("WHITE_LIST");
			if (mSelMap != null && mSelMap.size() > 0) {
				// Runs only after a picker click has cleared the flag. Setting it true first keeps
				// onResume from reloading mPhoneNoDisturb while mSortWhiteList is still pending.
				if (!mUpdateOnResume) {
					mUpdateOnResume = true;
					CacheForEverHelper.runAsync(mSortWhiteList);
				}
			} else {
				// An empty or missing selection clears the whitelist in place. The flag stays
				// false, so onResume then reloads from MyApplication.getPhoneNoDisturb().
				mPhoneNoDisturb.mWhiteMap.clear();
				MyApplication.getInstance().setPhoneNoDisturb(mPhoneNoDisturb);
				PlayerService service = MyApplication.getInstance().getPlayerService();
				if (service != null) {
					service.setNoDisturb(mPhoneNoDisturb);
				}
				mAdapter.setMap(null);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Runs through CacheForEverHelper.runAsync: it installs mSelMap as the whitelist, pushes the
	 * settings, then hands the adapter refresh to handleMessage through mHandler.
	 */
	private Runnable mSortWhiteList = new Runnable() {

		@Override
		public void run() {
			mPhoneNoDisturb.setWhiteMap(mSelMap);
			MyApplication.getInstance().setPhoneNoDisturb(mPhoneNoDisturb);
			PlayerService service = MyApplication.getInstance().getPlayerService();
			if (service != null) {
				service.setNoDisturb(mPhoneNoDisturb);
			}

			mHandler.sendMessage(mHandler.obtainMessage(3, 0, 0));

		}
	};

	@Override
	public void onClick(View v) {
		// Views are matched by identity. The time pickers open only while the feature is on, so
		// taps on greyed-out times do nothing.
		if (v == mStartTimeLayout) {
			if (mPhoneNoDisturb.mWorking) {
				mStartPickDlg = new TimePickerDialog(mActivity, mStartTimeSetListener, mPhoneNoDisturb.mStartHour,
						mPhoneNoDisturb.mStartMinute);
				mStartPickDlg.show();
			}
		} else if (v == mEndTimeLayout) {
			if (mPhoneNoDisturb.mWorking) {
				mEndPickDlg = new TimePickerDialog(mActivity, mEndTimeSetListener, mPhoneNoDisturb.mEndHour,
						mPhoneNoDisturb.mEndMinute);
				mEndPickDlg.show();
			}
		} else if (v == mSelectContact) {
			// Clearing the flag arms the reload in onResume unless a non-empty selection comes
			// back first.
			mUpdateOnResume = false;
			Intent it = new Intent(mActivity, SelectSilenceContactActivity.class);
			startActivityForResult(it, 100);
		} else if (v == mEnableSwitch) {

			// Turning on while the ringer is silent asks first. OK toggles and opens the system
			// settings, Cancel shows the warning and toggles, and dismissing with back leaves the
			// feature off.
			if (!mPhoneNoDisturb.mWorking) {
				// 判断当前的手机铃声模式，我们这时可提示用户
				final AudioManager audioMgr = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
				if (audioMgr.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
					// 弹出对话框让用户选择
					ConfirmDialog dlg=new ConfirmDialog(mActivity,"提示信息", "当前手机处于静音模式，所有来电都为静音，建议开启响铃状态", "确定", "取消");
					dlg.setListener(new DialogClickListener() {

						@Override
						public void onClickOk() {
							onWorkSwitch();
							startActivity(new Intent(Settings.ACTION_SETTINGS));
						}

						@Override
						public void onClickCancel() {
							showWarning();
							onWorkSwitch();
						}
					});
					dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
						}
					});
					dlg.show();
				} else {
					// showWarning must run before onWorkSwitch, because it returns at once when
					// mWorking is already true; in this order the warning appears only when
					// enabling.
					showWarning();
					onWorkSwitch();
				}
			} else {
				// Here mWorking is still true, so showWarning returns immediately and only the
				// toggle happens.
				showWarning();
				onWorkSwitch();
			}

		} else if (v == mRepeatSwitch) {
			onTimeSwitch();
		}
	}

	/**
	 * Flips mWorking, updates the icon and time colours, calls E() when turning on or F() when
	 * turning off, logs "2" or "7", then pushes the settings.
	 */
	final void onWorkSwitch() {
		boolean bEnable = !mPhoneNoDisturb.mWorking;
		mPhoneNoDisturb.mWorking = bEnable;
		if (mPhoneNoDisturb.mWorking) {
			mEnableSwitch.setImageResource(R.drawable.handset_open);
			mETimeTv.setTextColor(Color.parseColor("#333333"));
			mSTimeTv.setTextColor(Color.parseColor("#333333"));
			MyApplication.getInstance().E();
			EventLogger.getInstance().logEvent("2", null, null, null, null);
		} else {
			mEnableSwitch.setImageResource(R.drawable.handset_close);
			mETimeTv.setTextColor(Color.parseColor("#999999"));
			mSTimeTv.setTextColor(Color.parseColor("#999999"));
			MyApplication.getInstance().F();
			EventLogger.getInstance().logEvent("7", null, null, null, null);
		}
		MyApplication.getInstance().setPhoneNoDisturb(mPhoneNoDisturb);
		PlayerService service = MyApplication.getInstance().getPlayerService();
		if (service != null) {
			service.setNoDisturb(mPhoneNoDisturb);
		}
	}

	/**
	 * Shows the usage warning only while the feature is off and the "never_show_again" preference
	 * is unset. The second button stores that preference with a synchronous commit, and dismissal
	 * always calls clearIsShowStatus.
	 */
	final void showWarning() {
		if (mPhoneNoDisturb != null && mPhoneNoDisturb.mWorking) {
			return;
		}
		final SharedPreferences sp = mActivity.getSharedPreferences("nodisturb_log_file", Context.MODE_PRIVATE);
		boolean bNoremind = sp.getBoolean("never_show_again", false);
		if (bNoremind) {
			return;
		}
		ConfirmDialog dlg=new ConfirmDialog(mActivity,"提示信息", getString(R.string.nodisturb_use_warning), "确定", "不再提醒", Color.parseColor("#737373"));
		dlg.setListener(new DialogClickListener() {

			@Override
			public void onClickOk() {
			}

			@Override
			public void onClickCancel() {
				Editor edit = sp.edit();
				edit.putBoolean("never_show_again", true);
				edit.commit();
			}
		});
		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				clearIsShowStatus();
			}
		});
		dlg.closeOnButtonsOnly();
		dlg.show();
	}

	/**
	 * Flips the repeat-caller flag described in the header text (a second call from the same
	 * caller within three minutes is not silenced), logs "10" for on or "11" for off, and pushes
	 * the settings.
	 */
	private void onTimeSwitch() {
		boolean bEnable = !mPhoneNoDisturb.mRepeatEnable;
		mPhoneNoDisturb.mRepeatEnable = bEnable;
		if (mPhoneNoDisturb.mRepeatEnable) {
			mRepeatSwitch.setImageResource(R.drawable.handset_open);
			EventLogger.getInstance().logEvent("10", null, null, null, null);
		} else {
			EventLogger.getInstance().logEvent("11", null, null, null, null);
			mRepeatSwitch.setImageResource(R.drawable.handset_close);
		}
		MyApplication.getInstance().setPhoneNoDisturb(mPhoneNoDisturb);
		PlayerService service = MyApplication.getInstance().getPlayerService();
		if (service != null) {
			service.setNoDisturb(mPhoneNoDisturb);
		}
	}

	/**
	 * Removes the entry from the shared whitelist and stores it in MyApplication, but, unlike the
	 * other handlers, does not notify the PlayerService.
	 */
	@Override
	public void onRemoveKey(String key) {
		mPhoneNoDisturb.mWhiteMap.remove(key);
		MyApplication.getInstance().setPhoneNoDisturb(mPhoneNoDisturb);
		EventLogger.getInstance().logEvent("4", null, null, null, null);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!mUpdateOnResume) {
			mUpdateOnResume = true;
			mPhoneNoDisturb = MyApplication.getInstance().D();
			if (mPhoneNoDisturb != null && mPhoneNoDisturb.mWhiteMap != null) {
				mAdapter.setMap(mPhoneNoDisturb.mWhiteMap);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Logs event "6" with "1" when nothing changed since entry, "2" plus the size and time
		// summary when changed and on, or "3" when changed and off.
		super.onDestroy();
		if (mPhoneNoDisturb.isSame(mHistoryPhoneNoDisturb)) {
			EventLogger.getInstance().logEvent("6", null, null, null, "1");
		} else if (mPhoneNoDisturb.mWorking) {
			EventLogger.getInstance().logEvent("6", null, null, getWhiteNumberAndTime(), "2");
		} else if (!mPhoneNoDisturb.mWorking) {
			EventLogger.getInstance().logEvent("6", null, null, null, "3");
		}
	}
}
