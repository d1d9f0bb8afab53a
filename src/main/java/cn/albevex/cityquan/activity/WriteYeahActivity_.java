/*
 * Concrete form of WriteYeahActivity that binds its view fields and listeners once the content
 * view is set. onCreate installs its own OnViewChangedNotifier while init_ runs, so
 * registerOnViewChangedListener attaches this activity to it, then restores the previous notifier.
 * It sets the layout after super.onCreate, once selectedImages is filled. Each setContentView
 * overload notifies its listeners, which leads to onViewChanged; that method looks up the views,
 * attaches listeners only to views that were found, and then calls setupViews.
 */
package cn.albevex.cityquan.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.view.CustomGridView;
import cn.albevex.cityquan.view.FlowRadioGroup;
import cn.albevex.cityquan.view.ResizeRelativeLayout;

import com.rockerhieu.emojicon.view.FaceRelativeLayout;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WriteYeahActivity_ extends WriteYeahActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier makes the registration in init_ go to this instance's notifier; it
        // is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Comes after super.onCreate, so the restored or passed images are in place before
        // onViewChanged calls setupViews.
        setContentView(R.layout.activity_publish_talk);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5, a first back key press calls onBackPressed here; the key is still
        // passed to super.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        contentEdit = ((EditText) hasViews.findViewById(R.id.talk_content_et));
        face = ((ImageView) hasViews.findViewById(R.id.face));
        faceLayout = ((FaceRelativeLayout) hasViews.findViewById(R.id.face_layout));
        bottomButtons = hasViews.findViewById(R.id.bottom_buttons_group);
        tv_title = ((TextView) hasViews.findViewById(R.id.tv_title));
        tv_right = ((TextView) hasViews.findViewById(R.id.tv_right));
        tags = ((FlowRadioGroup) hasViews.findViewById(R.id.tags));
        picLayout = hasViews.findViewById(R.id.talk_pic_visible_layout);
        count_tv = ((TextView) hasViews.findViewById(R.id.count_tv));
        iv_back = hasViews.findViewById(R.id.iv_back);
        rootLayout = ((ResizeRelativeLayout) hasViews.findViewById(R.id.root_group));
        tv_locate = ((TextView) hasViews.findViewById(R.id.tv_locate));
        ll_locate = hasViews.findViewById(R.id.ll_locate);
        addPicGridView = ((CustomGridView) hasViews.findViewById(R.id.addPicGridView));
        if (tv_right!= null) {
            tv_right.setOnClickListener(new PublishClickListener(this));
        }
        if (iv_back!= null) {
            iv_back.setOnClickListener(new BackClickListener(this));
        }
        if (ll_locate!= null) {
            ll_locate.setOnClickListener(new LocateClickListener(this));
        }
        {
            // The content field is looked up again as a TextView so the text watcher can be
            // attached.
            TextView textView = ((TextView) hasViews.findViewById(R.id.talk_content_et));
            if (textView!= null) {
                textView.addTextChangedListener(new ContentTextWatcher(this));
            }
        }
        // Runs last because setupViews uses the fields assigned above.
        setupViews();
    }

}
