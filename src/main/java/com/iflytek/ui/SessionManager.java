/*
 * Holds one process-wide session: the app version, the app credentials and the current user's
 * ConfigInfo. It hands these to the login SDK by acting as its account provider and service
 * callback. init must run first with an application context, because getChannel and getDeviceId
 * read that context and init registers this object with LoginSdk. setConfig swaps in a new
 * ConfigInfo and sets the ready flag; until then the user-identity getters return null.
 */
package com.iflytek.ui;

import android.content.Context;

import com.iflytek.AppConstants;
import com.iflytek.bli.AppInfo;
import com.iflytek.bli.LoginSdk;
import com.iflytek.http.protocol.ConfigProtocol;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.utility.DeviceUtil;
import com.iflytek.utility.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Session管理器，存储当前用户配置
 */
public class SessionManager implements LoginSdk.AccountProvider, LoginSdk.ServiceCallback, ConfigProtocol.ConfigProtocolListener {

	/**
	 * Created lazily by getInstance; every caller shares this one object and the state below.
	 */
	private static SessionManager instance;
	/**
	 * Changed only by setConfig's lock argument or by setReady; a setConfig call with lock false
	 * clears readiness even though a config was stored.
	 */
	private boolean ready = false;
	private Context context;
	private String appVersion;
	private ConfigProtocol protocol;
	private ConfigInfo configInfo;
	private String appId;
	private String appKey;
	private boolean initDone = false;
	private boolean loggedOut = false;
	private int retryCount = 0;
	private List<Object> listeners = new ArrayList<Object>();


	private SessionManager() {
	}

	public static SessionManager getInstance() {
		if (instance == null) {
			instance = new SessionManager();
		}
		return instance;
	}


	/**
	 * Version and app ids are set before LoginSdk.init receives this object, so getAppVersion and
	 * getAppId already return values when the SDK gets it.
	 */
	public void init(Context applicationContext, boolean isTestMode) {
		this.context = applicationContext;
		setAppVersion(context);
		initAppIds(context);
		LoginSdk.getInstance().init(context, this, this, isTestMode);
	}


	/**
	 * 设置用户配置
	 *
	 * @param info
	 * @param lock
	 */
	public void setConfig(ConfigInfo info, boolean lock) {
		// info must be non-null, since the next line dereferences it and a null would throw
		// NullPointerException.
		configInfo = info;
		initProtocol(info.getBaseUrl(), info.getPublicUrl());
		ready = lock;
	}


	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public boolean isReady() {
		return ready;
	}


	/**
	 * 获取用户配置
	 */
	public ConfigInfo getConfigInfo() {
		// Never returns null: when nothing was set, an empty ConfigInfo is logged, created and
		// kept, so later getUid or getUserId calls read that empty object.
		if (configInfo == null) {
			LogUtil.log("devuser", "ConfigInfo出问题了");
			configInfo = new ConfigInfo();
		}
		return configInfo;
	}


	public ConfigProtocol getProtocol() {
		if (protocol == null) {
			protocol = new ConfigProtocol(this);
		}
		return protocol;
	}


	/**
	 * 初始化各协议
	 */
	private void initProtocol(String baseUrl, String pubUrl) {
		// Creates the protocol once, with this object as its listener; an existing protocol is
		// kept as is.
		if (protocol == null) {
			protocol = new ConfigProtocol(this);
		}
	}

	@Override
	public String getCaller() {
		// Null when no config is stored or the stored user is not logged in.
		return configInfo != null && configInfo.isLogin() ? configInfo
				.getCaller() : null;
	}

	@Override
	public String getAppVersion() {
		return appVersion;
	}

	@Override
	public String getUid() {
		return configInfo != null ? configInfo.getUid() : null;
	}

	@Override
	public String getAppId() {
		return appId;
	}

	@Override
	public String getUserId() {
		return configInfo != null ? configInfo.getUserId() : null;
	}

	/**
	 * 获取当前使用的登录SDK版本
	 */
	@Override
	public String getSdkVersion() {
		return "4.0.0";
	}



	/**
	 * 设置当前APP版本
	 *
	 * @param context
	 */
	private void setAppVersion(Context context) {
		// The version is a fixed string; the context parameter is not read.
		appVersion = "2.3.25";
	}

	private void initAppIds(Context ctx) {
		appId = AppConstants.APP_ID;
		appKey = AppConstants.APP_KEY;
	}

	@Override
	public String getChannel() {
		// Uses the context stored by init, so before init this passes null.
		return AppInfo.getChannel(context);
	}

	@Override
	public String getDeviceId() {
		return DeviceUtil.getDeviceId(context);
	}
}
