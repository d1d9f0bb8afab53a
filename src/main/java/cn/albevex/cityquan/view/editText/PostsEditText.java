/*
 * Post editor in which each picture is stored in the text as an [img]path[/img] marker covered by
 * an ImageSpan that draws a scaled thumbnail. insertImage and setContent create the spans, and
 * sortedSpans orders them by position so that indexes follow reading order. onSizeChanged reloads
 * the spans when the width changes, because thumbnail size depends on the width. getContent
 * rewrites the markers for upload, swapping local paths for uploaded URLs and optionally changing
 * the tag to [attachimg]; buildImageList reads those attachment markers back.
 */
package cn.albevex.cityquan.view.editText;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import cn.albevex.cityquan.util.qiniu.UploadPicBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PostsEditText extends EditText {

	static final String IMG_START = "[img]";
	static final String IMG_END = "[/img]";
	static final String ATTACH_START = "[attachimg]";
	static final String ATTACH_END = "[/attachimg]";
	/**
	 * The reluctant (.+?) stops at the first closing tag, so two adjacent markers match separately
	 * instead of as one run from the first opening tag to the last closing tag.
	 */
	private static final Pattern IMG_PATTERN = Pattern.compile("\\[img\\](.+?)\\[/img\\]");
	private static final Pattern ATTACH_PATTERN = Pattern.compile("\\[attachimg\\](.+?)\\[/attachimg\\]");

	public PostsEditText(Context context) {
		super(context);
	}

	public PostsEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void insertImage(String path, boolean newLine) {
		Editable text = getText();
		// getSelectionStart is -1 when there is no cursor; clamping to 0 inserts at the beginning
		// in that case.
		int start = Math.max(getSelectionStart(), 0);
		String marker = IMG_START + path + IMG_END;
		SpannableStringBuilder builder = new SpannableStringBuilder();
		// With newLine, a break is added before the marker only when the cursor is mid-line, so
		// inserting at offset 0 or right after '\n' doesn't leave an empty line.
		if (newLine && start > 0 && text.charAt(start - 1) != '\n') {
			builder.append('\n');
		}
		int markerStart = builder.length();
		builder.append(marker);
		// The span covers exactly the marker characters, not the newlines around it. The path is
		// kept as the span source so getImageList and refreshImage can recover it.
		builder.setSpan(new ImageSpan(loadDrawable(path), path), markerStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (newLine) {
			builder.append('\n');
		}
		text.insert(start, builder);
		// Moves the cursor past the whole inserted block, including the trailing newline when one
		// was added.
		setSelection(start + builder.length());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Only width matters because loadDrawable caps image width at the view's inner width;
		// height-only changes leave the spans alone.
		if (w != oldw) {
			for (int i = 0; i < sortedSpans().length; i++) {
				refreshImage(i);
			}
		}
	}

	public List<String> getImageList() {
		List<String> list = new ArrayList<String>();
		for (ImageSpan span : sortedSpans()) {
			list.add(span.getSource());
		}
		return list;
	}

	/**
	 * index counts spans in text order, as getImageList returns them; out-of-range indexes are
	 * ignored. The span is replaced over the same start and end, so the marker text is untouched
	 * and only the drawable is reloaded.
	 */
	public void refreshImage(int index) {
		ImageSpan[] spans = sortedSpans();
		if (index < 0 || index >= spans.length) {
			return;
		}
		Editable text = getText();
		int start = text.getSpanStart(spans[index]);
		int end = text.getSpanEnd(spans[index]);
		text.removeSpan(spans[index]);
		text.setSpan(new ImageSpan(loadDrawable(spans[index].getSource()), spans[index].getSource()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	public String getContent() {
		return getText().toString();
	}

	/**
	 * Example: for "a[img]/sd/p.jpg[/img]" with an uploaded bean whose path is "/SD/P.JPG" (case
	 * ignored), the marker becomes [attachimg]url[/attachimg] when qiniu is true, or
	 * [img]url[/img] otherwise. A path with no matching bean keeps the local path.
	 */
	public String getContent(boolean qiniu, List<UploadPicBean> uploaded) {
		Matcher matcher = IMG_PATTERN.matcher(getContent());
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			String url = matcher.group(1);
			if (uploaded != null) {
				for (UploadPicBean bean : uploaded) {
					if (url.equalsIgnoreCase(bean.getPath())) {
						url = bean.getUrl();
						break;
					}
				}
			}
			String marker = qiniu ? ATTACH_START + url + ATTACH_END : IMG_START + url + IMG_END;
			// quoteReplacement stops a '$' or '\' in a URL from being read as a group reference by
			// appendReplacement.
			matcher.appendReplacement(sb, Matcher.quoteReplacement(marker));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}

	/**
	 * Reads only [attachimg] markers, the form getContent produces when qiniu is true; plain [img]
	 * markers are not returned. A null message gives an empty list.
	 */
	public List<String> buildImageList(String message) {
		List<String> list = new ArrayList<String>();
		if (message == null) {
			return list;
		}
		Matcher matcher = ATTACH_PATTERN.matcher(message);
		while (matcher.find()) {
			list.add(matcher.group(1));
		}
		return list;
	}

	/**
	 * Rebuilds a span for every [img] marker so saved content shows thumbnails again. A null
	 * content is treated as empty, and the cursor goes to the end.
	 */
	public void setContent(String content) {
		SpannableStringBuilder builder = new SpannableStringBuilder(content == null ? "" : content);
		Matcher matcher = IMG_PATTERN.matcher(builder);
		while (matcher.find()) {
			builder.setSpan(new ImageSpan(loadDrawable(matcher.group(1)), matcher.group(1)), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		setText(builder);
		setSelection(builder.length());
	}

	/**
	 * getSpans returns spans in no guaranteed order, so they are sorted by start offset to make
	 * index i the i-th picture in the text.
	 */
	private ImageSpan[] sortedSpans() {
		final Spannable text = getText();
		ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
		Arrays.sort(spans, new Comparator<ImageSpan>() {
			@Override
			public int compare(ImageSpan a, ImageSpan b) {
				return text.getSpanStart(a) - text.getSpanStart(b);
			}
		});
		return spans;
	}

	private Drawable loadDrawable(String path) {
		// Target width is the larger of the view's inner width and half the screen width, so
		// images still get a usable size before layout, when the view width is 0.
		int maxWidth = Math.max(getWidth() - getPaddingLeft() - getPaddingRight(), getResources().getDisplayMetrics().widthPixels / 2);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// The first decode reads only dimensions, and inSampleSize is then the integer ratio.
		// Example: a 3000px wide photo with maxWidth 700 gives 4, so the photo decodes at 750px
		// before the bounds shrink it to 700.
		options.inSampleSize = Math.max(1, options.outWidth / maxWidth);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		Drawable drawable;
		if (bitmap != null && bitmap.getWidth() > 0) {
			drawable = new BitmapDrawable(getResources(), bitmap);
			int width = Math.min(bitmap.getWidth(), maxWidth);
			// The bounds keep the aspect ratio: a 750x1000 bitmap with maxWidth 700 is drawn at
			// 700x933.
			drawable.setBounds(0, 0, width, bitmap.getHeight() * width / bitmap.getWidth());
		} else {
			// An unreadable file gives a light-gray square half the target width, so the marker
			// still shows as a placeholder.
			drawable = new ColorDrawable(Color.LTGRAY);
			drawable.setBounds(0, 0, maxWidth / 2, maxWidth / 2);
		}
		return drawable;
	}
}
