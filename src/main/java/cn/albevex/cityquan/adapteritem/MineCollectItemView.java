/*
 * Row in the user's collection list. It shows either a post or another kind of item, decided by
 * whether authorid is set, and supports an edit mode with check buttons. Edit mode means
 * contentView is shifted right by editMargin, and the click, long-click and animation code all
 * read that left margin to tell the mode. The bound bean is kept as the view's tag and read back
 * by the click and check methods, so bindData must run before any click. Toggled checks are
 * reported to the MineCollectCallback.
 */
package cn.albevex.cityquan.adapteritem;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.activity.MineCollectActivity;
import cn.albevex.cityquan.activity.PostDetailActivity;
import cn.albevex.cityquan.activity.YeahDetailActivity;
import cn.albevex.cityquan.adapter.MineCollectAdapter;
import cn.albevex.cityquan.bean.MineCollectBean;
import cn.albevex.cityquan.http.RequestManager;
import cn.albevex.cityquan.http.view.HttpImageView;
import cn.albevex.cityquan.interfaces.AdapterItemView;
import cn.albevex.cityquan.util.StatisticsUtils;
import cn.albevex.cityquan.util.TimeUtils;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

@SuppressLint("ViewConstructor")
public class MineCollectItemView extends AdapterItemView implements View.OnClickListener, View.OnLongClickListener,
		MineCollectAdapter.EditableItem {

	/**
	 * Static, so every row shares it. It holds the check button's start margin as last measured by
	 * any row, and all rows shift by this amount in edit mode.
	 */
	static int editMargin;
	View contentView;
	View checkButton;
	private HttpImageView imageView;
	private TextView contentTextView;
	private HttpImageView avatarView;
	private TextView nameView;
	private TextView timeView;
	private Context context;
	private MineCollectActivity.MineCollectCallback checkListener;
	private OnLongClickListener longClickListener;

	public MineCollectItemView(Context context, MineCollectActivity.MineCollectCallback listener) {
		super(context);
		this.context = context;
		checkListener = listener;
		inflate(context, R.layout.listitem_mine_collect, this);
		contentView = findViewById(R.id.content_view);
		checkButton = findViewById(R.id.btn_check);
		imageView = (HttpImageView) findViewById(R.id.iv_image);
		contentTextView = (TextView) findViewById(R.id.tv_content);
		avatarView = (HttpImageView) findViewById(R.id.iv_tou);
		nameView = (TextView) findViewById(R.id.tv_name);
		timeView = (TextView) findViewById(R.id.tv_time);
		// View.post on a view that is not yet attached waits until it is attached, so the margin
		// is read from real layout params rather than during construction.
		checkButton.post(new Runnable() {
			@Override
			public void run() {
				editMargin = ((FrameLayout.LayoutParams) checkButton.getLayoutParams()).getMarginStart();
				editMargin = editMargin == 0 ? ((FrameLayout.LayoutParams) checkButton.getLayoutParams())
						.getMarginStart() : editMargin;
			}

		});
	}

	/**
	 * The listener set here is consulted only outside edit mode; see onLongClick.
	 */
	public void setItemLongClickListener(OnLongClickListener listener) {
		longClickListener = listener;
	}

	@Override
	public void bindData(Object data) {
		// data must be a MineCollectBean. Storing it as the tag lets the click handlers act on the
		// bean this recycled row currently shows.
		MineCollectBean bean = (MineCollectBean) data;
		setTag(bean);
		// A non-null authorid marks a post, which uses pic, avatar, subject, author and dateline.
		// Otherwise the first attachment, user_avatar, title, username and create_time are used.
		boolean isPost = bean.authorid != null;
		String thumbUrl = null;
		String avatarUrl = null;
		if (isPost) {
			thumbUrl = bean.pic;
			avatarUrl = bean.avatar;
			contentTextView.setText(bean.subject);
			nameView.setText(bean.author);
			timeView.setText(TimeUtils.formatTime(bean.dateline));
		} else {
			// Only the first attachment becomes the thumbnail. With none, thumbUrl stays null and
			// the image view is hidden.
			if (bean.attach != null && bean.attach.size() > 0) {
				thumbUrl = bean.attach.get(0).getAttachment();
			}
			avatarUrl = bean.user_avatar;
			contentTextView.setText(bean.title);
			nameView.setText(bean.username);
			timeView.setText(TimeUtils.formatTime(bean.create_time));
		}

		// The button mirrors the bean's stored flag, so a check survives row recycling.
		checkButton.setSelected(bean.checked);
		imageView.setVisibility(thumbUrl == null ? View.GONE : View.VISIBLE);
		if (thumbUrl != null) {
			imageView.setImageUrl(thumbUrl, RequestManager.getInstance(context).getImageLoader());
		}
		// A null url shows the default picture, so a recycled row drops the last avatar.
		avatarView.setImageUrl(avatarUrl, RequestManager.getInstance(context).getImageLoader());
		// The row and checkButton share onClick, which tells them apart by the view passed in.
		setOnClickListener(this);
		setOnLongClickListener(this);
		checkButton.setOnClickListener(this);
	}

	@Override
	public boolean onLongClick(View v) {
		// In edit mode, where leftMargin is above 0, a long click returns false without calling
		// the listener. Otherwise the listener's own return value is used.
		return (longClickListener != null && ((FrameLayout.LayoutParams) contentView.getLayoutParams()).leftMargin <= 0)
				&& longClickListener.onLongClick(v);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// A tap on checkButton, or anywhere on the row in edit mode, toggles the check. Outside
		// edit mode a row tap records an event and opens the matching detail screen.
		if (v.equals(checkButton)
				|| ((FrameLayout.LayoutParams) contentView.getLayoutParams()).leftMargin > 0) {
			toggleChecked();
		} else {
			MineCollectBean bean = (MineCollectBean) getTag();
			boolean isPost = bean.authorid != null;

			if (isPost) {
				StatisticsUtils.recordEvent(context, "me_sc_tz_item");
				// A post opens PostDetailActivity with tid and site. The other item type opens
				// YeahDetailActivity with tid only.
				PostDetailActivity.launch(context, bean.tid, bean.getSite(), null);
			} else {
				StatisticsUtils.recordEvent(context, "me_sc_yy_item");
				YeahDetailActivity.launch(bean.tid, context);
			}
		}
	}

	/**
	 * Flips the bean's flag and the button state together, then passes the new value to
	 * checkListener.
	 */
	private void toggleChecked() {
		MineCollectBean bean = (MineCollectBean) getTag();
		bean.checked = !bean.checked;
		checkButton.setSelected(bean.checked);
		if (checkListener != null) {
			checkListener.onCheckedChanged(bean.checked);
		}
	}

	/**
	 * Switches with no animation. leftMargin becomes editMargin or 0 and rightMargin its negative,
	 * so contentView slides sideways without changing width. For example, an editMargin of 48
	 * gives left 48 and right -48.
	 */
	public void setEditing(boolean editing) {
		FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
		contentParams.leftMargin = editing ? editMargin : 0;
		contentParams.rightMargin = -contentParams.leftMargin;
		contentView.setLayoutParams(contentParams);
	}

	@Override
	public void setCheckedAnimated(boolean checked) {
		final FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
		final int fromMargin = contentParams.leftMargin;
		final int toMargin = checked ? editMargin : 0;
		// Skipped when already at the target margin, so a repeated call starts no animation.
		if (fromMargin != toMargin) {
			ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator anim) {
					float fraction = anim.getAnimatedFraction();
					// move is the share of the total distance covered so far. For example, going
					// from 0 to 48 at fraction 0.5 gives move -24, so leftMargin is 24. At
					// fraction 1, leftMargin lands exactly on toMargin.
					int move = (int) (fraction * (fromMargin - toMargin));
					contentParams.leftMargin = fromMargin - move;
					contentParams.rightMargin = -contentParams.leftMargin;
					contentView.setLayoutParams(contentParams);
				}
			});
			animator.setDuration(200);
			animator.setInterpolator(new DecelerateInterpolator());
			animator.start();
		}
		// The check is cleared at once, not when the animation ends.
		if (!checked) {
			clearChecked();
		}
	}

	/**
	 * Unlike toggleChecked, this does not notify checkListener.
	 */
	private void clearChecked() {
		MineCollectBean bean = (MineCollectBean) getTag();
		bean.checked = false;
		checkButton.setSelected(false);
	}

}
