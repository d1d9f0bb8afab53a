package cn.albevex.cityquan.circles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.TestSupport;
import cn.albevex.cityquan.activity.CirclePostsAddActivity_;
import cn.albevex.cityquan.activity.CirclePostsListActivity;
import cn.albevex.cityquan.activity.PostDetailActivity;
import cn.albevex.cityquan.activity.SearchActivity;
import cn.albevex.cityquan.bean.CirclePostBean;
import cn.albevex.cityquan.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A circle's posts (header, pages, follow, search, new post, open, scroll to top), search and post detail. */
@RunWith(RobolectricTestRunner.class)
public class CirclePostsTest {

    private ApiServer server;
    private CirclePostsListActivity activity;

    @Before
    public void setUp() {
        server = TestSupport.start();
        TestSupport.login("1001");
    }

    private void open(String fid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CirclePostsListActivity.class)
                .putExtra("fid", fid).putExtra("site", "1").putExtra("fup", "");
        activity = Robolectric.buildActivity(CirclePostsListActivity.class, intent).setup().get();
    }

    private ListView page(int index) {
        Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + index);
        return fragment == null || fragment.getView() == null ? null : (ListView) fragment.getView().findViewById(R.id.lv_posts);
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    static String tids(ListView list) {
        StringBuilder sb = new StringBuilder();
        if (list == null) {
            return "";
        }
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            sb.append(((CirclePostBean) list.getItemAtPosition(i)).getTid());
        }
        return sb.toString();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void headerPagesFollowAndButtons() {
        open("101");
        TestSupport.waitFor(() -> "美食".equals(text(R.id.tv_circle_name)) && tids(page(2)).length() == 3);
        assertEquals("3", text(R.id.tv_theme));
        assertEquals("123", tids(page(0)));
        assertEquals("13", tids(page(1)));
        assertEquals("312", tids(page(2)));

        activity.findViewById(R.id.btn_add_circle).performClick();
        TestSupport.waitFor(() -> "关注".equals(text(R.id.btn_add_circle)));
        assertEquals(false, server.circles.isJoined("1001", "101"));
        activity.findViewById(R.id.btn_add_circle).performClick();
        TestSupport.waitFor(() -> "取消关注".equals(text(R.id.btn_add_circle)));
        assertEquals(true, server.circles.isJoined("1001", "101"));

        activity.findViewById(R.id.iv_search).performClick();
        Intent search = next();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("101", search.getStringExtra("fid"));

        activity.findViewById(R.id.fabtn_add).performClick();
        Intent add = next();
        assertEquals(CirclePostsAddActivity_.class.getName(), add.getComponent().getClassName());
        assertEquals("101", add.getStringExtra("fid"));
        assertEquals("1", add.getStringExtra("fup"));

        page(0).performItemClick(null, page(0).getHeaderViewsCount() + 1, 0);
        Intent detail = next();
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("tid"));
    }

    /** 20 a page, the footer loads the next page and appends it; a double tap on the title bar scrolls to the top */
    @Test
    public void pagingAndDoubleTapToTop() {
        for (int i = 0; i < 30; i++) {
            com.google.gson.JsonObject t = server.circles.threads.get(1).deepCopy();
            t.addProperty("lastpost", String.valueOf(1765000000 - i));
            server.circles.addThread(t);
        }
        open("101");
        TestSupport.waitFor(() -> rows(page(0)) == 20);
        ListView list = page(0);
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        TestSupport.waitFor(() -> rows(list) == 33);
        list.setSelection(25);
        settle();
        View title = activity.findViewById(R.id.rl_top);
        title.performClick();
        title.performClick();
        TestSupport.waitFor(() -> {
            settle();
            return list.getFirstVisiblePosition() == 0;
        });
    }

    private static int rows(ListView list) {
        return list == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void unknownCircleShowsRetryView() {
        open("999");
        TestSupport.waitFor(() -> activity.findViewById(R.id.view_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void searchInACircleAndPostDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("fid", "101");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ((TextView) search.findViewById(R.id.et_search)).setText("夜");
        search.findViewById(R.id.tv_search).performClick();
        ListView results = (ListView) search.findViewById(R.id.lv_search);
        TestSupport.waitFor(() -> tids(results).equals("2"));
        results.performItemClick(null, results.getHeaderViewsCount(), 0);
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals("2", open.getStringExtra("tid"));

        intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class).putExtra("tid", "1");
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
        GridView grid = (GridView) detail.findViewById(R.id.grid_pic);
        TestSupport.waitFor(() -> grid.getAdapter() != null);
        assertEquals("早茶哪家强", ((TextView) detail.findViewById(R.id.tv_subject)).getText().toString());
        assertEquals("城事小明", ((TextView) detail.findViewById(R.id.tv_author)).getText().toString());
        assertEquals("虾饺、烧卖、凤爪，大家最爱哪家茶楼？", ((TextView) detail.findViewById(R.id.tv_message)).getText().toString());
        assertEquals(3, grid.getAdapter().getCount());
    }
}
