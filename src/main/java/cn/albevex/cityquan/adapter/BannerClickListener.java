/*
 * Handles a tap on one home banner: the click goes to the tracing agent first, then a
 * "home_banner" statistics event is recorded with the stored context, and finally the banner bean
 * is handed to ActivityChecker.openBanner to open its target.
 */
package cn.albevex.cityquan.adapter;

import android.content.Context;
import android.view.View;

import cn.albevex.cityquan.bean.BannerBean;
import cn.albevex.cityquan.common.ActivityChecker;
import cn.albevex.cityquan.util.StatisticsUtils;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class BannerClickListener implements View.OnClickListener {
    final BannerAdapter adapter;
    final Context context;
    final BannerBean bean;

    BannerClickListener(BannerAdapter adapter, Context context, BannerBean bean) {
        this.adapter = adapter;
        this.context = context;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
NBSEventTrace.onClickEvent(v);
        StatisticsUtils.recordEvent(context, "home_banner");
        ActivityChecker.openBanner(context, bean);
    }
}
