package cn.albevex.cityquan.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 正文输入：记下当前文字，输入后更新剩余字数并截去超出的部分。
 */
class ContentTextWatcher implements TextWatcher {

	private final WriteYeahActivity activity;

	ContentTextWatcher(WriteYeahActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		activity.onTextChanging(s, start, count, after);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.rememberText(s, start, before, count);
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.updateCountText(s);
	}
}
