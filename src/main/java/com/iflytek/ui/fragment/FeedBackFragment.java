/*
 * Lets the user enter feedback and a contact number, posts them as a user-advice request, and
 * closes the page once the server accepts it. createView prefills the contact and limits the
 * content through an input filter. commit sends the request and shows a wait dialog, and the
 * completion and error callbacks dismiss it and report on the UI thread. The request handle is
 * kept so onDestroy can cancel a pending submission.
 */
package com.iflytek.ui.fragment;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.control.CustomProgressDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.HttpRequestInvoker;
import com.iflytek.http.protocol.HttpRequestListener;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.useradvice.UserAdviceRequest;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.ui.SessionManager;
import com.iflytek.utility.EditTextUtil;
import com.iflytek.utility.InputTextFilter;
import com.iflytek.utility.SoftInputUtil;
import com.iflytek.voiceshow.R;

public class FeedBackFragment extends BaseFragment implements View.OnClickListener, HttpRequestListener {
	/**
	 * Pattern handed to the content field's InputTextFilter as its regex.
	 */
	private static final String WORKNAME_REGX="[^[\\u4E00-\\u9FA5][a-zA-Z0-9][\\-]._。？！，,.?!:;+-~@#%*&、：；‘’“”\"\"''()（）<>《》]|[\\\\]|[\\/]";
	
	private EditText mAddressText;
	private EditText mFeedContent;
	/** 提交按钮视图 **/
	private View mCommit = null;
	/** 等待提示弹出对话框 **/
	private CustomProgressDialog mWaitDlg = null;

	private ImageView mGobackIV;
	/** 标题tv */
	protected TextView mTitleTv = null;

	/** 用户意见发送协议处理对象 */
	private RequestHandler mRequestHandler = null;

	@Override
	protected View createView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = LayoutInflater.from(mActivity).inflate(R.layout.feedback, null);
		mTitleTv = (TextView) contentView.findViewById(R.id.menu_act_title);
		mTitleTv.setText(R.string.feedback);
		mGobackIV = (ImageView) contentView.findViewById(R.id.title_goback);
		mGobackIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});
		mAddressText = (EditText) contentView.findViewById(R.id.editfeedbackaddress);
		mFeedContent = (EditText) contentView.findViewById(R.id.editfeedbackcontent);
		String hint = String.format(getString(R.string.feedback_edit_hint), getString(R.string.open_kuyin_server_weixin));
		mFeedContent.setHint(hint);
		
		ConfigInfo info = SessionManager.getInstance().getConfigInfo() ;
		InputTextFilter filter = new InputTextFilter(mActivity);
		// Content is capped at 100 characters and filtered by WORKNAME_REGX without showing a tip.
		filter.setMaxLength(100);
		filter.setRegex(WORKNAME_REGX);
		filter.setShowTip(false);
		mFeedContent.requestFocus();
		mFeedContent.setFilters(new InputFilter[] { filter });
		mCommit = contentView.findViewById(R.id.feedbackcommit);
		mCommit.setOnClickListener(this);
		// Logged-in users get the session caller; otherwise PhoneShowAPI's caller is used when
		// non-null, and failing both the field stays empty.
		if( null != info && info.isLogin()){
			mAddressText.setText(info.getCaller());
		}else if( null != PhoneShowAPI.getCaller(mActivity)){
			mAddressText.setText(PhoneShowAPI.getCaller(mActivity));
		}
		SoftInputUtil.show(mActivity);
		return contentView;
	}

	/**
	 * 点击事件回调
	 * 
	 * @param view
	 *            点击视图
	 */
	@Override
	public void onClick(View view) {
		if (view == mCommit) {
			commit();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelRequest();
	}
	
	private void cancelRequest() {
		if (mRequestHandler != null) {
			mRequestHandler.cancel();
			mRequestHandler = null;
		}
	}

	/** 提交操作 **/
	private void commit() {
		String address = mAddressText.getText().toString();
		String content = mFeedContent.getText().toString();
		UserAdviceRequest request = new UserAdviceRequest();
		// Blank or whitespace-only content is not sent; the field is flagged instead. Email is
		// sent empty and type as "0".
		if (!content.trim().equals("")) {
			request.setEmail("");
			request.setType("0");
			request.setContent(content);
			request.setCaller(address);
			// The handler is kept so cancelRequest can abort the submission if the fragment is
			// destroyed.
			mRequestHandler = HttpRequestInvoker.invoke(request, this, request.getPostContent(), mActivity);
			showWaitDlg();
		} else if (content.trim().equals("")) {
			EditTextUtil.warnEmpty(mFeedContent);
		}
	}

	@Override
	public void onHttpRequestCompleted(final BaseResult result, final int requestTypeId) {
		dismissWaitDlg();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// On success the page closes, and the success toast appears only for request type
				// 107. A result that is neither success nor failure leaves the page open with no
				// message.
				if (result.requestSuccess()) {
					//点击提交意见中的提交按钮，调接口提示信息的toast
					if (requestTypeId == 107) {
						toast(R.string.commitsuccess);
					}
					mActivity.finish();
				} else if (result.requestFailed()) {
					toast(result.getReturnDesc());
				}
			}
		});

	}

	@Override
	public void onHttpRequestError(final int requestTypeId, int errorCode, String errorMessage) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissWaitDlg();
				toast(R.string.network_exception_retry_later);
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page start and end statistics are paired with resume and pause.
		flowerCollectorPageStart();
	}
	
	@Override
	public void onPause() {
		super.onPause() ;
		flowerCollectorPageEnd();
	}
	
	/**
	 * 
	 * 显示等待对话框。
	 * 
	 * @param messageId
	 */
	protected void showWaitDlg(int messageId, boolean isCancelable) {
		// An existing dialog is reused only while it is showing. Otherwise a new one is built with
		// the given message id, with this fragment as its cancel and timeout listener.
		if (mWaitDlg == null || mWaitDlg != null && !mWaitDlg.isShowing()) {
			mWaitDlg = new CustomProgressDialog(mActivity, messageId);
			mWaitDlg.setCancelable(isCancelable);
			mWaitDlg.setOnCancelListener(this);
			mWaitDlg.setOnTimeoutListener(this);
		}
		mWaitDlg.show();
	}

	/**
	 * Defaults to a cancelable dialog with message id 0.
	 */
	protected void showWaitDlg() {
		showWaitDlg(true);
	}

	protected void showWaitDlg(boolean isCancelable) {
		showWaitDlg(0, isCancelable);
	}

	protected void dismissWaitDlg() {
		if (mWaitDlg != null) {
			mWaitDlg.dismiss();
			// Clearing the field makes the next showWaitDlg build a new dialog.
			mWaitDlg = null;
		}
	}
}
