/*
 * When run, it clicks the activity's title view from code, so that view's click handler fires as
 * if the user had tapped it.
 */
package cn.albevex.cityquan.activity;

class PostsAddDelayedClickRunnable implements Runnable {
    private final CirclePostsAddActivity activity;

    PostsAddDelayedClickRunnable(CirclePostsAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.titleView.performClick();
    }
}
