/*
 * Handles the forum-list response for the post composer by writing straight into the activity's
 * shared fields. onSuccess refills allForums. When upFid and fid are preset, it moves the matching
 * forum and child to the front of their lists. It then picks a default parentForum and binds
 * typeWheel to allForums, calling updateChildTypes only once parentForum is set. onFinish shows
 * okButton again and hides progressBar.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;
import android.view.View;

import cn.albevex.cityquan.bean.PostForumsBean;
import cn.albevex.cityquan.bean.PostForumsItemBean;
import cn.albevex.cityquan.http.CityUpdateCallback;
import cn.albevex.cityquan.http.Result;
import cn.albevex.cityquan.util.StringUtils;
import cn.albevex.cityquan.view.adapter.WheelAdapter;

import java.util.List;

class PostsAddForumsCallback extends CityUpdateCallback<PostForumsBean> {
    private final CirclePostsAddActivity activity;

    PostsAddForumsCallback(CirclePostsAddActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String method, PostForumsBean result) {
        super.onSuccess(method, result);
        // The list is cleared before the result is checked, so an empty result leaves allForums
        // empty instead of holding the previous load.
        activity.allForums.clear();
        if (result != null && StringUtils.isNotEmpty(result.getList())) {
            List<PostForumsItemBean> list = result.getList();
            if (list != null) {
                activity.allForums.addAll(list);

                // The reordering runs only when both upFid and fid are non-empty. upFid is
                // compared with each forum's getFup, and fid is compared case-insensitively with
                // each child's getFid.
                if (!StringUtils.isEmpty(activity.upFid) && !StringUtils.isEmpty(activity.fid)) {
                    boolean isFind = false;
                    // isFind ends the outer scan after the first match and break ends the inner
                    // one, so at most one forum and one child are moved.
                    for (int i = 0; i < activity.allForums.size() && !isFind; i++) {
                        PostForumsItemBean forumsItem = activity.allForums.get(i);
                        if (activity.upFid.equals(forumsItem.getFup())) {
                            List<PostForumsItemBean> childForums = forumsItem.getForums();
                            if (childForums != null) {
                                for (int j = 0; j < childForums.size(); j++) {
                                    PostForumsItemBean childForum = childForums.get(j);
                                    if (activity.fid.equalsIgnoreCase(childForum.getFid())) {
                                        isFind = true;
                                        // Remove-then-insert moves the match to index 0. For
                                        // example, allForums [A,B,C,D] with a match at D becomes
                                        // [D,A,B,C], and the matched child leads D's forums the
                                        // same way. Changing the lists inside the loops is
                                        // harmless because both loops stop right after.
                                        activity.allForums.remove(i);
                                        activity.allForums.add(0, forumsItem);
                                        childForums.remove(j);
                                        childForums.add(0, childForum);
                                        activity.parentForum = forumsItem;
                                        break;
                                    }

                                }
                            }
                        }
                    }
                }

                // Without a preset match the first forum becomes parentForum. It is assigned only
                // when still null, so a parentForum already set on the activity is kept.
                if (activity.parentForum == null && activity.allForums.size() > 0) {
                    activity.parentForum = activity.allForums.get(0);
                }

                // The adapter receives allForums in its final order, after the reordering above.
                activity.typeWheel.setAdapter(new WheelAdapter<PostForumsItemBean>(activity, activity.allForums, activity.itemWidth));
                // Guards updateChildTypes, which would otherwise run with no parentForum.
                if (activity.parentForum != null) {
                    activity.updateChildTypes();
                }

            }
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Brings the ok button back and hides the spinner once the request has finished.
        activity.okButton.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onFailure(int errorCode, String errorMsg) {
        super.onFailure(errorCode, errorMsg);
    }

    @Override
    protected void onError(String method, Result.ErrorMsg errorMsg) {
        super.onError(method, errorMsg);
    }
}
