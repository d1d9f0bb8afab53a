package cn.albevex.cityquan.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.albevex.cityquan.activity.LoginActivity_;
import cn.albevex.cityquan.activity.PostDetailActivity;
import cn.albevex.cityquan.activity.WebViewActivity;
import cn.albevex.cityquan.bean.BannerBean;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.util.StringUtils;

/**
 * 需要登录的操作前的检查
 */
public class ActivityChecker {

    /**
     * 没有登录时打开登录页并返回 true，调用者随即放弃这次操作
     */
    public static boolean isInvalid(Context context) {
        if (UserSession.getInstance(context).isLogin()) {
            return false;
        }
        Intent intent = new Intent(context, LoginActivity_.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * 打开横幅：有 tid 时打开帖子，否则打开网页 link
     */
    public static void openBanner(Context context, BannerBean bean) {
        if (!StringUtils.isEmpty(bean.getTid())) {
            PostDetailActivity.launch(context, bean.getTid(), bean.getSite(), null);
        } else if (!StringUtils.isEmpty(bean.getLink())) {
            WebViewActivity.start(context, bean.getLink(), bean.getTitle());
        }
    }
}
