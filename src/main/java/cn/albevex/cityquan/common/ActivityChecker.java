/*
 * Gatekeeping helpers: isInvalid sends the user to login when no session exists, and openBanner
 * routes a banner either to a post or to a web page.
 */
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

public class ActivityChecker {

    /**
     * Returns true when the caller must stop, after the login screen has already been started;
     * false means the user is logged in.
     */
    public static boolean isInvalid(Context context) {
        if (UserSession.getInstance(context).isLogin()) {
            return false;
        }
        Intent intent = new Intent(context, LoginActivity_.class);
        // Starting an activity from a context that is not an Activity needs the new-task flag, or
        // the platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    public static void openBanner(Context context, BannerBean bean) {
        // A tid takes priority over a link, and a banner with neither does nothing.
        if (!StringUtils.isEmpty(bean.getTid())) {
            PostDetailActivity.launch(context, bean.getTid(), bean.getSite(), null);
        } else if (!StringUtils.isEmpty(bean.getLink())) {
            WebViewActivity.start(context, bean.getLink(), bean.getTitle());
        }
    }
}
