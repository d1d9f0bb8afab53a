/*
 * When the child wheel moves, records the child forum at the new position as the activity's
 * selectedChild.
 */
package cn.albevex.cityquan.activity;

import cn.albevex.cityquan.view.OnWheelChangedListener;
import cn.albevex.cityquan.view.WheelView;

class PostsAddForumWheelListener implements OnWheelChangedListener {
    private final CirclePostsAddActivity activity;

    PostsAddForumWheelListener(CirclePostsAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // newValue indexes childForums directly, so that list must hold the wheel's items in the
        // same order.
        activity.selectedChild = activity.childForums.get(newValue);
    }
}
