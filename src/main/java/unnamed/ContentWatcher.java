/*
 * After each edit of the SMS content box, removes every image span and has
 * StringUtils.formatTemplate format the whole text again. Only SpannableStringBuilder content is
 * handled; any other Editable is left as it is.
 */
package unnamed;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ImageSpan;

import com.renlarel.express.activity.fragment.FreeSendSmsFragment;

/**
 * 短信内容输入框：手输的 #编号# / #运单号# 也显示为图标，删去一部分的标记恢复为文字
 */
public class ContentWatcher implements TextWatcher {

	public ContentWatcher(FreeSendSmsFragment f) {
		fragment = f;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (!(s instanceof SpannableStringBuilder)) {
			return;
		}
		// Collected into an array first so spans can be removed while looping.
		ImageSpan[] spans = s.getSpans(0, s.length(), ImageSpan.class);
		for (ImageSpan span : spans) {
			s.removeSpan(span);
		}
		StringUtils.formatTemplate(FreeSendSmsFragment.getContentEdit(fragment).getContext(),
				(SpannableStringBuilder) s);
	}

	final FreeSendSmsFragment fragment;
}
