/*
 * Wires the EditinfoActivity screen. In onCreate a private OnViewChangedNotifier is made current
 * while the parent's onCreate runs, so this object registers as its listener. The previous
 * notifier is then restored before the layout is set. Each setContentView call notifies that
 * listener: onViewChanged looks up the rows and text views by ID into the parent's fields,
 * attaches click handlers that call the parent's pick, goBack and signOut methods, and finishes
 * with refreshInfo. The name row gets no handler here; onResume sets or clears it.
 */
package cn.albevex.cityquan.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.http.view.HttpImageView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditinfoActivity_ extends EditinfoActivity implements HasViews, OnViewChangedListener {
	private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registration in bindHelper goes to whichever notifier is current, so this one is swapped
		// in before it and the old one put back after, keeping the listener off any outer
		// notifier.
		OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
		bindHelper(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousViewHelper);
		// The layout is set after super.onCreate, so the view fields and refreshInfo's data exist
		// only from here on; onResume runs later and can rely on them.
		setContentView(R.layout.activity_editinfo);
	}

	private void bindHelper(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		this.viewHelper.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		this.viewHelper.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		this.viewHelper.notifyViewChanged(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On SDK levels below 5, a first back press (not a repeat) calls onBackPressed directly;
		// the event still goes on to the default handling.
		if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onViewChanged(HasViews finder) {
		// Views missing from the layout come back null; the null checks below skip the click
		// handler for those.
		this.birthRow = finder.findViewById(R.id.rl_birth);
		this.logoutView = (TextView) finder.findViewById(R.id.tv_logout);
		this.phoneView = (TextView) finder.findViewById(R.id.tv_phone);
		this.sexRow = finder.findViewById(R.id.rl_sex);
		this.nameRow = finder.findViewById(R.id.rl_name);
		this.avatarView = (HttpImageView) finder.findViewById(R.id.iv_tou);
		this.nameArrow = (ImageView) finder.findViewById(R.id.iv_name_arrow);
		this.phoneRow = finder.findViewById(R.id.rl_phone);
		this.keyRow = finder.findViewById(R.id.rl_key);
		this.sexView = (TextView) finder.findViewById(R.id.tv_sex);
		this.titleView = (TextView) finder.findViewById(R.id.tv_title);
		this.nameView = (TextView) finder.findViewById(R.id.tv_name);
		this.avatarRow = finder.findViewById(R.id.rl_tou);
		this.backView = (ImageView) finder.findViewById(R.id.iv_back);
		this.locateView = (TextView) finder.findViewById(R.id.tv_locate);
		this.birthView = (TextView) finder.findViewById(R.id.tv_birth);
		this.locateRow = finder.findViewById(R.id.rl_locate);
		if (this.sexRow != null) {
			this.sexRow.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					EditinfoActivity_.this.pickSex();
				}
			});
		}
		if (this.locateRow != null) {
			this.locateRow.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					EditinfoActivity_.this.pickArea();
				}
			});
		}
		if (this.logoutView != null) {
			this.logoutView.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					EditinfoActivity_.this.signOut();
				}
			});
		}
		if (this.backView != null) {
			this.backView.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					EditinfoActivity_.this.goBack();
				}
			});
		}
		if (this.birthRow != null) {
			this.birthRow.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					EditinfoActivity_.this.pickBirthday();
				}
			});
		}
		if (this.avatarRow != null) {
			this.avatarRow.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					EditinfoActivity_.this.pickAvatar();
				}
			});
		}
		if (this.keyRow != null) {
			this.keyRow.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					EditinfoActivity_.this.pickPassword();
				}
			});
		}
		if (this.phoneRow != null) {
			this.phoneRow.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					EditinfoActivity_.this.pickPhone();
				}
			});
		}
		// refreshInfo runs after every content change, once the fields above are assigned.
		refreshInfo();
	}
}
