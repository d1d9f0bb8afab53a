package cn.albevex.cityquan.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import cn.albevex.cityquan.common.LoadingDialog;
import cn.albevex.cityquan.http.RequestManager;
import cn.albevex.cityquan.util.DebouncedClickAction;
import cn.albevex.cityquan.util.ErroeMessageUtil;

import com.android.volley.Request;

/**
 * 页面基类：右滑关闭，加载对话框，空数据提示，按页面标记发出和取消请求，双击标题栏回到顶部。
 */
public class SwipeActivity extends FragmentActivity implements DebouncedClickAction {

    /**
     * 是否可以右滑关闭
     */
    protected boolean swipeEnabled = true;
    /**
     * true 时任意位置右滑都可关闭，false 时只从左边缘开始
     */
    protected boolean swipeAnyWhere = true;

    protected LoadingDialog loadDialog;

    protected ErroeMessageUtil erroeMessageUtil = new ErroeMessageUtil();

    private float downX;
    private float downY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadDialog = new LoadingDialog(this);
    }

    @Override
    protected void onDestroy() {
        RequestManager.getInstance(this).cancelAll(getRequestTag());
        if (loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        super.onDestroy();
    }

    public String getRequestTag() {
        return getClass().getName() + "@" + hashCode();
    }

    /**
     * 以本页面的标记发出请求，页面销毁时一并取消
     */
    public void addRequest(Request request) {
        RequestManager.getInstance(this).addRequest(request, getRequestTag());
    }

    /**
     * 非泛型的 findViewById，使 _ 子类满足 HasViews
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onDebouncedClick() {
        scrollToTop();
    }

    /**
     * 双击标题栏时回到顶部，由有列表的页面实现
     */
    public void scrollToTop() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeEnabled) {
            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                float dy = Math.abs(ev.getY() - downY);
                int width = getWindow().getDecorView().getWidth();
                boolean fromEdge = swipeAnyWhere || downX < width / 10f;
                if (fromEdge && width > 0 && dx > width / 3f && dy < dx / 2) {
                    finish();
                    return true;
                }
                break;
            default:
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
