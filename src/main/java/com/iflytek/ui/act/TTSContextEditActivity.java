/*
 * Lets the user edit the text of a text-to-speech sample chosen from a horizontal list passed in
 * the intent, and returns the edited list as the result. onCreate reads the samples, a background
 * URL and a length limit from the app config. It wires the buttons, an input-length filter and a
 * clipboard listener, loads the window background through the shared image cache, and fills the
 * editor with the first sample's text or a default string. Switching samples saves the current
 * text into the previously selected one; Complete moves a copy of the selected sample with the new
 * text to the front of the list. A counter shows the length against the limit, and leaving with
 * changes asks for confirmation.
 */
package com.iflytek.ui.act;

import android.annotation.TargetApi;
import android.content.ClipDescription;
import android.content.ClipboardManager;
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
import android.widget.Toast;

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

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TTSContextEditActivity extends AnimationActivity implements
		ClipboardManager.OnPrimaryClipChangedListener, TextWatcher, View.OnClickListener,
		SampleSelectListener, ImageCache.OnImageLoadListener {

	/**
	 * Raw list of TTSSample items from the "key_sample" extra; it may be null, and the adapter and
	 * sampleIndex both refer to it.
	 */
	private ArrayList samples;

	private ImageView backButton;

	private View clearButton;

	private View completeButton;

	private EditText editText;

	private TextView pasteButton;

	/**
	 * Window background image URL from the "key_bg_url" extra.
	 */
	private String bgUrl;

	private HorizontalListView titleList;

	private TTSSampleAdapter sampleAdapter;

	/**
	 * Position in samples of the sample being edited; it starts at the first entry.
	 */
	private int sampleIndex = 0;

	private TextView counterText;

	/**
	 * 默认输入文字，用于比对是否修改过用户输入
	 */
	private String defaultText;
	/**
	 * 默认最大输入长度
	 */
	private int maxLength = 300;

	private ImageCache imageLoader;

	private View sampleTitleLayout;
	/**
	 * 获取剪切板内容
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private String getClipboardText() {
		// Tries the plain text, intent, HTML and URI-list mime types in turn, stopping at the
		// first non-empty text. Each type only gates a read of the first clip item's text. The
		// result is null when there is no primary clip.
		String clipText = null;
		ClipboardManager clipboardManager = (ClipboardManager) this
				.getSystemService(CLIPBOARD_SERVICE);
		if (clipboardManager.hasPrimaryClip()) {
			if (clipboardManager.getPrimaryClipDescription().hasMimeType(
					ClipDescription.MIMETYPE_TEXT_PLAIN)) {
				java.lang.CharSequence cs = clipboardManager.getPrimaryClip()
						.getItemAt(0).getText();
				if (null != cs) {
					clipText = cs.toString();
				}
			}
			if (StringUtils.isEmpty(clipText)) {
				if (clipboardManager.getPrimaryClipDescription().hasMimeType(
						ClipDescription.MIMETYPE_TEXT_INTENT)) {
					java.lang.CharSequence cs = clipboardManager
							.getPrimaryClip().getItemAt(0).getText();
					if (null != cs) {
						clipText = cs.toString();
					}
				}
			}

			if (StringUtils.isEmpty(clipText)) {
				if (clipboardManager.getPrimaryClipDescription().hasMimeType(
						ClipDescription.MIMETYPE_TEXT_HTML)) {
					java.lang.CharSequence cs = clipboardManager
							.getPrimaryClip().getItemAt(0).getText();
					if (null != cs) {
						clipText = cs.toString();
					}
				}
			}

			if (StringUtils.isEmpty(clipText)) {
				if (clipboardManager.getPrimaryClipDescription().hasMimeType(
						ClipDescription.MIMETYPE_TEXT_URILIST)) {
					java.lang.CharSequence cs = clipboardManager
							.getPrimaryClip().getItemAt(0).getText();
					if (null != cs) {
						clipText = cs.toString();
					}
				}
			}
		}
		return clipText;
	}

	/**
	 * 更新输入长度显示信息
	 */
	private void updateCounter(String inputText) {
		int length = 0;
		if (StringUtils.isEmpty(inputText)) {
			length = 0;
		} else {
			// Length comes from TextLengthUtils with a pattern for characters outside 0x00-0xff;
			// empty input counts as 0.
			length = TextLengthUtils.getLength(inputText, "[^\\x00-\\xff]");
		}

		// The count is drawn in red, or in translucent white with the clear button disabled when
		// it is 0; "/max" is always translucent white. For "12/300", characters 0-2 are red and
		// 2-6 are white.
		int crimsonRed = Color.parseColor("#c11717");
		if (length == 0) {
			clearButton.setEnabled(false);
			crimsonRed = Color.parseColor("#66ffffff");
		} else {
			clearButton.setEnabled(true);
		}
		String len = String.valueOf(length);
		String counter = String.format("%1$s/%2$s", len,
				String.valueOf(maxLength));
		SpannableString ss = new SpannableString(counter);
		ss.setSpan(new ForegroundColorSpan(crimsonRed), 0, len.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#66ffffff")),
				len.length(), counter.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		counterText.setText(ss);
	}

	private void confirmExit() {
		String currentText = editText.getText().toString();
		// Leaves directly only when the text matches defaultText (ignoring case) and the first
		// sample is still selected; otherwise the confirm dialog's listener handles the exit.
		if (defaultText.equalsIgnoreCase(currentText) && sampleIndex == 0) {
			finish();
		} else {
			ConfirmDialog ad = new ConfirmDialog(TTSContextEditActivity.this, "确认放弃编辑文案", null, false);
			ad.setConfirmListener(new ConfirmExitListener(TTSContextEditActivity.this));
			ad.show();
		}
	}

	@Override
	public final void onSampleSelected(int index, TTSSample sample) {
		// Re-selecting the current sample does nothing. Text is saved into the old sample only
		// when non-empty, so clearing it and then switching keeps the sample's previous text.
		if (sampleIndex != index) {
			String currentText = editText.getText().toString();
			if (!StringUtils.isEmpty(currentText)) {
				TTSSample s = (TTSSample) samples.get(sampleIndex);
				s.text = currentText;
			}
			sampleAdapter.setSelectedIndex(index);
			sampleAdapter.notifyDataSetChanged();
			editText.setText("");
			if (sample.text != null) {
				editText.append(sample.text);
			}
			sampleIndex = index;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// A null editable counts as empty text.
		if (s == null) {
			updateCounter("");
			clearButton.setEnabled(false);
		} else {
			updateCounter(s.toString());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			confirmExit();
		} else if (v == clearButton) {
			editText.setText("");
		} else if (v == completeButton) {
			String currentText = editText.getText().toString();
			// Empty text only shows a toast and keeps the screen open.
			if (StringUtils.isEmpty(currentText)) {
				toast("还没有要大牌代言的话");
			} else {
				TTSSample newSample = null;
				TTSSample adoptSample = null;
				if (samples != null && samples.size() > 0) {
					adoptSample = (TTSSample) samples.get(sampleIndex);
				} else {
					adoptSample = new TTSSample();
				}
				// The selected sample is copied with the new text and moved to the front; for
				// example, [A, B, C] with index 2 becomes [C', A, B]. With no samples, the result
				// is a one-item list built from a blank sample.
				newSample = new TTSSample();
				newSample.id = adoptSample.id;
				newSample.backaudio = adoptSample.backaudio;
				newSample.isdef = adoptSample.isdef;
				newSample.name = adoptSample.name;
				newSample.defaultText = adoptSample.defaultText;
				newSample.sampleaudio = adoptSample.sampleaudio;
				newSample.text = currentText;
				if (samples != null && !samples.isEmpty()) {
					samples.remove(sampleIndex);
					samples.add(0, newSample);
				} else {
					samples = new ArrayList<TTSSample>();
					samples.add(newSample);
				}
				Intent data = new Intent();
				data.putExtra("key_sample", samples);
				setResult(RESULT_OK, data);
				finish();
			}
		} else if (v == pasteButton) {
			// The clip is inserted at the cursor. When the editor is empty or the cursor is at the
			// end, it is appended with no length check here.
			int cursorIndex = editText.getSelectionStart();
			Editable editable = editText.getEditableText();
			String clipText = getClipboardText();
			if (!StringUtils.isEmpty(clipText)) {
				if (editable == null) {
					editText.append(clipText);
				} else {
					String leftText = editable.toString();
					if (StringUtils.isEmpty(leftText)) {
						editText.append(clipText);
					} else {
						if (cursorIndex == leftText.length()) {
							editText.setText("");
							editText.append(leftText + clipText);
						} else {
							boolean textYes = false;
							String preContent = leftText
									.substring(0, cursorIndex);
							String latterContent = leftText.substring(
									cursorIndex, leftText.length());
							String inputStr = preContent + clipText
									+ latterContent;

							// Middle insertion is measured with the single-argument
							// TextLengthUtils.getLength against maxLength.
							int size = StringUtils.isEmpty(inputStr) ? 0
									: TextLengthUtils.getLength(inputStr);
							if (size > maxLength) {
								// 逐字截短粘贴内容，直到总长度不超过限制或粘贴内容为空
								while (!textYes && clipText.length() > 0) {
									clipText = clipText.substring(0,
											clipText.length() - 1);
									inputStr = preContent + clipText
											+ latterContent;
									if (TextLengthUtils.getLength(inputStr) <= maxLength) {
										textYes = true;
									}
								}
								if (textYes) {
									editText.setText("");
									editText.append(inputStr);
								} else {
									Toast.makeText(this,
											R.string.max_input_tip,
											Toast.LENGTH_SHORT).show();
								}
							} else {
								editText.setText(inputStr);
								// Puts the cursor after the pasted text: "abc|def" pasted with
								// "XY" becomes "abcXYdef" with the cursor at 5.
								editText.setSelection(inputStr.length()
										- latterContent.length());
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent == null) {
			finish();
		}
		try {
			samples = (ArrayList) intent
					.getSerializableExtra("key_sample");
			bgUrl = intent.getStringExtra("key_bg_url");
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		// maxLength keeps its default of 300 unless the app config supplies mTTsMaxLen; the
		// counter and the input filter both use it.
		QueryConfigsResult result = MyApplication.getInstance()
				.getQueryConfigs();
		if (result != null) {
			maxLength = result.mTTsMaxLen;
		}
		imageLoader = MyApplication.getInstance().getImageCache();
		// Registered here and unregistered in onDestroy, so onImageLoaded only fires while the
		// screen exists.
		imageLoader.registerOnImageLoadListener(this);
		getWindow().setBackgroundDrawableResource(R.drawable.default_anchor_bg);
		setContentView(R.layout.tts_context_edit);
		backButton = (ImageView) findViewById(R.id.back_btn);
		clearButton = findViewById(R.id.clear);
		completeButton = findViewById(R.id.complete);
		counterText = (TextView) findViewById(R.id.text_counter);
		pasteButton = (TextView) findViewById(R.id.paste);
		editText = (EditText) findViewById(R.id.edittext);
		titleList = (HorizontalListView) findViewById(R.id.title_lv);
		sampleTitleLayout = findViewById(R.id.sample_title_layout);
		backButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		completeButton.setOnClickListener(this);
		// The clipboard API needs API 11, so the paste button is hidden below that. Otherwise it
		// is enabled from the current clipboard and kept up to date by the clip-changed listener.
		if (Build.VERSION.SDK_INT < 11) {
			pasteButton.setVisibility(View.GONE);
		} else {
			if (StringUtils.isEmpty(getClipboardText())) {
				pasteButton.setEnabled(false);
			} else {
				pasteButton.setEnabled(true);
				pasteButton.setTextColor(getResources()
						.getColorStateList(R.color.tts_edit_btn_textcolor));
			}
			pasteButton.setOnClickListener(this);
			ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			clipboardManager.addPrimaryClipChangedListener(this);
		}
		sampleAdapter = new TTSSampleAdapter(this, samples,
				TTSContextEditActivity.this);
		titleList.setAdapter(sampleAdapter);

		// Typing is capped by the same maxLength through an InputLengthFilter with an empty tip
		// text.
		InputLengthFilter inputLengthFilter = new InputLengthFilter(this);
		inputLengthFilter.setTipText("");
		inputLengthFilter.setMaxLength(maxLength);
		inputLengthFilter.init();
		editText.setFilters(new InputFilter[] { inputLengthFilter });

		editText.addTextChangedListener(this);

		String tmpBgUrl = bgUrl;

		// backButton's tags hold the background-load state: adapter_item_position is fixed at 1,
		// adapter_item_image_position is 1 once shown or -1 on failure, and ic__load_id holds the
		// current request id.
		backButton.setTag(R.id.adapter_item_position, 1);
		Integer existPos = (Integer) backButton.getTag(R.id.adapter_item_image_position);
		if (existPos == null || existPos.intValue() != 1) {
			if (PicUrlChecker.isValidUrl(tmpBgUrl)) {
				Integer loadId = (Integer) backButton.getTag(R.id.ic__load_id);
				tmpBgUrl = ImageUrlHelper.getImageUrl(this, tmpBgUrl);
				if (loadId != null) {
					imageLoader.cancel(loadId.intValue());
				}
				Uri uri = Uri.parse(tmpBgUrl);

				loadId = IdGenerator.getInstance().nextId();
				backButton.setTag(R.id.ic__load_id, loadId);
				backButton.setTag(R.id.ic__uri, uri);
				ScreenSize screenSize = MyApplication.getInstance().getScreenSize(this);
				Drawable d = null;
				try {
					// The screen width is passed for both requested dimensions.
					d = imageLoader.loadImage(loadId.intValue(),
							uri, screenSize.width, screenSize.width);
				} catch (IOException e) {
					backButton.setTag(R.id.adapter_item_image_position, -1);
					e.printStackTrace();
				}
				if (d != null) {
					getWindow().setBackgroundDrawable(d);
					backButton.setTag(R.id.adapter_item_image_position, 1);
				} else {
					// With no drawable returned yet, the -1 tag differs from position 1, so
					// onImageLoaded can still apply the image when it arrives.
					backButton.setTag(R.id.adapter_item_image_position, -1);
				}
			} else {
				backButton.setTag(R.id.adapter_item_image_position, -1);
			}
		}

		// With no samples, or when the first sample has empty text, the default string is used and
		// the title strip is hidden. A single unnamed sample also hides the strip but keeps its
		// text.
		if (samples != null && !samples.isEmpty()) {
			if (samples == null || samples.size() <= 0) {
			} else {
				TTSSample sample = (TTSSample) samples.get(0);
				if (StringUtils.isEmpty(sample.text)) {
					defaultText = getString(R.string.default_tts_sample);
					sampleTitleLayout.setVisibility(View.GONE);
				} else {
					if (samples.size() == 1 && StringUtils.isEmpty(sample.name)) {
						sampleTitleLayout.setVisibility(View.GONE);
					}
					defaultText = sample.text;
				}
			}
		} else {
			sampleTitleLayout.setVisibility(View.GONE);
			defaultText = getString(R.string.default_tts_sample);
		}
		// Appending fires afterTextChanged, which draws the first counter value.
		editText.append(defaultText);
	}

	@Override
	protected void onDestroy() {
		// Removal matches the API-level check used when the listener was added.
		if (Build.VERSION.SDK_INT >= 11) {
			ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			clipboardManager.removePrimaryClipChangedListener(this);
		}
		imageLoader.unregisterOnImageLoadListener(this);
		super.onDestroy();
	}

	@Override
	public void onImageLoaded(int idx, Uri imageUri, Drawable image) {
		try {
			// Only the most recent load id is applied; a missing tag throws, and the exception is
			// caught and printed.
			int ldId = ((Integer) backButton.getTag(R.id.ic__load_id)).intValue();
			if (idx == ldId) {
				int pos = ((Integer) backButton.getTag(R.id.adapter_item_position)).intValue();
				Integer existPos = (Integer) backButton.getTag(R.id.adapter_item_image_position);
				if (existPos == null || existPos.intValue() != pos) {
					getWindow().setBackgroundDrawable(image);
					backButton.setTag(R.id.adapter_item_image_position, pos);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and routed through confirmExit, so unsaved edits prompt before the
		// screen closes.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPrimaryClipChanged() {
		// Paste stays enabled only while the clipboard holds readable text.
		if (StringUtils.isEmpty(getClipboardText())) {
			pasteButton.setEnabled(false);
		} else {
			pasteButton.setEnabled(true);
			pasteButton.setTextColor(getResources().getColorStateList(
					R.color.tts_edit_btn_textcolor));
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
