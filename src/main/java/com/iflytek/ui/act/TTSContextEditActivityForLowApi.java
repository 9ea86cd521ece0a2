/*
 * Edits the text of a text-to-speech sample chosen from a list of samples passed in through the
 * intent extra "key_sample", and returns the edited list to the caller. onCreate reads the samples
 * and an optional background URL and takes the length cap from app config. It then wires the
 * listeners, starts the background image load through the shared image cache, and fills the editor
 * with the first sample's text or a default string. Each text change refreshes the counter.
 * Picking another sample stores the current input in the previous one. Completing moves a copy of
 * the selected sample, holding the new text, to index 0 and returns the list with RESULT_OK.
 */
package com.iflytek.ui.act;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.control.HorizontalListView;
import com.iflytek.control.dialog.ConfirmDialog;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.ttstemplate.TTSSample;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.helper.ImageUrlHelper;
import com.iflytek.utility.IdGenerator;
import com.iflytek.utility.InputLengthFilter;
import com.iflytek.utility.PicUrlChecker;
import com.iflytek.utility.ScreenSize;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.TextLengthUtils;

import edu.mit.mobile.android.imagecache.ImageCache;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 文案编辑页
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TTSContextEditActivityForLowApi extends AnimationActivity implements TextWatcher, View.OnClickListener,
		OnSampleSelectedListener, ImageCache.OnImageLoadListener {
	private ImageView backBtn;
	private View clearBtn;
	private View completeBtn;
	private TextView counterTV;
	private TextView pasteTV;

	private EditText editText;

	private HorizontalListView titleList;
	private TTSSampleAdapter sampleAdapter;

	/**
	 * Raw list of TTSSample; onCreate passes this same reference to TTSSampleAdapter, and onClick
	 * replaces it only when it is null or empty.
	 */
	private ArrayList samples;

	private int selectedIndex = 0; // 当前选中的标签
	private String defaultText;// 标签默认内容

	/**
	 * Replaced in onCreate by the configured mTTsMaxLen when config is present; the counter and
	 * the input filter both use it.
	 */
	private int maxLength = 300;// 试听上限
	
	//背景
	private String bgUrl;
	/**
	 * App-wide cache; this activity registers as its load listener in onCreate and unregisters in
	 * onDestroy.
	 */
	private edu.mit.mobile.android.imagecache.ImageCache imageCache;
	private View sampleTitleLayout;
	
	/**
	 * Counts as unchanged only when the first sample is still selected and the text equals
	 * defaultText ignoring case, so a case-only edit exits without asking.
	 */
	private void exitEdit() {
		// 如果数据没有变更，则直接退出
		if (defaultText.equalsIgnoreCase(editText.getText().toString()) && selectedIndex == 0) {
			finish();
			return;
		}

		ConfirmDialog confirmDialog = new ConfirmDialog(this, "确认放弃编辑文案", null, false);
		confirmDialog.setOnConfirmListener(new ExitConfirmListener(this));
		confirmDialog.show();

	}
	private void updateCounter(String text) {
		int len;
		if (StringUtils.isEmpty(text)) {
			len = 0;
		} else {
			// Only characters matching [^\x00-\xff] are counted, e.g. "ab中文" gives 2, so text made
			// only of ASCII letters counts as 0.
			len = TextLengthUtils.countMatches(text, "[^\\x00-\\xff]");
		}
		// The clear button follows the same count, so it stays disabled while only ASCII text is
		// typed.
		if(len==0){
			clearBtn.setEnabled(false);
		}else{
			clearBtn.setEnabled(true);
		}
		
		String lenStr = String.valueOf(len);

		String lenFormatStr = String.format("%1$s/%2$s", lenStr, maxLength);

		SpannableString wordText = new SpannableString(lenFormatStr);
		// For "12/300" the red span covers "12" (0 to lenStr.length()) and the translucent white
		// span covers "/300".
		wordText.setSpan(new ForegroundColorSpan(Color.parseColor("#c11717")), 0, lenStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		wordText.setSpan(new ForegroundColorSpan(Color.parseColor("#66ffffff")), lenStr.length(),
				lenFormatStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		counterTV.setText(wordText);
	}
	@Override
	public final void onSampleSelected(int index, TTSSample sample) {
		// Re-selecting the current tab does nothing, so the editor keeps unsaved input.
		if (selectedIndex != index) {
			// 保存之前的输入数据
			String user_input = editText.getText().toString();
			// Empty input is not saved back, so clearing the box and switching keeps that sample's
			// previous text.
			if (!StringUtils.isEmpty(user_input)) {
				((TTSSample)samples.get(selectedIndex)).text = user_input;
			}
			sampleAdapter.setSelected(index);
			sampleAdapter.notifyDataSetChanged();

			// 替换标签
			editText.setText("");
			if (sample.text != null) {
				editText.append(sample.text);
			}

			selectedIndex = index;
		}

	}
	@Override
	public void afterTextChanged(Editable s) {
		if (s == null) {
			updateCounter("");
			clearBtn.setEnabled(false);
		} else {
			updateCounter(s.toString());
		}

	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}
	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			exitEdit();
		} else if (v == clearBtn) {
			editText.setText("");
		} else if (v == completeBtn) {
			String text = editText.getText().toString();
			if (StringUtils.isEmpty(text)) {
				toast("还没有要大牌代言的话");
			} else {
				// 选中的标签移到列表首位
				
				//设置选中数据写入
				TTSSample currentSample= null;
				// With no samples, a blank TTSSample supplies the fields, so only the typed text
				// is carried.
				if (samples!=null && samples.size()>0) {
					currentSample = (TTSSample) samples.get(selectedIndex);
				}else{
					currentSample = new TTSSample();
				}
				// The copy keeps the selected sample's fields and takes the edited text.
				TTSSample sample = new TTSSample();
				sample.id = currentSample.id;
				
				sample.backaudio = currentSample.backaudio;
				sample.isdef = currentSample.isdef;
				sample.name = currentSample.name;
				sample.defaultText = currentSample.defaultText;
				
				sample.sampleaudio = currentSample.sampleaudio;
				
				sample.text = text;
				
				if (samples==null || samples.isEmpty()) {
					samples = new ArrayList();
					samples.add(sample);
				}else{
					// E.g. [A,B,C] with selectedIndex 2 becomes [C',A,B], where C' is the edited
					// copy.
					samples.remove(selectedIndex);// 删除指定位置元素
					samples.add(0, sample);
				}
				//写入信息返回
				
				Intent localIntent = new Intent();
				// The whole list is returned as a Serializable extra under the same key it arrived
				// with.
				localIntent.putExtra("key_sample", samples);
				setResult(RESULT_OK, localIntent);
				finish();
			}
		} else if(v==pasteTV){
			
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		if (intent == null) {
			finish();
		}
		try {
			// If reading the extras throws, samples and bgUrl stay null and the page falls back to
			// the no-sample layout.
			samples = (ArrayList) intent.getSerializableExtra("key_sample");
			bgUrl = intent.getStringExtra("key_bg_url");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		QueryConfigsResult queryConfigs = MyApplication.getInstance().getQueryConfigs();
		if(queryConfigs!=null){
			maxLength = queryConfigs.mTTsMaxLen;// 单位是汉字
		}
		
		imageCache = MyApplication.getInstance().getImageCache();
		// Registered before the load starts, so a load that finishes later reaches onImageLoaded.
		imageCache.registerOnImageLoadListener(this);
		getWindow().setBackgroundDrawableResource(R.drawable.default_anchor_bg);
		setContentView(R.layout.tts_context_edit);
		
		backBtn = (ImageView) findViewById(R.id.back_btn);
		clearBtn = findViewById(R.id.clear);
		completeBtn = findViewById(R.id.complete);
		counterTV = (TextView) findViewById(R.id.text_counter);
		pasteTV = (TextView) findViewById(R.id.paste);
		editText = (EditText) findViewById(R.id.edittext);
		titleList = (HorizontalListView) findViewById(R.id.title_lv);
		sampleTitleLayout = findViewById(R.id.sample_title_layout);
		
		backBtn.setOnClickListener(this);
		clearBtn.setOnClickListener(this);
		completeBtn.setOnClickListener(this);
		pasteTV.setVisibility(View.GONE);

		sampleAdapter = new TTSSampleAdapter(this, samples, this);
		titleList.setAdapter(sampleAdapter);

		// The filter gets the same maxLength shown in the counter and an empty overflow message.
		InputLengthFilter overLengthFilter = new InputLengthFilter(this);
		overLengthFilter.setOverflowMessage("");
		overLengthFilter.setMaxLength(maxLength);
		overLengthFilter.apply();
		
		
		editText.setFilters(new InputFilter[] {overLengthFilter});
		editText.addTextChangedListener(this);
		
		// 背景图加载状态记在返回按钮的tag上，-1 表示未加载成功
		final String backgroundUrl = bgUrl;
		// Tag adapter_item_position holds the wanted state 1; tag adapter_item_image_position
		// records 1 once the background is applied and -1 otherwise.
		backBtn.setTag(R.id.adapter_item_position, 1);
		
		Integer tagId = (Integer)backBtn.getTag(R.id.adapter_item_image_position);
		if(tagId==null || tagId!= 1){
			if(PicUrlChecker.isPicUrl(backgroundUrl)){
				Integer loadId = (Integer)backBtn.getTag(R.id.ic__load_id);
				String urlWithRes = ImageUrlHelper.buildUrl((Context)TTSContextEditActivityForLowApi.this,backgroundUrl);
				// Cancels an earlier request still tracked on the button before a new id replaces
				// it.
				if(loadId!=null){
					imageCache.cancel(loadId);
				}
				Uri imageUri = Uri.parse(urlWithRes);
				
				loadId = IdGenerator.getInstance().nextId();
				
				// onImageLoaded matches results against this id, so only the latest request can
				// change the background.
				backBtn.setTag(R.id.ic__load_id,loadId);
				backBtn.setTag(R.id.ic__uri,imageUri);
				ScreenSize screenSize = MyApplication.getInstance().getScreenSize();
				Drawable drawAb = null;
				try {
					// Width is used for both bounds. A cached image returns at once; null means
					// the drawable, if it loads, comes later through onImageLoaded.
					drawAb = imageCache.loadImage(loadId, imageUri, screenSize.width,screenSize.width);
				} catch (IOException e) {
					backBtn.setTag(R.id.adapter_item_image_position, -1);
					e.printStackTrace();
				}
				if(drawAb!=null){
					getWindow().setBackgroundDrawable(drawAb);
					backBtn.setTag(R.id.adapter_item_image_position, 1);
				}else{
					backBtn.setTag(R.id.adapter_item_image_position, -1);
				}
			
			}else{
				backBtn.setTag(R.id.adapter_item_image_position, -1);
			}
		
		}
		
		
		
		if (samples == null || samples.isEmpty()) {
			sampleTitleLayout.setVisibility(View.GONE);
			defaultText = getString(R.string.default_tts_sample);
		} else {
			// defaultText is the baseline exitEdit compares against: the first sample's text, or
			// the default string when that text is empty.
			if (samples != null && samples.size() > 0) {
				TTSSample sample = (TTSSample) samples.get(0);
				if (StringUtils.isEmpty(sample.text)) {
					defaultText = getString(R.string.default_tts_sample);
				} else {
					defaultText = sample.text;
				}
			}
		}
		// Appending rather than setting places the cursor at the end and triggers the first
		// counter update.
		editText.append(defaultText);

	}
	@Override
	public void onImageLoaded(int loadId, Uri uri, Drawable drawable) {
		try{
			Integer photoLoadId = (Integer)backBtn.getTag(R.id.ic__load_id);
			// Only the result of the latest request is applied; results of cancelled or older ids
			// are ignored.
			if(loadId == photoLoadId){
				int pos = (Integer)backBtn.getTag(R.id.adapter_item_position);
				Integer imageReadyPotion = (Integer)backBtn.getTag(R.id.adapter_item_image_position);
	
				// Applies the drawable only if the background has not already been set, then marks
				// it as set.
				if(imageReadyPotion==null || imageReadyPotion!= pos){
					getWindow().setBackgroundDrawable(drawable);
					backBtn.setTag(R.id.adapter_item_image_position, pos);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	protected void onDestroy() {
		imageCache.unregisterOnImageLoadListener(this);
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// The back key goes through the same change check as the back button and is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			exitEdit();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
