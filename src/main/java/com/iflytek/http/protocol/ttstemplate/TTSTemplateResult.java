/*
 * Carries a paged list of TTS templates; the list starts null until something assigns it.
 */
package com.iflytek.http.protocol.ttstemplate;

import com.iflytek.http.protocol.BasePageResult;

import java.io.Serializable;
import java.util.List;

public class TTSTemplateResult extends BasePageResult implements Serializable {
	private static final long serialVersionUID = 1L;
	public List mTTSTemplateList;
}
