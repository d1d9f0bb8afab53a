/*
 * Opens the post list of the tapped post's forum: the click goes to the tracing agent, a
 * "home_laiyuanquanzi" statistics event is recorded with the adapter's context, and then
 * CirclePostsListActivity starts with the post's fid and null as its last argument.
 */
package cn.albevex.cityquan.adapter;

import android.view.View;

import cn.albevex.cityquan.activity.CirclePostsListActivity;
import cn.albevex.cityquan.bean.HomePageBean;
import cn.albevex.cityquan.util.StatisticsUtils;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class HomePageClickListener implements View.OnClickListener {
    final HomePageAdapter adapter;
    final HomePageBean bean;

    HomePageClickListener(HomePageAdapter adapter, HomePageBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
NBSEventTrace.onClickEvent(v);
        StatisticsUtils.recordEvent(adapter.context, "home_laiyuanquanzi");
        CirclePostsListActivity.start(adapter.context, bean.getFid(), null);
    }
}
