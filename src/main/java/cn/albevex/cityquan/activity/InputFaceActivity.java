/*
 * Base activity that shows an emoji panel in place of the soft keyboard for one or more text
 * inputs. Subclasses call initFaceInput once their views exist. The face button then toggles the
 * panel through onFaceClick, and InputFaceResizeListener hides the panel when the keyboard shrinks
 * the root layout. onFaceStateChanged is the empty hook subclasses override.
 */
package cn.albevex.cityquan.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.albevex.cityquan.util.DisplayUtil;
import cn.albevex.cityquan.view.ResizeRelativeLayout;

import com.rockerhieu.emojicon.view.FaceRelativeLayout;

public class InputFaceActivity extends SwipeActivity {

	FaceRelativeLayout inputFaceLayout;
	ImageView inputFaceButton;
	EditText[] inputViews;

	protected void initFaceInput(ResizeRelativeLayout rootLayout, FaceRelativeLayout faceLayout, ImageView faceButton, EditText... inputs) {
		inputFaceLayout = faceLayout;
		inputFaceButton = faceButton;
		inputViews = inputs;
		faceButton.setOnClickListener(new InputFaceClickListener(this));
		rootLayout.setOnResizeListener(new InputFaceResizeListener(this));
		setFaceLayoutVisible(false);
	}

	protected void onFaceClick() {
		setFaceLayoutVisible(inputFaceLayout.getVisibility() != View.VISIBLE);
	}

	protected void setFaceLayoutVisible(boolean visible) {
		if (visible) {
			DisplayUtil.hideSoftInput(this);
			// When the panel opens and none of the inputs has focus, the last input receives focus
			// so emoji have a target.
			boolean focused = false;
			for (EditText input : inputViews) {
				focused |= input.hasFocus();
			}
			if (!focused) {
				inputViews[inputViews.length - 1].requestFocus();
			}
		}
		inputFaceLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		inputFaceButton.setSelected(visible);
		onFaceStateChanged(visible);
	}

	protected void onFaceStateChanged(boolean faceState) {
	}
}
