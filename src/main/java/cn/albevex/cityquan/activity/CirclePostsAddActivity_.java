/*
 * Subclass that supplies CirclePostsAddActivity with its intent extras, views and click listeners.
 * Extras are copied in init_ before the base onCreate, so initManagers and loadDraft later see
 * fid, fup, site and circleName. After the base onCreate the layout is set, which fires
 * onViewChanged. That method looks up the views, attaches the back, circle title, photo and
 * publish listeners where those views exist, and finally calls initViews.
 */
package cn.albevex.cityquan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.view.ResizeRelativeLayout;
import cn.albevex.cityquan.view.editText.PostsEditText;

import com.rockerhieu.emojicon.view.FaceRelativeLayout;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CirclePostsAddActivity_
    extends CirclePostsAddActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewHelper_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(this.viewHelper_);
        // Runs before super.onCreate: it registers this activity on the notifier just made current
        // and copies the extras into fields.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The previous notifier is restored before the layout is set; viewHelper_ still notifies
        // this instance directly.
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Setting the layout triggers onViewChanged through viewHelper_, so initViews runs inside
        // this call.
        setContentView(R.layout.activity_circle_posts_add);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewHelper_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper_.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK versions below 5 the first back press, with no repeat, is routed to
        // onBackPressed; the event is still passed on to super afterwards.
        if (((SdkVersionHelper.getSdkInt()<5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0))) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup that finds nothing leaves its field null, and the listener blocks below skip
        // views that are absent.
        bottomView = hasViews.findViewById(R.id.ll_bottom);
        titleView = ((TextView) hasViews.findViewById(R.id.tv_circle_title));
        contentEdit = ((PostsEditText) hasViews.findViewById(R.id.content));
        resizeLayout = ((ResizeRelativeLayout) hasViews.findViewById(R.id.rl_content));
        faceLayout = ((FaceRelativeLayout) hasViews.findViewById(R.id.face_layout));
        photoButton = ((ImageView) hasViews.findViewById(R.id.photo));
        titleEdit = ((EditText) hasViews.findViewById(R.id.title));
        faceButton = ((ImageView) hasViews.findViewById(R.id.face));
        circleArrow = ((ImageView) hasViews.findViewById(R.id.iv_more_circle));
        {
            View view = hasViews.findViewById(R.id.back);
            if (view!= null) {
                view.setOnClickListener(new CirclePostsAddBackClick(this));
            }
        }
        {
            if (titleView!= null) {
                titleView.setOnClickListener(new CirclePostsAddCircleClick(this));
            }
        }
        {
            if (photoButton!= null) {
                photoButton.setOnClickListener(new CirclePostsAddPhotoClick(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.publish);
            if (view!= null) {
                view.setOnClickListener(new CirclePostsAddPublishClick(this));
            }
        }
        // Called last so that every view field is assigned before initViews uses it.
        initViews();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // Only keys that are present are copied. For example, launch passes only site, so fid,
            // fup and circleName stay null and no circle is preselected.
            if (extras_.containsKey("fup")) {
                this.upFid = extras_.getString("fup");
            }
            if (extras_.containsKey("site")) {
                this.site = extras_.getString("site");
            }
            if (extras_.containsKey("circleName")) {
                this.circleName = extras_.getString("circleName");
            }
            if (extras_.containsKey("fid")) {
                this.fid = extras_.getString("fid");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // The extras are read again so the fields follow the new intent; views already set up are
        // not refreshed here.
        super.setIntent(newIntent);
        injectExtras_();
    }

}
