package cn.albevex.cityquan.circles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.TestSupport;
import cn.albevex.cityquan.activity.CircleAllActivity_;
import cn.albevex.cityquan.bean.CircleBean;
import cn.albevex.cityquan.bean.CircleTabBean;
import cn.albevex.cityquan.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** All circles: tabs, a tab's circles, follow and unfollow, retry after a failed load. */
@RunWith(RobolectricTestRunner.class)
public class CircleAllTest {

    private ApiServer server;
    private CircleAllActivity_ activity;
    private ListView circles;

    @Before
    public void setUp() {
        server = TestSupport.start();
        TestSupport.login("1001");
    }

    private ListAdapter inner() {
        return ((android.widget.HeaderViewListAdapter) circles.getAdapter()).getWrappedAdapter();
    }

    private int followIcon(int row) {
        ImageView button = (ImageView) inner().getView(row, null, circles).findViewById(R.id.iv_add_circle);
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabsCirclesAndFollowToggle() {
        activity = Robolectric.setupActivity(CircleAllActivity_.class);
        circles = (ListView) activity.findViewById(R.id.lv_circle_list);
        ListView tabs = (ListView) activity.findViewById(R.id.tab_list);
        TestSupport.waitFor(() -> inner().getCount() == 2);
        assertEquals("兴趣", ((CircleTabBean) tabs.getAdapter().getItem(1)).getName());
        assertEquals("租房", ((CircleBean) inner().getItem(1)).getCity_name());
        assertEquals(R.drawable.btn_del_circle_selector, followIcon(0));
        assertEquals(R.drawable.btn_add_circle_selector, followIcon(1));

        inner().getView(1, null, circles).findViewById(R.id.iv_add_circle).performClick();
        TestSupport.waitFor(() -> followIcon(1) == R.drawable.btn_del_circle_selector);
        assertEquals(true, server.circles.isJoined("1001", "102"));
        inner().getView(0, null, circles).findViewById(R.id.iv_add_circle).performClick();
        TestSupport.waitFor(() -> followIcon(0) == R.drawable.btn_add_circle_selector);
        assertEquals(false, server.circles.isJoined("1001", "101"));

        tabs.performItemClick(null, 1, 0);
        TestSupport.waitFor(() -> inner().getCount() == 2 && "摄影".equals(((CircleBean) inner().getItem(0)).getCity_name()));
    }

    @Test
    public void serverDownShowsRetryAndATapRetries() {
        System.setProperty("http.proxyPort", "1");
        activity = Robolectric.setupActivity(CircleAllActivity_.class);
        circles = (ListView) activity.findViewById(R.id.lv_circle_list);
        View retry = activity.findViewById(R.id.view_nodata);
        TestSupport.waitFor(() -> retry.getVisibility() == View.VISIBLE);
        TestSupport.start();
        TestSupport.login("1001");
        retry.performClick();
        TestSupport.waitFor(() -> inner().getCount() == 2);
        assertEquals(View.GONE, retry.getVisibility());
    }
}
