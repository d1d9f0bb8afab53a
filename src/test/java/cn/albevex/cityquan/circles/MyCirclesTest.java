package cn.albevex.cityquan.circles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.TestSupport;
import cn.albevex.cityquan.activity.CircleAllActivity_;
import cn.albevex.cityquan.activity.CirclePostsListActivity;
import cn.albevex.cityquan.activity.LoginActivity_;
import cn.albevex.cityquan.activity.MainActivity;
import cn.albevex.cityquan.activity.SearchActivity;
import cn.albevex.cityquan.bean.CircleBean;
import cn.albevex.cityquan.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The launcher and its "my circles" page: lists from the server, join, quit, login tip, the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MyCirclesTest {

    private ApiServer server;
    private MainActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        server = TestSupport.start();
    }

    private void open(int rows) {
        activity = Robolectric.setupActivity(MainActivity.class);
        list = (ListView) activity.findViewById(R.id.lv_circle_list);
        TestSupport.waitFor(() -> inner().getCount() == rows);
    }

    private ListAdapter inner() {
        return ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private CircleBean circle(int row) {
        return (CircleBean) inner().getItem(row);
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherShowsJoinedAndRecommendedCircles() {
        TestSupport.login("1001");
        open(4);
        assertEquals("美食", circle(0).getCity_name());
        assertEquals("租房", circle(1).getCity_name());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_login_tip).getVisibility());
    }

    @Test
    public void joinMovesACircleToJoinedAndQuitMovesItBack() {
        TestSupport.login("1001");
        open(4);
        inner().getView(1, null, list).findViewById(R.id.iv_add_circle).performClick();
        TestSupport.waitFor(() -> "租房".equals(circle(1).getCity_name()) && server.circles.isJoined("1001", "102")
                && inner().getItemViewType(1) == 0);

        list.getOnItemLongClickListener().onItemLongClick(list, null, 1 + list.getHeaderViewsCount(), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitFor(() -> !server.circles.isJoined("1001", "102") && inner().getItemViewType(1) == 1);
        assertEquals("美食", circle(0).getCity_name());
    }

    @Test
    public void loggedOutTipOpensLogin() {
        open(4);
        View tip = activity.findViewById(R.id.rl_login_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        tip.performClick();
        assertEquals(LoginActivity_.class.getName(), next().getComponent().getClassName());
        // joining needs the login too
        inner().getView(0, null, list).findViewById(R.id.iv_add_circle).performClick();
        assertEquals(LoginActivity_.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void searchMoreCirclesAndACircleOpenTheirScreens() {
        TestSupport.login("1001");
        open(4);
        activity.findViewById(R.id.rl_search).performClick();
        assertEquals(SearchActivity.class.getName(), next().getComponent().getClassName());
        activity.findViewById(R.id.btnGetMoreCircle).performClick();
        assertEquals(CircleAllActivity_.class.getName(), next().getComponent().getClassName());
        list.performItemClick(null, 2 + list.getHeaderViewsCount(), 0);
        Intent intent = next();
        assertEquals(CirclePostsListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("201", intent.getStringExtra("fid"));
        assertEquals("2", intent.getStringExtra("fup"));
    }

    @Test
    public void failedLoadShowsRetryThatReloads() {
        TestSupport.login("1001");
        System.setProperty("http.proxyPort", "1");
        activity = Robolectric.setupActivity(MainActivity.class);
        View retry = activity.findViewById(R.id.view_nodata);
        TestSupport.waitFor(() -> retry.getVisibility() == View.VISIBLE);
        TestSupport.start();
        TestSupport.login("1001");
        retry.performClick();
        list = (ListView) activity.findViewById(R.id.lv_circle_list);
        TestSupport.waitFor(() -> inner().getCount() == 4);
        assertTrue(retry.getVisibility() != View.VISIBLE);
    }

}
