/*
 * Collects a phone number and sends a BindCallerRequest for the logged-in user. On success it
 * records the number as a "caller" bind on the cached AccountInfo. OK reads and checks the input,
 * dismisses the dialog and sends the request. Both server callbacks move back to the activity's UI
 * thread before touching the account or the listener. Failures reach the listener through report,
 * carrying either the server's description or the app's network message.
 */
package com.iflytek.control.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestSender;
import com.iflytek.http.protocol.HttpResponseListener;
import com.iflytek.http.protocol.bindcaller.BindCallerRequest;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.querydymlist.BindInfo;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.AppConfigHolder;
import com.iflytek.utility.PhoneInfoMgr;
import com.iflytek.utility.StringUtils;

/**
 * Asks for the phone number to bind to the logged-in account and binds it on the server; the
 * account then has it as its caller. Type 1 asks for the number, type 4 (SMS up-link) starts with
 * the phone's own number filled in. The listener hears the type and the number, or the failure.
 */
public class BindAccountDialog extends Dialog implements View.OnClickListener {

    private final Activity mActivity;
    private final int mType;
    private final EditText mNumber;
    private OnBindAccountListener mListener;

    /** The third argument is part of the callers' form; nothing is given there. */
    public BindAccountDialog(Activity activity, int type, Object unused) {
        super(activity);
        mActivity = activity;
        mType = type;
        setContentView(R.layout.bind_account_dialog);
        mNumber = (EditText) findViewById(R.id.bind_number);
        // Type 4 starts with the number PhoneInfoMgr reports for this device; other types start
        // with an empty field.
        if (type == 4) {
            mNumber.setText(PhoneInfoMgr.getInstance(activity).getPhoneNumber());
        }
        findViewById(R.id.bind_ok).setOnClickListener(this);
        findViewById(R.id.bind_cancel).setOnClickListener(this);
    }

    public void setListener(OnBindAccountListener listener) {
        mListener = listener;
    }

    public void setTip(String tip) {
        TextView text = (TextView) findViewById(R.id.bind_tip);
        text.setText(tip);
        text.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bind_cancel) {
            dismiss();
            return;
        }
        // The number is trimmed before the emptiness check.
        final String number = mNumber.getText().toString().trim();
        final ConfigInfo cfg = AppConfigHolder.getInstance().getConfigInfo();
        // With no number, no config or a logged-out user, the dialog stays open and nothing is
        // sent.
        if (StringUtils.isEmpty(number) || cfg == null || cfg.isNotLogin()) {
            return;
        }
        // Dismissed before the request goes out, so the outcome is told only through the listener,
        // not in the dialog.
        dismiss();
        HttpRequestSender.send(new BindCallerRequest(cfg.getUserId(), number), new HttpResponseListener() {
            @Override
            public void onHttpRequestCompleted(final BaseResult result, int requestTypeId) {
                // runOnUiThread moves the account update and the listener calls onto the
                // activity's UI thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!result.requestSuccess()) {
                            report(result.getReturnDesc());
                            return;
                        }
                        // Only on success is the cached account given the new bind, with type
                        // "caller" and the trimmed number.
                        AccountInfo account = cfg.getAccountInfo();
                        BindInfo bind = new BindInfo();
                        bind.mAccType = "caller";
                        bind.mAccount = number;
                        account.addBind(bind);
                        if (mListener != null) {
                            mListener.onSuccess(mType, number);
                        }
                    }
                });
            }

            @Override
            public void onHttpRequestError(int errorCode, int requestTypeId, String errMsg) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Transport errors drop the error code and message and report the app's
                        // own retry-later string instead.
                        report(mActivity.getString(R.string.network_exception_retry_later));
                    }
                });
            }
        }, null, null);
    }

    private void report(String errMsg) {
        if (mListener != null) {
            mListener.onFailure(mType, errMsg);
        }
    }
}
