/*
 * Robolectric tests for one circle's post list, its search and post detail, against the fake
 * ApiServer with user 1001 logged in. open() builds each screen from an intent and records it as
 * the current activity, so the text, click and page helpers act on the latest screen. Post lists
 * are read from the pager's tab fragments and reduced to a string of tids. Because loading is
 * asynchronous, every check first polls with waitFor.
 */
package cn.albevex.cityquan.circles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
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

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CirclePostsTest {

    private ApiServer server;
    private Activity activity;

    @Before
    public void setUp() {
        server = TestSupport.start();
        TestSupport.login("1001");
    }

    /**
     * Every intent also carries "site"="1" along with the one key given.
     */
    private <T extends Activity> T open(Class<T> type, String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, value).putExtra("site", "1");
        T opened = Robolectric.buildActivity(type, intent).setup().get();
        activity = opened;
        return opened;
    }

    /**
     * Finds a tab's fragment by the "android:switcher:<pager id>:<index>" tag. It returns null
     * until that fragment and its view exist, which tids turns into "" so waitFor keeps polling.
     */
    private ListView page(int index) {
        Fragment fragment = ((CirclePostsListActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + index);
        return fragment == null || fragment.getView() == null ? null : (ListView) fragment.getView().findViewById(R.id.lv_posts);
    }

    /**
     * Joins the tids of CirclePostBean items and skips any other items, such as header or footer
     * entries. Three posts give "1 2 3".
     */
    private static String tids(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; list != null && i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            sb.append(item instanceof CirclePostBean ? ((CirclePostBean) item).getTid() + " " : "");
        }
        return sb.toString().trim();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent click(View view) {
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void headerPagesFollowAndButtons() {
        open(CirclePostsListActivity.class, "fid", "101");
        // Length 5 is the string "3 1 2", so this waits until the third tab has its three posts.
        TestSupport.waitFor(() -> "美食".equals(text(R.id.tv_circle_name)) && tids(page(2)).length() == 5);
        assertEquals("3", text(R.id.tv_theme));
        // Each tab orders or filters the same posts differently; tab 1 holds only posts 1 and 3.
        assertEquals("1 2 3", tids(page(0)));
        assertEquals("1 3", tids(page(1)));
        assertEquals("3 1 2", tids(page(2)));

        // The user starts out following circle 101, so the first tap unfollows and the second
        // follows again.
        activity.findViewById(R.id.btn_add_circle).performClick();
        TestSupport.waitFor(() -> "关注".equals(text(R.id.btn_add_circle)));
        assertEquals(false, server.circles.isJoined("1001", "101"));
        activity.findViewById(R.id.btn_add_circle).performClick();
        TestSupport.waitFor(() -> "取消关注".equals(text(R.id.btn_add_circle)));
        assertEquals(true, server.circles.isJoined("1001", "101"));

        Intent search = click(activity.findViewById(R.id.iv_search));
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("101", search.getStringExtra("fid"));
        Intent add = click(activity.findViewById(R.id.fabtn_add));
        assertEquals(CirclePostsAddActivity_.class.getName(), add.getComponent().getClassName());
        assertEquals("101", add.getStringExtra("fid"));
        assertEquals("1", add.getStringExtra("fup"));
        // One past the header count is the second post, tid 2.
        page(0).performItemClick(null, page(0).getHeaderViewsCount() + 1, 0);
        assertEquals("2", shadowOf(activity).getNextStartedActivity().getStringExtra("tid"));
    }

    @Test
    public void pagingAndDoubleTapToTop() {
        // Adds 30 copies of thread 1, each with a different, decreasing lastpost.
        for (int i = 0; i < 30; i++) {
            JsonObject thread = server.circles.threads.get(1).deepCopy();
            thread.addProperty("lastpost", String.valueOf(1765000000 - i));
            server.circles.addThread(thread);
        }
        open(CirclePostsListActivity.class, "fid", "101");
        // The first page holds 20 posts.
        TestSupport.waitFor(() -> tids(page(0)).split(" ").length == 20);
        ListView list = page(0);
        // Tapping the last view of the adapter loads the next page; 33 is the 3 original posts
        // plus the 30 added.
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        TestSupport.waitFor(() -> tids(list).split(" ").length == 33);
        // After scrolling to row 25 and a 300 ms idle, two taps on rl_top must bring the list back
        // to the top.
        list.setSelection(25);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        activity.findViewById(R.id.rl_top).performClick();
        activity.findViewById(R.id.rl_top).performClick();
        TestSupport.waitFor(() -> {
            // The looper is advanced on every poll so the scroll animation can finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return list.getFirstVisiblePosition() == 0;
        });
    }

    @Test
    public void unknownCircleShowsRetryView() {
        // An unknown fid must end with the no-data view shown and the loading view hidden.
        open(CirclePostsListActivity.class, "fid", "999");
        TestSupport.waitFor(() -> activity.findViewById(R.id.view_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void searchInACircleAndPostDetail() {
        SearchActivity search = open(SearchActivity.class, "fid", "101");
        ((TextView) search.findViewById(R.id.et_search)).setText("夜");
        search.findViewById(R.id.tv_search).performClick();
        ListView results = (ListView) search.findViewById(R.id.lv_search);
        TestSupport.waitFor(() -> tids(results).equals("2"));
        results.performItemClick(null, results.getHeaderViewsCount(), 0);
        assertEquals("2", shadowOf(search).getNextStartedActivity().getStringExtra("tid"));

        open(PostDetailActivity.class, "tid", "1");
        GridView grid = (GridView) activity.findViewById(R.id.grid_pic);
        TestSupport.waitFor(() -> grid.getAdapter() != null);
        assertEquals("早茶哪家强", text(R.id.tv_subject));
        assertEquals("城事小明", text(R.id.tv_author));
        assertEquals("虾饺、烧卖、凤爪，大家最爱哪家茶楼？", text(R.id.tv_message));
        assertEquals(3, grid.getAdapter().getCount());

        // An unknown tid must show the server-error no-data text.
        open(PostDetailActivity.class, "tid", "9");
        TestSupport.waitFor(() -> activity.findViewById(R.id.view_nodata).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.nodata_server_error), text(R.id.tv_nodata));
    }
}
