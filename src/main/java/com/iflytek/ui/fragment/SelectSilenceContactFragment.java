/*
 * Lets the user pick contacts for the no-disturb white list and returns the picks to the calling
 * activity as the "WHITE_LIST" result. Contacts come from ContactDataManager's list or, when that
 * is empty, from a ContactFetcher behind a cancelable dialog. mInitPYTask then runs on a worker:
 * it marks contacts already in PhoneNoDisturb.mWhiteMap, rewrites that map, fills pinyin and
 * letter positions, and passes contacts to handleMessage in batches. Typing filters through
 * ContactFilter, whose results return via onFilterResult. mSelMap and mNumberIndexMap keep
 * contacts that share a number selected together. onCreate must create mContactList before
 * createView starts loading.
 */
package com.iflytek.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.SideBar;
import com.iflytek.control.dialog.LetterOverlay;
import com.iflytek.control.ControlDialog;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.NoDisturbSettingsActivity;
import com.iflytek.ui.data.ContactDataManager;
import com.iflytek.ui.fragment.adapter.ContactAdapter;
import com.iflytek.ui.helper.ContactFilter;
import com.iflytek.ui.helper.OnFilterResultListener;
import com.iflytek.ui.helper.EventLogger;
import com.iflytek.utility.ContactFetcher;
import com.iflytek.utility.ContactFetchListener;
import com.iflytek.utility.PhoneNoDisturb;
import com.iflytek.utility.SingleNumContactInfo;
import com.iflytek.utility.PinyinUtils;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SelectSilenceContactFragment extends BaseFragment implements TextWatcher, OnClickListener, OnScrollListener, OnItemClickListener,
		OnFilterResultListener
{
	/**
	 * Codes for mHandler messages. The two INIT codes carry a List batch of contacts in obj,
	 * FILTER_CONTACTS_COMPLETE carries the filter result, and the SHOW_OK codes carry nothing.
	 */
	private final int INIT_ONE_GROUP_CONTACTS = -100;
	private final int INIT_LAST_GROUP_CONTACTS = -101;     
	private final int FILTER_CONTACTS_COMPLETE = -102;
	private final int SHOW_OK_BUTTON_FALSE = -103;
	private final int SHOW_OK_BUTTON_TRUE = -104;

	ListView mListView;
	private EditText mEditText;

	private View mEmptyTV;

	private SideBar mIndexBar;

	/**
	 * Holds every loaded contact in load order. Its indices are the positions used as mSelMap keys
	 * and stored in mNumberIndexMap and both position maps. It is created in onCreate.
	 */
	List mContactList; 

	LetterOverlay mTxtOverlay;
	// Written by mInitPYTask on a worker thread while the list already reads them.
	Map mInitPosMap = Collections.synchronizedMap(new HashMap());
	/**
	 * Maps a letter prefix to its first index in the list the adapter shows. It is rebuilt for
	 * each filter result, while mInitPosMap keeps the unfiltered positions for reinitList.
	 */
	Map mPosMap = Collections.synchronizedMap(new HashMap());
	ContactAdapter mAdapter;
	private DisapearThread mDisapearThread;
	private TextView mOKTV;
	private TextView mTitleTV;
	/**
	 * Written by the worker at the end of mInitPYTask and read on the UI thread, hence volatile.
	 */
	volatile boolean mPYInited = false;  
	private View mBackIV;
	private View mClearView;
	/**
	 * The list the adapter shows: the full list, filled batch by batch during loading, or the
	 * latest filter result while text is entered.
	 */
	List mCurrentList;
	/**
	 * The key is the mContactList position of the first contact with a number. The value carries
	 * that number and the names of all selected contacts sharing it, joined by "/".
	 */
	HashMap mSelMap = new HashMap(); // 已选中的
	ContactFilter mContactFilter;
	// phone number -> positions of the contacts with that number in mContactList
	HashMap mNumberIndexMap = new HashMap();

	/**
	 * The last state from onScrollStateChanged, read by DisapearThread. It starts at 0, which is
	 * SCROLL_STATE_IDLE.
	 */
	int mScrollState; 

	/**
	 * setResult has to come before finish for the caller to receive mSelMap, which goes in as a
	 * Serializable HashMap extra. The event is logged only when at least one entry was picked.
	 */
	private void finishFragment()
	{
		Intent intent = new Intent(mActivity, NoDisturbSettingsActivity.class);
		intent.putExtra("WHITE_LIST", mSelMap);
		mActivity.setResult(Activity.RESULT_OK, intent);

		mActivity.finish();

		if (mSelMap != null && mSelMap.size() > 0)
		{
			EventLogger.getInstance().logEvent("3", null, null, null, null);
		}
	}

	/**
	 * Fetches contacts asynchronously while a dialog is shown, and cancelling the dialog cancels
	 * the fetch. Only the single-number callback does any work.
	 */
	private void getContactInfo()
	{
		final ContactFetcher cf = new ContactFetcher();
		final ControlDialog dialog = new ControlDialog(mActivity, -1);
		cf.fetchContacts(mActivity, true, new ContactFetchListener()
		{

			@Override
			public void onFetcherSingleNubContactsComplete(final List result)
			{
				// The result is handled on the UI thread because it dismisses the dialog and
				// replaces mContactList. mInitPYTask starts only when at least one contact came
				// back.
				mActivity.runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						dialog.dismiss();
						if (result != null && result.size() > 0)
						{
							mContactList.clear();
							mContactList.addAll(result);
							mContactFilter = new ContactFilter(mContactList, SelectSilenceContactFragment.this);
							mCurrentList = new ArrayList<SingleNumContactInfo>(mContactList.size());

							CacheForEverHelper.execute(mInitPYTask);
						}
						else
						{
							toast("未获取到联系人");
						}
					}
				});
			}

			@Override
			public void onFetcherContactsComplete(List result)
			{

			}
		});

		dialog.setOnCancelListener(new OnCancelListener()
		{

			@Override
			public void onCancel(DialogInterface dialog)
			{
				cf.cancel();
			}
		});
		dialog.show();
	}

	/**
	 * Reuses the shared ContactDataManager list when it holds contacts, otherwise fetches them.
	 * Both paths create mContactFilter and an empty mCurrentList before mInitPYTask starts,
	 * because its batches append to mCurrentList.
	 */
	private void initContact()
	{
		boolean isNullContact = ContactDataManager.getInstance().contactList == null || ContactDataManager.getInstance().contactList.isEmpty();
		if (isNullContact)
		{
			getContactInfo();
		}
		else
		{
			// addAll copies references, so these are the same contact objects ContactDataManager
			// holds. recordData resets their flags on destroy.
			mContactList.addAll(ContactDataManager.getInstance().contactList);
			mContactFilter = new ContactFilter(mContactList, this);
			mCurrentList = new ArrayList<SingleNumContactInfo>(mContactList.size());
			CacheForEverHelper.execute(mInitPYTask);
			// dismissWaitDialog is called in handleMessage when the last batch arrives.
			showWaitDialog(false, -1, -1);
		}

	}

	/**
	 * Runs once per load on a worker through CacheForEverHelper.execute. It reads mContactList,
	 * writes mNumberIndexMap, mSelMap, both position maps and the white list, and reaches the UI
	 * only through mHandler.
	 */
	Runnable mInitPYTask = new Runnable()
	{

		@Override
		public void run()
		{
			int listSize = mContactList.size();
			PhoneNoDisturb pndMgr = MyApplication.getInstance().getPhoneNoDisturb();
			// When the white list is empty, no contact is preselected and the matching step below
			// is skipped.
			boolean noWhiteIntent = pndMgr.mWhiteMap == null || pndMgr.mWhiteMap.isEmpty();

			if (noWhiteIntent)
			{
				mHandler.sendEmptyMessage(SHOW_OK_BUTTON_FALSE);
			}
			else
			{
				mHandler.sendEmptyMessage(SHOW_OK_BUTTON_TRUE);
			}
			int count = 10;
			List list = new ArrayList<SingleNumContactInfo>(count);
			for (int i = 0; i < listSize; i++)
			{
				SingleNumContactInfo information = (SingleNumContactInfo) mContactList.get(i);

				ArrayList<Integer> cachePos = null;
				// Positions are appended in increasing i, so element 0 is always the first contact
				// with this number, the one its mSelMap entry is keyed by.
				if (mNumberIndexMap.containsKey(information.mNumber))
				{
					cachePos = (ArrayList<Integer>) mNumberIndexMap.get(information.mNumber);
				}
				if (cachePos == null)
				{
					cachePos = new ArrayList<Integer>();
				}

				cachePos.add(Integer.valueOf(i));
				mNumberIndexMap.put(information.mNumber, cachePos);

				if (!noWhiteIntent)
				{

					boolean contains = pndMgr.mWhiteMap.containsKey(information.getPhoneNumber());
					if (contains)
					{
						information.mSelected = true;
						// A later duplicate merges its name into the entry at the first position.
						// Example: "A" at 3 and "B" at 7 share a white-listed number, giving
						// mSelMap {3: "A/B"} once i reaches 7.
						if (cachePos.size() > 1)
						{
							SingleNumContactInfo cacheInfo = (SingleNumContactInfo) mSelMap.get(cachePos.get(0));
							SingleNumContactInfo valueInfo = new SingleNumContactInfo();
							valueInfo.mNumber = cacheInfo.mNumber;
							valueInfo.mName = cacheInfo.mName + "/" + information.mName;
							mSelMap.put(cachePos.get(0), valueInfo);
						}
						else
						{
							mSelMap.put(i, information);
						}
					}

					information.mHasSetRing = false;
				}

				PinyinUtils.fillPinyin(information.mName, information);
				String prefix = information.mNamePinYinPrefix;
				if (StringUtils.isEmpty(prefix))
				{
					prefix = "#";
				}
				// An empty prefix becomes "#". Only the first index seen for each prefix is kept,
				// in both maps.
				if (!mPosMap.containsKey(prefix))
				{
					mPosMap.put(prefix, i);
					mInitPosMap.put(prefix, i);
				}

				list.add(information);
				// A batch is sent at i = 10, 20, and so on, but never at the last index, so the
				// final batch is always non-empty. With 25 contacts: 0–10 (11 items) go at i = 10,
				// 11–20 at i = 20, and 21–24 as the last group.
				if (i > 0 && ((i % count) == 0) && i < listSize - 1)
				{
					mHandler.sendMessage(mHandler.obtainMessage(INIT_ONE_GROUP_CONTACTS, list));
					// A new list is needed because the one just sent is now read by handleMessage
					// on the UI thread.
					list = new ArrayList<SingleNumContactInfo>(count);
					if (i < listSize - 1)
					{
						list = new ArrayList<SingleNumContactInfo>(count);
					}
				}
			}

			if (mSelMap != null)
			{
				// Rewrites the white list from mSelMap in contact order, so numbers without a
				// matching contact drop out and merged names replace the stored ones. Example:
				// white list {n1, n2, n9}, with n1 at position 4 and n2 at position 1, becomes
				// {n2, n1}.
				List<Integer> keys = new ArrayList<Integer>(mSelMap.keySet());
				Collections.sort(keys);
				LinkedHashMap map = new LinkedHashMap();
				for (Integer pos : keys)
				{
					SingleNumContactInfo itemCache = (SingleNumContactInfo) mSelMap.get(pos);
					map.put(itemCache.mNumber, itemCache.mName);
				}
				if (pndMgr != null)
				{
					if (pndMgr.mWhiteMap == null)
					{
						pndMgr.mWhiteMap = new LinkedHashMap();
					}
					pndMgr.mWhiteMap.clear();
					pndMgr.mWhiteMap.putAll(map);
				}
			}

			// Set before the last batch is sent; handleMessage sets it again when that batch
			// arrives.
			mPYInited = true;
			if (!list.isEmpty())
			{
				mHandler.sendMessage(mHandler.obtainMessage(INIT_LAST_GROUP_CONTACTS, list));
			}
		}
	};

	/**
	 * Clears mSelected on every contact so the flags set on this screen do not stay on the shared
	 * contact objects after it closes.
	 */
	private void recordData()
	{
		if (mContactList != null && !mContactList.isEmpty())
		{
			for (Iterator iterator = mContactList.iterator(); iterator.hasNext();)
			{
				SingleNumContactInfo info = (SingleNumContactInfo) iterator.next();
				info.mSelected = false;
			}
		}

		if (mAdapter != null)
		{
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Restores the unfiltered view from a fresh copy of mContactList and the unfiltered prefix
	 * positions.
	 */
	private void reinitList()
	{
		if (null == mContactList)
			return;

		mCurrentList = new ArrayList(mContactList);
		if (mAdapter == null)
		{
			mAdapter = new ContactAdapter(mActivity, mCurrentList, mInitPosMap);
		}
		else
		{
			mAdapter.setPosMap(mInitPosMap);
			mAdapter.setList(mCurrentList);
		}

		mEmptyTV.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);

		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void afterTextChanged(Editable s)
	{

		String text = mEditText.getText().toString();
		if (StringUtils.isEmpty(text))
		{
			mClearView.setVisibility(View.GONE);
		}
		else
		{
			mClearView.setVisibility(View.VISIBLE);
		}
		// Before mInitPYTask finishes, only the clear button reacts to text.
		if (!mPYInited)
		{
			return;
		}

		if (StringUtils.isEmpty(text))
		{
			mClearView.setVisibility(View.GONE);
			// Empty text goes back to the full list rather than through the filter.
			reinitList();
		}
		else
		{
			mEmptyTV.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mClearView.setVisibility(View.VISIBLE);
			// Results come back through onFilterResult.
			mContactFilter.filter(text);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{

	}

	@SuppressLint("InflateParams")
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View root = inflater.inflate(R.layout.silence_contact_layout, null);
		mListView = (ListView) root.findViewById(R.id.contact_list);
		mIndexBar = (SideBar) root.findViewById(R.id.sideBar);
		mEditText = (EditText) root.findViewById(R.id.edit);
		mClearView = root.findViewById(R.id.clear_edit);
		mEmptyTV = root.findViewById(R.id.search_result_empty_tv);
		mBackIV = root.findViewById(R.id.mp_back);
		mOKTV = (TextView) root.findViewById(R.id.diy);
		mOKTV.setVisibility(View.VISIBLE);
		mTitleTV = (TextView) root.findViewById(R.id.mp_title);
		mOKTV.setText("确定");
		mTitleTV.setText("请选择联系人");
		mEditText.addTextChangedListener(this);
		mListView.setOnItemClickListener(this);

		mBackIV.setOnClickListener(this);
		mOKTV.setOnClickListener(this);
		mClearView.setOnClickListener(this);

		mTxtOverlay = new LetterOverlay(mActivity);

		mIndexBar.attachListView(mActivity, mListView);
		mIndexBar.setTextView(mTxtOverlay.textView);

		mDisapearThread = new DisapearThread();

		mOKTV.setVisibility(View.VISIBLE);
		mListView.setOnScrollListener(this);

		// Loading starts last, once mListView and the other views exist, because the batches it
		// posts go straight to mListView.
		initContact();
		return root;
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	protected void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
		case SHOW_OK_BUTTON_TRUE:
			if (mOKTV != null)
			{
				mOKTV.setVisibility(View.VISIBLE);
			}
			break;
		case SHOW_OK_BUTTON_FALSE:
			if (mOKTV != null)
			{
			}
			break;
		case FILTER_CONTACTS_COMPLETE:
			// An empty result hides the list and shows the empty view. Otherwise mPosMap is
			// rebuilt with positions inside the filtered list, using the same "#" rule as
			// mInitPYTask.
			List list = (List) msg.obj;
			if (list.isEmpty())
			{
				mEmptyTV.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
			else
			{
				int size = list.size();
				mPosMap.clear();
				for (int i = 0; i < size; i++)
				{
					SingleNumContactInfo info = (SingleNumContactInfo) list.get(i);
					String prefix = info.mNamePinYinPrefix;
					if (StringUtils.isEmpty(prefix))
					{
						prefix = "#";
					}
					if (!mPosMap.containsKey(prefix))
					{
						mPosMap.put(prefix, i);
					}
				}

				mHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						// mCurrentList is cleared before the copy. onFilterResult drops a result
						// that is the adapter's own list, which this step would empty.
						mCurrentList.clear();
						mCurrentList.addAll(list);
						mAdapter.setList(mCurrentList);
						mAdapter.setPosMap(mPosMap);

						mAdapter.notifyDataSetChanged();
					}
				});
			}
			break;
		case INIT_LAST_GROUP_CONTACTS:
			dismissWaitDialog();
			mPYInited = true;
			// Appends the final batch and attaches the adapter if no earlier batch did, which is
			// the case with 11 or fewer contacts.
			mCurrentList.addAll((Collection) msg.obj);
			if (mAdapter == null)
			{
				mAdapter = new ContactAdapter(mActivity, mCurrentList, mPosMap);
				mListView.setAdapter(mAdapter);
			}
			else
			{
				mAdapter.notifyDataSetChanged();
			}
			break;
		case INIT_ONE_GROUP_CONTACTS:
			// The first batch creates the adapter over mCurrentList and attaches it; later batches
			// append and notify.
			mCurrentList.addAll((Collection) msg.obj);
			if (mListView != null)
			{
				if (mAdapter == null)
				{
					mAdapter = new ContactAdapter(mActivity, mCurrentList, mPosMap);
					mListView.setAdapter(mAdapter);
				}
				else
				{
					mAdapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v == mBackIV)
		{
			// Leaves without setResult, so the caller gets RESULT_CANCELED and no selection.
			mActivity.finish();
		}
		// The selections are complete only once mInitPYTask, which fills them, has finished.
		else if (v == mOKTV && (mPYInited || mContactList.isEmpty()))
		{
			// While mContactList is empty (fetch pending or nothing returned), the task has not
			// run, and OK returns mSelMap as it stands, which is empty.
			finishFragment();
		}
		else if (v == mClearView)
		{
			// Emptying the text runs afterTextChanged, which restores the full list.
			mEditText.setText("");
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Created here, before createView, because initContact adds to it.
		mContactList = new ArrayList<SingleNumContactInfo>();
	}

	@Override
	public void onDestroy()
	{
		if (mTxtOverlay != null)
		{
			mTxtOverlay.dismiss();
		}
		recordData();
		super.onDestroy();
	}

	@Override
	public void onFilterResult(List result)
	{
		List adapterList = mAdapter == null ? null : mAdapter.getList();
		// A result that is the same object as the adapter's list is dropped.
		if (adapterList != null && adapterList == result)
		{
			return;
		}

		// Only the newest result stays queued, because pending FILTER_CONTACTS_COMPLETE messages
		// are removed first.
		mHandler.removeMessages(FILTER_CONTACTS_COMPLETE);
		mHandler.sendMessage(mHandler.obtainMessage(FILTER_CONTACTS_COMPLETE, result));
	}

	@Override
	public void onItemClick(AdapterView< ? > parent, View view, int position, long id)
	{
		SingleNumContactInfo currentClickInfo = null;
		// Like text changes, taps wait for mInitPYTask, which writes the same maps.
		if (!mPYInited)
		{
			return;
		}
		// position indexes mCurrentList, which may be a filtered list. The selection is then
		// mirrored onto every contact with the same number in mContactList.
		if (position < mCurrentList.size())
		{
			currentClickInfo = (SingleNumContactInfo) mCurrentList.get(position);
			currentClickInfo.mSelected = !currentClickInfo.mSelected;
			if (currentClickInfo.mSelected)
			{
				mOKTV.setVisibility(View.VISIBLE);
				updateSelMapValue(currentClickInfo);
			}
			else
			{
				// Removes the entry keyed by this contact's own position, which exists when it was
				// stored alone.
				mSelMap.remove(Integer.valueOf(mContactList.indexOf(currentClickInfo)));
			}
			if (mNumberIndexMap != null && mNumberIndexMap.containsKey(currentClickInfo.mNumber))
			{
				ArrayList<Integer> cachePos = (ArrayList<Integer>) mNumberIndexMap.get(currentClickInfo.mNumber);
				if (!currentClickInfo.mSelected && !cachePos.isEmpty())
				{
					// A merged entry always sits under the group's first position.
					mSelMap.remove(cachePos.get(0));
				}
				// Example: contacts 2 "A" and 5 "B" share a number. Tapping either selects both
				// and leaves mSelMap {2: "A/B"}; tapping again removes key 2.
				for (Integer keyPos : cachePos)
				{
					((SingleNumContactInfo) mContactList.get(keyPos)).mSelected = currentClickInfo.mSelected;
				}
			}
		}

		if (null != mAdapter)
		{
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Rebuilds the merged entry for the tapped number. The names of all contacts with that number
	 * are joined by "/" in position order, their single entries are removed, and one entry is
	 * stored under the first position.
	 */
	private void updateSelMapValue(SingleNumContactInfo currentClickInfo)
	{
		if (mNumberIndexMap != null && mNumberIndexMap.containsKey(currentClickInfo.mNumber))
		{
			ArrayList<Integer> cachePos = (ArrayList<Integer>) mNumberIndexMap.get(currentClickInfo.mNumber);
			if (cachePos == null || cachePos.isEmpty())
			{
				return;
			}
			SingleNumContactInfo valueInfo = new SingleNumContactInfo();
			valueInfo.mNumber = currentClickInfo.mNumber;
			int length = cachePos.size();
			String nameStr = "";
			for (int i = 0; i < cachePos.size(); i++)
			{
				int keyPos = cachePos.get(i);
				nameStr += ((SingleNumContactInfo) mContactList.get(keyPos)).mName;
				if (i < length - 1)
				{
					nameStr += "/";
				}
				mSelMap.remove(Integer.valueOf(keyPos));
			}
			valueInfo.mName = nameStr;
			mSelMap.put(cachePos.get(0), valueInfo);
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		if (mCurrentList != null && mCurrentList.size() > 0)
		{
			if (firstVisibleItem < mCurrentList.size())
			{
				SingleNumContactInfo info = (SingleNumContactInfo) mCurrentList.get(firstVisibleItem);
				String name = PinyinUtils.getPinyin(info.mName);
				// The overlay and sidebar follow the first letter of the top visible contact's
				// pinyin, upper-cased in the default locale; for example, "li" gives 'L'.
				char ch = name.toUpperCase(Locale.getDefault()).charAt(0);
				mTxtOverlay.showText(String.valueOf(ch));
				mIndexBar.setSelectIndexByChar(ch);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		mScrollState = scrollState;
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE)
		{
			// Only one hide is pending at a time, and it fires 1000 ms after scrolling stops.
			mHandler.removeCallbacks(mDisapearThread);
			mHandler.postDelayed(mDisapearThread, 1000);
		}
		else
		{
			mTxtOverlay.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	// Hides the letter overlay once scrolling has stopped
	private class DisapearThread implements Runnable
	{
		@Override
		public void run()
		{
			// The state is checked again here, so a scroll that started again within that second
			// keeps the overlay visible.
			if (mScrollState == OnScrollListener.SCROLL_STATE_IDLE)
			{
				mTxtOverlay.setVisibility(View.GONE);
			}
		}
	}

}
