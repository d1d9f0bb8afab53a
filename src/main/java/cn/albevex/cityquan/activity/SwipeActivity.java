/*
 * Closes itself on a rightward horizontal swipe, keeps a loading dialog and an error helper for
 * subclasses, and tags each network request with this instance so all of them are cancelled in
 * onDestroy.
 */
package cn.albevex.cityquan.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import cn.albevex.cityquan.common.LoadingDialog;
import cn.albevex.cityquan.http.RequestManager;
import cn.albevex.cityquan.util.DoubleClickAction;
import cn.albevex.cityquan.util.ErrorMessageUtil;

import com.android.volley.Request;

public class SwipeActivity extends FragmentActivity implements DoubleClickAction {

    protected boolean swipeEnabled = true;

    /**
     * When false, only swipes starting in the left tenth of the window close the activity.
     */
    protected boolean swipeAnyWhere = true;

    protected LoadingDialog loadDialog;

    protected ErrorMessageUtil errorMessageUtil = new ErrorMessageUtil();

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

    /**
     * Class name plus hashCode gives each instance its own tag, so destroying one activity does
     * not cancel another's requests.
     */
    public String getRequestTag() {
        return getClass().getName() + "@" + hashCode();
    }

    public void addRequest(Request request) {
        RequestManager.getInstance(this).addRequest(request, getRequestTag());
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onDoubleClick() {
        scrollToTop();
    }

    /**
     * Empty hook reached on double click; subclasses override it.
     */
    public void scrollToTop() {
    }

    /**
     * Only the down and up points are compared. In a 1080 px wide window the finger must move
     * right more than 360 px, with vertical drift under half of that, e.g. 400 right and under 200
     * up or down. A width of 0 never finishes. A matching swipe is consumed and does not reach the
     * views.
     */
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
