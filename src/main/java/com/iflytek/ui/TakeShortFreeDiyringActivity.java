/*
 * Shows a dialog-style screen offering a limited free custom ring to the configured caller number,
 * and sends the claim request when the take button is pressed. onCreate needs a FreeTips extra and
 * a caller in the config, or it finishes. It builds the description from the caller number plus a
 * highlighted word, and loads a bitmap for the dialog background. A click starts the HTTP request
 * and shows a cancellable progress dialog. Cancelling or timing out cancels the request, results
 * arrive through listener callbacks posted to the UI thread, and onDestroy releases the request,
 * dialog and bitmap.
 */
package com.iflytek.ui;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.control.BitmapMgr;
import com.iflytek.control.BitmapMgr.EBitmap;
import com.iflytek.control.ControlDialog;
import com.iflytek.control.TimeoutListener;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestSender;
import com.iflytek.http.protocol.HttpResponseListener;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.takefreeusediyring.FreeDiyRingRequest;
import com.iflytek.http.protocol.takefreeusediyring.FreeTips;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.helper.ConfigHelper;
import com.iflytek.utility.AppLog;
import com.iflytek.utility.DensityUtil;
import com.iflytek.utility.ThemeHelper;

/**
 * 限制免费定制来电界面
 * 
 */
public class TakeShortFreeDiyringActivity extends AnimationActivity implements
		DialogInterface.OnCancelListener, View.OnClickListener, TimeoutListener,
		HttpResponseListener
{
	/**
	 * 限制免费定制来电请求
	 */
	private RequestHandler httpRequest;
	/**
	 * 进度窗口
	 */
	ControlDialog progressDialog = null;
	/**
	 * 内容视图
	 */
	private View contentLayout;
	/**
	 * 文本内容
	 */
	private TextView descText;
	/**
	 * 领取按钮
	 */
	private View takeButton;
	/**
	 * 取消按钮
	 */
	private View cancelButton;

	/**参与限制活动信息***/
	private FreeTips freeTips;

	/***
	 * 对话框背景
	 */
	private Bitmap bgBitmap = null;

	/**
	 * 取消领取
	 */
	private void cancelRequest()
	{
		// Clearing the handle makes repeated calls from onCancel, onTimeout and onDestroy harmless
		// no-ops.
		if (null != httpRequest)
		{
			httpRequest.cancel();
			httpRequest = null;
		}
	}

	/**
	 * 关闭进度窗口
	 */
	static void dismissProgressDialog(TakeShortFreeDiyringActivity activity)
	{
		// Nulling the field lets the next take click build a fresh dialog, since that check tests
		// for null.
		if (activity.progressDialog != null)
		{
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		cancelRequest();
	}

	@Override
	public void onClick(View v)
	{
		if (v == takeButton)
		{
			ConfigInfo configInfo = AppConfigHolder.getInstance().getConfigInfo();
			String caller = configInfo.getCaller();
			if (caller != null)
			{
				// The take button is only wired up when freeTips and a caller were present in
				// onCreate, so freeTips is set here.
				FreeDiyRingRequest request = new FreeDiyRingRequest(caller,freeTips.mActId,freeTips.mFreeType);
				httpRequest = HttpRequestSender.send(request, this, request.getRequestParams(),
						null);
				int msgRes = request.getMessageRes();
				// A dialog that is already showing is kept, so a second tap adds no second dialog.
				if (progressDialog == null || !progressDialog.isShowing())
				{
					progressDialog = new ControlDialog(this, 30000);
					progressDialog.setCancelable(true);
					progressDialog.setMessageRes(msgRes);
					progressDialog.setOnCancelListener(this);
					progressDialog.setTimeoutListener(this);
					progressDialog.show();
				}
			}
		} else if (v == cancelButton)
		{
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		ThemeHelper.apply(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.take_shortfreediyring_layout);
		freeTips = (FreeTips)getIntent().getSerializableExtra("freetips"); 
		// finish() does not return; the else branch is what keeps the views unwired when the extra
		// is missing.
		if(freeTips == null){
			AppLog.log("", "freetips is null");
			finish();
		}else{
			ConfigInfo configInfo = AppConfigHolder.getInstance().getConfigInfo();
			
			if ( (configInfo != null) && (configInfo.getCaller() != null) )
			{
				contentLayout = findViewById(R.id.content_layout);
				descText = (TextView) findViewById(R.id.desc);
				takeButton = findViewById(R.id.take);
				cancelButton = findViewById(R.id.cancel);
	
				takeButton.setOnClickListener(this);
				cancelButton.setOnClickListener(this);
				Drawable d = getResources().getDrawable(
						R.drawable.short_freeact_dialog_icon);
				
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) (descText
						.getLayoutParams());
				// The description is shifted by the icon width minus 30dp, rounded; for example, a
				// 90px icon at density 2.0 gives 90 - (int)(60.5) = 30px.
				params.leftMargin = d.getIntrinsicWidth()
						- (int) (DensityUtil.getDensity(this) * 30 + 0.5f);
	
				String beginStr = getString(R.string.short_freediyring_desc1);
				descText.append(beginStr);
	
				// The description reads desc1, then the caller number, then desc2.
				String caller = ConfigHelper.getInstance().getCaller();
				descText.append(caller);
	
				String endStr = getString(R.string.short_freediyring_desc2);
				SpannableString ss = new SpannableString(endStr);
				String emphasizeStr = "免费";
				// Only the last occurrence of "免费" in desc2 is coloured; if it is at index 5, the
				// span covers 5 to 7. If it is absent, desc2 is appended unstyled.
				int indexOfEntphasize = endStr.lastIndexOf(emphasizeStr);
				if (-1 != indexOfEntphasize)
				{
					ForegroundColorSpan fcs = new ForegroundColorSpan(
							getResources().getColor(R.color.short_freeact_desc_high_color));
					ss.setSpan(fcs, indexOfEntphasize, indexOfEntphasize
							+ emphasizeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				descText.append(ss);
				
				// The bitmap is kept in a field so onDestroy can recycle it once the view is gone.
				bgBitmap = BitmapMgr.loadBitmap(this,
						"drawable/short_freeact_dialog_bg.png", EBitmap.RGB_565, 1);
				com.handmark.pulltorefresh.library.internal.ViewCompat.setBackground(contentLayout, new BitmapDrawable(getResources(),
						bgBitmap));
				
			}
			else
			{
				AppLog.log("", "caller is null");
				finish();
			}
		}
		
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		cancelRequest();
		dismissProgressDialog(this);
		if (null != bgBitmap)
		{
			bgBitmap.recycle();
			bgBitmap = null;
		}
	}

	@Override
	public void onHttpRequestCompleted(final BaseResult result, int requestId)
	{
		// A null result is routed to the error path with code -1.
		if (null == result)
		{
			onHttpRequestError(-1, requestId, null);
			return;
		}
		// 跑到UI线程中执行
		runOnUiThread(new ResultRunnable(this, result));
	}

	@Override
	public void onHttpRequestError(int arg0, int arg1, String arg2)
	{
		// Called off the UI thread; the code and message are ignored and handling is posted to the
		// UI thread.
		runOnUiThread(new ErrorRunnable(this));
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		flowerCollectorPageEnd();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		flowerCollectorPageStart();
	}

	@Override
	public void onTimeout(ControlDialog dialog, int timeoutType)
	{
		// Cancels the pending request and tells the user the network timed out.
		cancelRequest();
		Toast.makeText(TakeShortFreeDiyringActivity.this, R.string.network_timeout, Toast.LENGTH_LONG).show();
	}

}
