/*
 * Robolectric tests drive the loves list screen and the post detail screen against the ApiServer
 * from TestSupport.start, editing its yeah store between steps to force a second page, an empty
 * result or a failed load. openLoves builds the list activity for a tid and stores the activity
 * and its XListView in fields that rows and nodataText read, so it must run before either helper.
 * Loads finish asynchronously, so every check on loaded rows or the empty view waits through
 * TestSupport.waitFor first.
 */
package cn.albevex.cityquan.yeah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.TestSupport;
import cn.albevex.cityquan.activity.YeahDetailActivity;
import cn.albevex.cityquan.activity.YeahLovesActivity;
import cn.albevex.cityquan.bean.MineSearchFanBean;
import cn.albevex.cityquan.server.ApiServer;
import cn.albevex.cityquan.widget.XListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class YeahLovesDetailTest {

    private ApiServer server;
    private YeahLovesActivity loves;
    private XListView list;

    @Before
    public void setUp() {
        server = TestSupport.start();
    }

    /**
     * Calling this again replaces both fields with a new activity, which the empty-view test
     * relies on when it switches from tid 802 to 803.
     */
    private void openLoves(String tid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YeahLovesActivity.class).putExtra("tid", tid);
        loves = Robolectric.buildActivity(YeahLovesActivity.class, intent).setup().get();
        list = (XListView) loves.findViewById(R.id.listView);
    }

    private ListAdapter rows() {
        // The list adapter is a HeaderViewListAdapter around the header and footer, so the wrapped
        // adapter is unwrapped here to count only data rows.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private String nodataText() {
        return ((TextView) loves.findViewById(R.id.view_nodata).findViewById(R.id.tv_nodata)).getText().toString();
    }

    @Test
    public void lovesComeTwentyAPageAndAShortPageEndsThem() {
        openLoves("803");
        TestSupport.waitFor(() -> rows().getCount() == 20);
        assertEquals("城事小明", ((MineSearchFanBean) rows().getItem(0)).getUsername());
        // The footer is the last position of the outer adapter, not of rows, and the same view is
        // clicked again later to load more.
        TextView footer = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // Removing the entry makes the next page request fail, and waiting for isLoading to clear
        // confirms the failed load finished before the entry is restored.
        JsonObject yeah = server.yeah.yeahs.remove("803");
        footer.performClick();
        TestSupport.waitFor(() -> !list.isLoading());
        server.yeah.yeahs.put("803", yeah);
        footer.performClick();
        // The retry loads one row, and because a page of 1 is shorter than 20 the footer switches
        // to its no-more hint.
        TestSupport.waitFor(() -> rows().getCount() == 21);
        assertEquals("街坊20", ((MineSearchFanBean) rows().getItem(20)).getUsername());
        assertEquals(loves.getString(R.string.xlistview_footer_hint_nomore), footer.getText().toString());
    }

    @Test
    public void aRefreshWithNoLovesLeftEmptiesTheList() {
        openLoves("803");
        TestSupport.waitFor(() -> rows().getCount() == 20);
        // A one-element array lets the anonymous observer record the callback, since a local
        // boolean could not be assigned from inside it.
        boolean[] told = {false};
        rows().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        // Replacing praises with an empty array makes the next refresh return no loves at all.
        server.yeah.yeahs.get("803").add("praises", new JsonArray());
        loves.onRefresh(list);
        TestSupport.waitFor(() -> loves.findViewById(R.id.view_nodata).getVisibility() == View.VISIBLE);
        // The observer proves the adapter announced the change, not only that the empty view
        // became visible.
        assertTrue("the list is told its rows are gone", told[0]);
    }

    @Test
    public void doubleTapOnTheTitleScrollsUp() {
        openLoves("803");
        TestSupport.waitFor(() -> rows().getCount() == 20);
        // Scrolling to row 15 and idling the main looper lays the list out away from the top
        // before the title is tapped.
        list.setSelection(15);
        shadowOf(Looper.getMainLooper()).idle();
        View title = loves.findViewById(R.id.head_layout);
        // Two clicks in a row on head_layout count as the double tap, and idling for 500 ms lets
        // the scroll back to position 0 finish.
        title.performClick();
        title.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, list.getFirstVisiblePosition());
    }

    @Test
    public void noLovesShowTheEmptyViewAndAFailedLoadOffersRetry() {
        // Tid 802 has no loves, so the empty view shows the empty_yeah_loves text rather than an
        // error.
        openLoves("802");
        TestSupport.waitFor(() -> loves.findViewById(R.id.view_nodata).getVisibility() == View.VISIBLE);
        assertEquals(loves.getString(R.string.empty_yeah_loves), nodataText());

        // While down is set the server fails requests, so the empty view shows the server error
        // text and acts as a retry button.
        server.yeah.down = true;
        openLoves("803");
        TestSupport.waitFor(() -> loves.findViewById(R.id.view_nodata).getVisibility() == View.VISIBLE);
        assertEquals(loves.getString(R.string.nodata_server_error), nodataText());
        server.yeah.down = false;
        // Clicking the empty view reloads after the server is back, and the first page of 20 rows
        // arrives.
        loves.findViewById(R.id.view_nodata).performClick();
        TestSupport.waitFor(() -> rows().getCount() == 20);
    }

    @Test
    public void detailShowsThePostAndItsLovesOpen() {
        // A plain host activity captures the intent that YeahDetailActivity.launch starts, so the
        // detail screen is built from the same intent the app would send.
        Activity host = Robolectric.setupActivity(Activity.class);
        YeahDetailActivity.launch("803", host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        YeahDetailActivity detail = Robolectric.buildActivity(YeahDetailActivity.class, intent).setup().get();
        TextView lovesView = (TextView) detail.findViewById(R.id.tv_loves);
        TestSupport.waitFor(() -> lovesView.getText().length() > 0);
        assertEquals("街坊07", ((TextView) detail.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("早茶的虾饺，皮薄馅大", ((TextView) detail.findViewById(R.id.tv_message)).getText().toString());
        assertEquals("#美食#  天河区 体育西路", ((TextView) detail.findViewById(R.id.tv_info)).getText().toString());
        // Tid 803 has 21 loves, matching the count the list test pages through.
        assertEquals("21人赞过", lovesView.getText().toString());
        assertEquals(2, ((GridView) detail.findViewById(R.id.gv_pics)).getAdapter().getCount());
        lovesView.performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(YeahLovesActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("803", opened.getStringExtra("tid"));

        // The same intent with tid 9 asks for a post the store lacks, and the detail screen
        // answers with its empty view and the server error text.
        Activity missing = Robolectric.buildActivity(YeahDetailActivity.class, intent.putExtra("tid", "9")).setup().get();
        View nodata = missing.findViewById(R.id.view_nodata);
        TestSupport.waitFor(() -> nodata.getVisibility() == View.VISIBLE);
        assertEquals(missing.getString(R.string.nodata_server_error), ((TextView) nodata.findViewById(R.id.tv_nodata)).getText().toString());
    }
}
