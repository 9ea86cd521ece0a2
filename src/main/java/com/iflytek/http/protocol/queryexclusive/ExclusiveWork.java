/*
 * A serializable value object for one featured work: its id, type, name, cover image URL and
 * description, all strings. The fields are package-private, so code in this package can read them
 * directly as well as through the getters and setters.
 */
package com.iflytek.http.protocol.queryexclusive;

import java.io.Serializable;

/**
 * 特色作品
 */
public class ExclusiveWork implements Serializable {

	/**
	 * A fixed serial version id keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -4974259293476267231L;
	String excWorkId;		//作品ID
	String excWorkType;		//作品类型
	String excWorkName;		//作品名字
	String excWorkImgUrl;	//作品封面
	String excWorkDesc;		//作品描述

	/**
	 * Leaves every field null until the setters fill them.
	 */
	public ExclusiveWork() {

	}

	/**
	 * Stores each argument as given, with no checks, so null values are kept.
	 */
	public ExclusiveWork(String excWorkId, String excWorkType,
			String excWorkName, String excWorkImgUrl, String excWorkDesc) {
		super();
		this.excWorkId = excWorkId;
		this.excWorkType = excWorkType;
		this.excWorkName = excWorkName;
		this.excWorkImgUrl = excWorkImgUrl;
		this.excWorkDesc = excWorkDesc;
	}

	public String getExcWorkDesc() {
		return excWorkDesc;
	}

	public String getExcWorkId() {
		return excWorkId;
	}

	public String getExcWorkImgUrl() {
		return excWorkImgUrl;
	}

	public String getExcWorkName() {
		return excWorkName;
	}

	public String getExcWorkType() {
		return excWorkType;
	}

	public void setExcWorkDesc(String excWorkDesc) {
		this.excWorkDesc = excWorkDesc;
	}

	public void setExcWorkId(String excWorkId) {
		this.excWorkId = excWorkId;
	}

	public void setExcWorkImgUrl(String excWorkImgUrl) {
		this.excWorkImgUrl = excWorkImgUrl;
	}

	public void setExcWorkName(String excWorkName) {
		this.excWorkName = excWorkName;
	}

	public void setExcWorkType(String excWorkType) {
		this.excWorkType = excWorkType;
	}

}
