package cn.albevex.cityquan.activity;

import android.widget.PopupWindow;

import cn.albevex.cityquan.R;

class PostsAddPopupDismissListener implements PopupWindow.OnDismissListener {
    private final CirclePostsAddActivity activity;

    PostsAddPopupDismissListener(CirclePostsAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // Turns the arrow back down whenever the popup closes, however it was dismissed.
        activity.circleArrow.setBackgroundResource(R.mipmap.icon_pop_arrow_down);
    }
}
