/*
 * When the parent wheel moves, stores the forum at the new position as the activity's parentForum
 * and asks the activity to refresh its child forums.
 */
package cn.albevex.cityquan.activity;

import cn.albevex.cityquan.view.OnWheelChangedListener;
import cn.albevex.cityquan.view.WheelView;

class PostsAddCircleWheelListener implements OnWheelChangedListener {
    private final CirclePostsAddActivity activity;

    PostsAddCircleWheelListener(CirclePostsAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // newValue is used directly as an index into allForums, so the wheel's items must be in
        // that list's order.
        activity.parentForum = activity.allForums.get(newValue);
        activity.updateChildTypes();
    }
}
