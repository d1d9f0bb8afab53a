/*
 * Handles the result of submitting a new topic from CirclePostsAddActivity. On success it calls
 * onDiscardBefore, records a success event and passes the result to onTopicAdded. Both onError and
 * onFailure record the same failure event. onFinish dismisses the activity's loadingDialog.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;

import cn.albevex.cityquan.bean.AddTopicBean;
import cn.albevex.cityquan.http.CityUpdateCallback;
import cn.albevex.cityquan.http.Result;
import cn.albevex.cityquan.util.StatisticsUtils;

class PostsAddTopicCallback extends CityUpdateCallback<AddTopicBean> {
    private final CirclePostsAddActivity activity;

    PostsAddTopicCallback(CirclePostsAddActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String method, AddTopicBean result) {
        super.onSuccess(method, result);
        // onDiscardBefore runs first, ahead of the success event and onTopicAdded.
        activity.onDiscardBefore();
        StatisticsUtils.recordEvent(activity, "yangq_quanzi_ft_success");
        activity.onTopicAdded(result);
    }

    @Override
    protected void onError(String method, Result.ErrorMsg errorMsg) {
        super.onError(method, errorMsg);
        // Uses the same event name as onFailure, so the statistics count both kinds of failure as
        // one.
        StatisticsUtils.recordEvent(activity, "yangq_quanzi_ft_fail");
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.loadingDialog.dismiss();
    }

    @Override
    protected void onFailure(int errorCode, String errorMsg) {
        super.onFailure(errorCode, errorMsg);
        StatisticsUtils.recordEvent(activity, "yangq_quanzi_ft_fail");
    }
}
