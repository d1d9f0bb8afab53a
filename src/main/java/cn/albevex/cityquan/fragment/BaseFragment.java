package cn.albevex.cityquan.fragment;

import android.support.v4.app.Fragment;

import cn.albevex.cityquan.http.RequestManager;
import cn.albevex.cityquan.util.ErroeMessageUtil;

/**
 * Fragment 基类：请求标记（离开时取消），空数据提示，回到顶部
 */
public class BaseFragment extends Fragment {

    protected ErroeMessageUtil viewHelper = new ErroeMessageUtil();

    public String getRequestTag() {
        return getClass().getName() + "@" + hashCode();
    }

    /**
     * 回到列表顶部，由有列表的页面实现
     */
    public void scrollToTop() {
    }

    @Override
    public void onDestroy() {
        if (getActivity() != null) {
            RequestManager.getInstance(getActivity()).cancelAll(getRequestTag());
        }
        super.onDestroy();
    }
}
