/*
 * Chooses between two flows in show(): types 0 and 5 build an alert with a phone-number field and
 * send a LoginRequest, with this object as the HTTP listener, while any other type hands off at
 * once to BindAccountDialog. Both HTTP callbacks post their work to a main-thread Handler, so the
 * PhoneLoginListener and the shared ConfigInfo are only touched there. mTip and mCaller are read
 * when show() runs, so they must be set before it.
 */
package com.iflytek.control.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestSender;
import com.iflytek.http.protocol.HttpResponseListener;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.login.LoginRequest;
import com.iflytek.http.protocol.login.LoginResult;
import com.iflytek.ui.AppConfigHolder;
import com.iflytek.utility.LogUtil;

import java.io.IOException;

/**
 * The phone-number dialog of the ring actions. Type 0 (UplinkLoginDialog's 5) logs in with the number typed: the
 * server's answer gives the account, which the config takes and saves, and the PhoneLoginListener hears how it
 * ended. The other types bind a number to the logged-in account through BindAccountDialog, and
 * the CancelListener hears the outcome. show() shows it.
 */
public class PhoneNumberDialog implements HttpResponseListener {

    protected final Context mContext;
    private final int mType;
    private final PhoneLoginListener mLoginListener;
    private CancelListener mBindListener;
    private String mCaller;
    /** A tip shown above the number; null for none. */
    protected String mTip;
    /**
     * Bound to the main looper so the login outcome reaches listeners on the UI thread, whichever
     * thread the sender calls back on.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public PhoneNumberDialog(Context context, int type, PhoneLoginListener loginListener) {
        mContext = context;
        mType = type;
        mLoginListener = loginListener;
    }

    public void setBindListener(CancelListener listener) {
        mBindListener = listener;
    }

    /** The number filled in. */
    public void setCaller(String caller) {
        mCaller = caller;
    }

    public void show() {
        // Any type other than 0 or 5 skips the number field; for example, type 2 goes straight to
        // bind().
        if (mType != 0 && mType != 5) {
            bind();
            return;
        }
        final EditText number = new EditText(mContext);
        number.setInputType(InputType.TYPE_CLASS_PHONE);
        // Prefills the field with the number given to setCaller; null leaves the field empty.
        number.setText(mCaller);
        new AlertDialog.Builder(mContext).setTitle("手机号登录").setMessage(mTip).setView(number)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The typed number is trimmed of surrounding spaces but not checked here
                        // before sending.
                        LoginRequest request = new LoginRequest(number.getText().toString().trim());
                        HttpRequestSender.send(request, PhoneNumberDialog.this, request.getPostContent(), mContext);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mLoginListener.onCancel();
                    }
                }).show();
    }

    private void bind() {
        // Requires mContext to be an Activity, and passes mType through as the bind type.
        BindAccountDialog dialog = new BindAccountDialog((Activity) mContext, mType, null);
        if (mTip != null) {
            dialog.setTip(mTip);
        }
        dialog.setListener(new OnBindAccountListener() {
            @Override
            public void onSuccess(int bindType, String value) {
                mBindListener.onSuccess();
            }

            @Override
            public void onFailure(int bindType, String errMsg) {
                // Shows the failure text to the user before telling the listener.
                Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
                mBindListener.onFailed();
            }
        });
        dialog.show();
    }

    @Override
    public void onHttpRequestCompleted(final BaseResult result, int requestTypeId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The only request sent is a LoginRequest, so the result is cast to LoginResult on
                // both failure and success.
                if (!result.requestSuccess()) {
                    mLoginListener.onFailed((LoginResult) result);
                    return;
                }
                ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
                info.setAccountInfo(((LoginResult) result).mAccountInfo);
                info.setUserBussnessInfo(((LoginResult) result).mUserBussnessInfo);
                // A failed save is only logged; the account still stays in the in-memory config
                // and onSuccess is still called.
                try {
                    ConfigInfo.save(mContext, info);
                } catch (IOException e) {
                    LogUtil.log("q", "config not saved: " + e);
                }
                mLoginListener.onSuccess();
            }
        });
    }

    @Override
    public void onHttpRequestError(int errorCode, int requestTypeId, String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Null tells the listener that the server gave no answer, unlike a refused login,
                // which carries the LoginResult.
                mLoginListener.onFailed(null);
            }
        });
    }
}
