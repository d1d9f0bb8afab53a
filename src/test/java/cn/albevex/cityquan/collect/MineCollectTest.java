/*
 * Exercises the my-collections screen against the test ApiServer, logged in as user 1001. Tab 0
 * lists collected posts and tab 1 lists photo posts, each in its own MineCollectFragment. Helpers
 * open the activity, wait for a tab to finish loading, and read rows, long-press deletes and the
 * end-of-list footer from the live view tree. collected reads the server's own store, so each test
 * can compare screen and server. settle, rows, tid, deleteByLongPress and endSaysNoMore are static
 * so MineFanTest can reuse them.
 */
package cn.albevex.cityquan.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.TestSupport;
import cn.albevex.cityquan.activity.CollectSearchActivity_;
import cn.albevex.cityquan.activity.LoginActivity_;
import cn.albevex.cityquan.activity.MineCollectActivity;
import cn.albevex.cityquan.activity.PostDetailActivity;
import cn.albevex.cityquan.activity.YeahDetailActivity;
import cn.albevex.cityquan.adapteritem.MineCollectItemView;
import cn.albevex.cityquan.bean.MineCollectBean;
import cn.albevex.cityquan.bean.event.CollectChangeEvent;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.fragment.MineCollectFragment;
import cn.albevex.cityquan.server.ApiServer;
import cn.albevex.cityquan.server.CollectApi;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MineCollectTest {

    private ApiServer server;
    private MineCollectActivity activity;

    @Before
    public void setUp() {
        server = TestSupport.start();
        TestSupport.login("1001");
    }

    /**
     * Runs the main-looper tasks that fall due within the next ms of simulated time. Delayed
     * reloads and popups only happen once the clock passes their delay.
     */
    static void settle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Tab 0 is shown on start, so only tab 1 needs a click plus 500 ms of looper time before its
     * fragment is read.
     */
    private MineCollectFragment page(int page) {
        if (page == 1) {
            activity.findViewById(R.id.tab_yeah).performClick();
            settle(500);
        }
        return loaded(page);
    }

    private MineCollectFragment loaded(int page) {
        // The tag is the one FragmentPagerAdapter gives each page: "android:switcher:", then the
        // pager id and the position.
        MineCollectFragment fragment = (MineCollectFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + page);
        // The wait ends on data or on the no-data view, so empty and failed loads also return.
        TestSupport.waitFor(() -> fragment.hasData() || fragment.getView().findViewById(R.id.view_nodata).isShown());
        settle(50);
        return fragment;
    }

    private MineCollectFragment open(int page) {
        activity = Robolectric.setupActivity(MineCollectActivity.class);
        settle(50);
        // Waits for tab 1 even when tab 0 is wanted. The pager creates the neighbouring page at
        // start, and that page's request should be done before the test acts.
        loaded(1);
        return page(page);
    }

    /**
     * Returns only attached MineCollectItemView children and skips header and footer views.
     * Indices therefore count visible rows, not adapter positions.
     */
    static List<View> rows(MineCollectFragment fragment) {
        ViewGroup list = (ViewGroup) fragment.getView().findViewById(R.id.listView);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof MineCollectItemView) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    static String tid(View row) {
        // Each row's tag carries the bean it shows.
        return ((MineCollectBean) row.getTag()).tid;
    }
    private boolean collected(String tid, int type) {
        // Reads the server store for user 1001. In these tests type 0 is posts and type 1 is photo
        // posts.
        for (CollectApi.Collect c : server.collect.collectsOf("1001", type)) {
            if (c.tid.equals(tid)) {
                return true;
            }
        }
        return false;
    }

    static void deleteByLongPress(View row) {
        assertTrue(row.performLongClick());
        settle(50);
        // The confirm popup lives in its own window, outside the activity's view tree. Every root
        // registered with WindowManagerGlobal is searched, and the first shown confirm button is
        // clicked.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View button = windows.getRootView(name).findViewById(R.id.btn_confirm);
            if (button != null && button.isShown()) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no delete popup");
    }

    static boolean endSaysNoMore(ListView list) {
        // Scrolling to the second-to-last position brings the footer on screen and, in these
        // tests, also sets off auto-load. The result is true only when a child TextView shows the
        // no-more text.
        list.setSelection(list.getCount() - 2);
        settle(50);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof TextView && "没有更多了".equals(((TextView) child).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pagesLoadTwentyThenAutoLoadUntilNoMore() {
        MineCollectFragment posts = open(0);
        // The first page holds 20 entries, newest first, starting at tid 525.
        assertEquals(20, posts.getCollects().size());
        assertEquals("525", posts.getCollects().get(0).tid);
        ListView list = (ListView) posts.getView().findViewById(R.id.listView);
        assertFalse(endSaysNoMore(list));
        // The scroll fetched the next page. Counting from 525 down to 501 gives 25 entries, after
        // which the footer reports no more. The photo tab holds 3.
        TestSupport.waitFor(() -> posts.getCollects().size() == 25);
        assertEquals("501", posts.getCollects().get(24).tid);
        assertTrue(endSaysNoMore(list));
        assertEquals(3, page(1).getCollects().size());
    }

    @Test
    public void afterRotationEditAndSearchStillWork() {
        // recreate rebuilds the activity as a rotation would. The fragments found afterwards must
        // still handle edit and search.
        activity = Robolectric.buildActivity(MineCollectActivity.class).setup().recreate().get();
        View bar = (View) page(0).getView().findViewById(R.id.search_bar_text).getParent();
        activity.findViewById(R.id.tv_edit).performClick();
        assertEquals("完成", ((TextView) activity.findViewById(R.id.tv_edit)).getText().toString());
        bar.performClick();
        assertEquals(CollectSearchActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void longPressDeletesOnServerAndRefillsThePage() {
        MineCollectFragment posts = open(0);
        // Removes row 1 rather than row 0, so the top entry stays in place.
        String tid = tid(rows(posts).get(1));
        deleteByLongPress(rows(posts).get(1));
        TestSupport.waitFor(() -> !collected(tid, 0));
        // The page refills after a delay, and 150 ms lets that reload go out.
        settle(150);
        TestSupport.waitFor(() -> posts.getCollects().size() == 20);
        for (MineCollectBean bean : posts.getCollects()) {
            assertFalse(tid.equals(bean.tid));
        }
        // Before the delete the page held 525 to 506. The range 525 to 505 minus the removed tid
        // is again 20 entries, so the last one becomes 505.
        assertEquals("505", posts.getCollects().get(19).tid);
    }

    @Test
    public void editModeDeletesCheckedRowsInOneRequest() {
        MineCollectFragment posts = open(0);
        TextView edit = (TextView) activity.findViewById(R.id.tv_edit);
        TextView deleteButton = (TextView) activity.findViewById(R.id.btn_delete);
        edit.performClick();
        // 400 ms lets edit mode shift each row's content, which shows up as a positive left
        // margin.
        settle(400);
        List<View> rows = rows(posts);
        View content = rows.get(0).findViewById(R.id.content_view);
        assertTrue(((FrameLayout.LayoutParams) content.getLayoutParams()).leftMargin > 0);
        // In edit mode a row click toggles its check, and the delete button's label counts the
        // checked rows.
        rows.get(0).performClick();
        rows.get(1).performClick();
        assertEquals("删除(2)", deleteButton.getText().toString());
        String first = tid(rows.get(0));
        String second = tid(rows.get(1));
        String kept = posts.getCollects().get(2).tid;
        deleteButton.performClick();
        TestSupport.waitFor(() -> !collected(first, 0) && !collected(second, 0));

        String query = server.lastQuery("http://m.capi.cityforum.example/member/v200/thread/delFavoriteThread");
        // Both tids go in one request, joined by commas, with one tsite per tid in the same order.
        assertTrue(query, query.contains("tid=" + first + "," + second) && query.contains("tsite=gz,gz"));
        assertTrue(collected(kept, 0));
        // After deleting, edit mode ends: the delete button hides and the edit label returns.
        assertEquals(View.GONE, deleteButton.getVisibility());
        assertEquals("编辑", edit.getText().toString());
    }

    @Test
    public void collectChangeEventsUpdateTheList() {
        MineCollectFragment posts = open(0);
        // An uncollect event removes the entry at once, with no wait, so 524 moves to the top.
        EventBus.getDefault().post(new CollectChangeEvent(0, "525", false));
        assertEquals("524", posts.getCollects().get(0).tid);

        // A collect event only makes the list fetch again. The tid must be on the server first,
        // and the test waits for the reload.
        server.collect.add("1001", 0, "526");
        EventBus.getDefault().post(new CollectChangeEvent(0, "526", true));
        TestSupport.waitFor(() -> "526".equals(posts.getCollects().get(0).tid));
    }

    /**
     * Opens a detail screen for a tid at site gz, waits for its title-bar control to show, and
     * checks the control's label, which tracks whether the tid is collected.
     */
    private static TextView collectControl(Class<? extends Activity> screen, String tid, String text) {
        Intent intent = new Intent().putExtra("tid", tid).putExtra("site", "gz");
        TextView control = (TextView) Robolectric.buildActivity(screen, intent).setup().get().findViewById(R.id.tv_right);
        TestSupport.waitFor(control::isShown);
        assertEquals(text, control.getText().toString());
        return control;
    }

    @Test
    public void detailScreensCollectAndUncollectIntoTheOpenLists() {
        MineCollectFragment posts = open(0);
        MineCollectFragment yeahs = page(1);
        // Collecting from a detail screen puts post 1 at the top of the open list. The add request
        // must carry tsite and a sign parameter.
        collectControl(PostDetailActivity.class, "1", "收藏").performClick();
        TestSupport.waitFor(() -> "1".equals(posts.getCollects().get(0).tid));
        String query = server.lastQuery("http://m.capi.cityforum.example/member/v200/thread/addFavoriteThread");
        assertTrue(query, query.contains("tsite=gz") && query.contains("sign="));
        collectControl(PostDetailActivity.class, "1", "取消收藏").performClick();
        // Uncollecting takes post 1 off the server and returns the list's top to 525.
        TestSupport.waitFor(() -> !collected("1", 0) && "525".equals(posts.getCollects().get(0).tid));

        String list = "http://m.capi.cityforum.example/show/v200/thread/collectList";
        // Keeps the last list query, so the test can tell when the delayed reload has been
        // answered.
        String before = server.lastQuery(list);
        collectControl(YeahDetailActivity.class, "803", "取消收藏").performClick();
        // The photo tab drops from 3 entries to 2.
        TestSupport.waitFor(() -> !collected("803", 1) && yeahs.getCollects().size() == 2);
        // The removal reloads the page 100 ms later; let the server answer it before collecting again.
        settle(150);
        TestSupport.waitFor(() -> server.lastQuery(list) != before);
        TextView control = collectControl(YeahDetailActivity.class, "803", "收藏");
        control.performClick();
        TestSupport.waitFor(() -> "803".equals(yeahs.getCollects().get(0).tid));

        // Once logged out, the same control starts the login screen from the detail activity.
        UserSession.getInstance(activity).logout();
        control.performClick();
        Intent login = shadowOf((Activity) control.getContext()).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void rowsOpenThePostOrThePhotoPost() {
        // A post row opens the post detail with tid and site. A photo row opens the photo detail
        // with its tid.
        rows(open(0)).get(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("525", intent.getStringExtra("tid"));
        assertEquals("gz", intent.getStringExtra("site"));

        MineCollectFragment yeahs = page(1);
        rows(yeahs).get(0).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(YeahDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("803", intent.getStringExtra("tid"));
    }

    @Test
    public void searchListsMatchesClearResetsCancelCloses() {
        ((View) open(0).getView().findViewById(R.id.search_bar_text).getParent()).performClick();
        // The search screen is built from the Intent the search bar started, so it gets that
        // Intent's extras.
        CollectSearchActivity_ search = Robolectric.buildActivity(CollectSearchActivity_.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        EditText field = (EditText) search.findViewById(R.id.et_search);
        ListView list = (ListView) search.findViewById(R.id.listView);
        field.setText("早茶");
        // The IME search action runs the query, and three collected posts match.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
        for (int i = 0; i < 3; i++) {
            assertTrue(((MineCollectBean) list.getAdapter().getItem(i)).subject.contains("早茶"));
        }
        // Clearing the field empties the results at once, without a request.
        field.setText("");
        assertEquals(0, list.getAdapter().getCount());

        field.setText("没有这样的帖子");
        // The search button also runs a query. No match shows the no-data view, and cancel
        // finishes the screen.
        search.findViewById(R.id.tv_search).performClick();
        TestSupport.waitFor(() -> search.findViewById(R.id.view_nodata).getVisibility() == View.VISIBLE);
        search.findViewById(R.id.tv_cancel).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void emptyAndFailedLoadsShowTheirViewsAndRetry() {
        // User 1002 has no photo posts collected, so tab 1 shows the photo-specific empty text.
        TestSupport.login("1002");
        TextView text = (TextView) open(1).getView().findViewById(R.id.tv_nodata);
        assertEquals(activity.getString(R.string.empty_yeah_collect), text.getText().toString());

        // With the HTTP proxy on port 1 the load fails, so tab 0 shows the network-error text.
        // Restoring the server's port and clicking that view retries, which loads 1002's two posts
        // and hides the view.
        System.setProperty("http.proxyPort", "1");
        MineCollectFragment posts = open(0);
        View noData = posts.getView().findViewById(R.id.view_nodata);
        assertEquals(activity.getString(R.string.nodata_net_error),
                ((TextView) noData.findViewById(R.id.tv_nodata)).getText().toString());
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        noData.performClick();
        TestSupport.waitFor(() -> posts.getCollects().size() == 2);
        assertEquals(View.GONE, noData.getVisibility());
    }

    @Test
    public void photoPostDeleteSendsOnlyTheTids() {
        // Deleting photo post 803 sends only its tid, with no cid or tsite, and leaves 802
        // collected.
        deleteByLongPress(rows(open(1)).get(0));
        TestSupport.waitFor(() -> !collected("803", 1));
        String query = server.lastQuery("http://m.capi.cityforum.example/show/v200/thread/deleteCollect");
        assertTrue(query, query.contains("tid=803") && !query.contains("cid=") && !query.contains("tsite="));
        assertTrue(collected("802", 1));
    }

    /**
     * Calls the fragment's private static computePageSize through reflection, passing both
     * arguments as primitive ints.
     */
    private static int pageSize(int page, int num) {
        return ReflectionHelpers.callStaticMethod(MineCollectFragment.class, "computePageSize",
                ClassParameter.from(int.class, page), ClassParameter.from(int.class, num));
    }

    @Test
    public void computePageSizeCoversTheMissingItems() {

        assertEquals(20, pageSize(20, 19));
        assertEquals(2, pageSize(40, 25));
        assertEquals(1, pageSize(60, 5));
    }
}
