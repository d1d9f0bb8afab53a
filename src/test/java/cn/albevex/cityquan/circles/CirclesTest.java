/*
 * Robolectric tests for the circle lists on the main screen and the all-circles screen: joining
 * and quitting, the login tip, logout and login as seen on return, tabs, and retry after a failed
 * load. The list has header views, so rows are read through the wrapped adapter, while click
 * positions add getHeaderViewsCount. open() and build() wait until the wrapped adapter has the
 * expected row count; build() also returns the controller paused, so a test can resume it after
 * acting elsewhere.
 */
package cn.albevex.cityquan.circles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.TestSupport;
import cn.albevex.cityquan.activity.CircleAllActivity_;
import cn.albevex.cityquan.activity.CirclePostsListActivity;
import cn.albevex.cityquan.activity.EditinfoActivity_;
import cn.albevex.cityquan.activity.LoginActivity_;
import cn.albevex.cityquan.activity.MainActivity;
import cn.albevex.cityquan.activity.SearchActivity;
import cn.albevex.cityquan.bean.CircleBean;
import cn.albevex.cityquan.bean.CircleTabBean;
import cn.albevex.cityquan.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CirclesTest {

    private ApiServer server;
    private Activity activity;
    private ListView list;

    @Before
    public void setUp() {
        server = TestSupport.start();
    }

    private void open(Class<? extends Activity> type, int rows) {
        activity = Robolectric.setupActivity(type);
        list = (ListView) activity.findViewById(R.id.lv_circle_list);
        // Loading is asynchronous, so the helper polls until exactly the given number of rows is
        // present.
        TestSupport.waitFor(() -> inner().getCount() == rows);
    }

    private ListAdapter inner() {
        // Positions here do not count header rows; ListView click positions do.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private String name(int row) {
        return ((CircleBean) inner().getItem(row)).getCity_name();
    }

    private View button(int row) {
        return inner().getView(row, null, list).findViewById(R.id.iv_add_circle);
    }

    /**
     * Resource id of the drawable on a row's join button; the tests tell the add and delete
     * selectors apart with it.
     */
    private int icon(int row) {
        return shadowOf(((ImageView) button(row)).getDrawable()).getCreatedFromResId();
    }

    private String next() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launcherShowsMyCirclesThenJoinAndQuit() {
        TestSupport.login("1001");
        open(MainActivity.class, 4);
        assertEquals("美食", name(0));
        // Row 1 is type 1 before joining and type 0 afterwards, and goes back to 1 after quitting.
        assertEquals(1, inner().getItemViewType(1));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_login_tip).getVisibility());

        button(1).performClick();
        TestSupport.waitFor(() -> inner().getItemViewType(1) == 0);
        assertEquals("租房", name(1));
        assertEquals(true, server.circles.isJoined("1001", "102"));

        // A long press on the list position opens a confirm dialog; confirming quits the circle.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1 + list.getHeaderViewsCount(), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitFor(() -> inner().getItemViewType(1) == 1);
        assertEquals(false, server.circles.isJoined("1001", "102"));
    }

    private ActivityController<? extends Activity> build(Class<? extends Activity> type, int rows) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
        activity = controller.get();
        list = (ListView) activity.findViewById(R.id.lv_circle_list);
        TestSupport.waitFor(() -> inner().getCount() == rows);
        // Returned paused so the caller's later resume() triggers the screen's refresh.
        return controller.pause();
    }

    @Test
    public void logoutReachesMyCirclesAndLoginReachesAllCircles() {
        TestSupport.login("1001");
        ActivityController<? extends Activity> main = build(MainActivity.class, 4);
        // Logout happens on a separate info screen while the main screen is paused; resuming must
        // then show row 0 as type 1 and the login tip.
        Robolectric.setupActivity(EditinfoActivity_.class).findViewById(R.id.tv_logout).performClick();
        main.resume();
        TestSupport.waitFor(() -> inner().getItemViewType(0) == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_login_tip).getVisibility());

        ActivityController<? extends Activity> all = build(CircleAllActivity_.class, 2);
        // Logged out, the join button opens login; after logging in there and resuming, circle 0
        // must show the delete icon.
        button(0).performClick();
        Activity login = Robolectric.buildActivity(LoginActivity_.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((TextView) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((TextView) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        TestSupport.waitFor(login::isFinishing);
        all.resume();
        TestSupport.waitFor(() -> icon(0) == R.drawable.btn_del_circle_selector);
    }

    @Test
    public void loggedOutTipAndJoinOpenLogin() {
        open(MainActivity.class, 4);
        View tip = activity.findViewById(R.id.rl_login_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        tip.performClick();
        assertEquals(LoginActivity_.class.getName(), next());
        button(0).performClick();
        assertEquals(LoginActivity_.class.getName(), next());
    }

    @Test
    public void searchMoreCirclesAndACircleOpenTheirScreens() {
        open(MainActivity.class, 4);
        activity.findViewById(R.id.rl_search).performClick();
        assertEquals(SearchActivity.class.getName(), next());
        activity.findViewById(R.id.btnGetMoreCircle).performClick();
        assertEquals(CircleAllActivity_.class.getName(), next());
        // List position 2 past the headers must open circle 201 with fup "2".
        list.performItemClick(null, 2 + list.getHeaderViewsCount(), 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CirclePostsListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("201", intent.getStringExtra("fid"));
        assertEquals("2", intent.getStringExtra("fup"));
    }

    @Test
    public void allCirclesTabsAndFollowToggle() {
        TestSupport.login("1001");
        open(CircleAllActivity_.class, 2);
        ListView tabs = (ListView) activity.findViewById(R.id.tab_list);
        assertEquals("兴趣", ((CircleTabBean) tabs.getAdapter().getItem(1)).getName());
        assertEquals("租房", name(1));
        assertEquals(R.drawable.btn_del_circle_selector, icon(0));
        assertEquals(R.drawable.btn_add_circle_selector, icon(1));

        button(1).performClick();
        TestSupport.waitFor(() -> icon(1) == R.drawable.btn_del_circle_selector);
        assertEquals(true, server.circles.isJoined("1001", "102"));
        button(0).performClick();
        TestSupport.waitFor(() -> icon(0) == R.drawable.btn_add_circle_selector);
        assertEquals(false, server.circles.isJoined("1001", "101"));

        // Choosing tab 1 reloads the list with two circles, the first being 摄影.
        tabs.performItemClick(null, 1, 0);
        TestSupport.waitFor(() -> inner().getCount() == 2 && "摄影".equals(name(0)));
    }

    @Test
    public void allCirclesServerDownShowsRetryAndATapRetries() {
        TestSupport.login("1001");
        // Setting http.proxyPort to 1 is what makes the first load fail here. The later
        // TestSupport.start() and login must make the server reachable again for the retry to
        // succeed.
        System.setProperty("http.proxyPort", "1");
        activity = Robolectric.setupActivity(CircleAllActivity_.class);
        View retry = activity.findViewById(R.id.view_nodata);
        TestSupport.waitFor(() -> retry.getVisibility() == View.VISIBLE);
        TestSupport.start();
        TestSupport.login("1001");
        // Tapping the no-data view retries the load, which must fill two rows and hide the view.
        retry.performClick();
        list = (ListView) activity.findViewById(R.id.lv_circle_list);
        TestSupport.waitFor(() -> inner().getCount() == 2);
        assertEquals(View.GONE, retry.getVisibility());
    }
}
