/*
 * Checks the attention list (pager page 1) and the fan list (page 2) on MainActivity, plus
 * AttentionButton's drawing of follow status, against the test ApiServer as user 1001. open finds
 * a page's fragment by its pager tag and waits for rows. count and bean correct for the adapter's
 * header and footer views, and row picks attached item views. Scrolling and settling come from
 * MineCollectTest.
 */
package cn.albevex.cityquan.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.TestSupport;
import cn.albevex.cityquan.activity.MainActivity;
import cn.albevex.cityquan.activity.WebViewActivity;
import cn.albevex.cityquan.adapteritem.MineFanItemView;
import cn.albevex.cityquan.bean.MineFanBean;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.server.ApiServer;
import cn.albevex.cityquan.util.AttentionButton;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class MineFanTest {

    private ApiServer server;
    private MainActivity activity;

    @Before
    public void setUp() {
        server = TestSupport.start();
        TestSupport.login("1001");
    }

    private ListView open(int page) {
        activity = Robolectric.setupActivity(MainActivity.class);
        MineCollectTest.settle(50);
        Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + page);
        ListView list = (ListView) fragment.getView().findViewById(R.id.listView);
        TestSupport.waitFor(() -> count(list) > 0);
        return list;
    }

    private static int count(ListView list) {
        // Header and footer views count in the adapter, so they are subtracted to leave data rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private MineFanItemView row(ListView list, int index) {
        // Only attached item views count, so index is a visible position. The short settle lets
        // layout attach them first.
        MineCollectTest.settle(50);
        int found = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof MineFanItemView && found++ == index) {
                return (MineFanItemView) list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + index);
    }

    private static int icon(View row) {
        // Returns the resource the status icon was made from, which is how these tests read the
        // follow state.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_status)).getDrawable()).getCreatedFromResId();
    }

    private static MineFanBean bean(ListView list, int index) {
        // Adapter positions start after the headers, hence the offset.
        return (MineFanBean) list.getAdapter().getItem(index + list.getHeaderViewsCount());
    }

    @Test
    public void attentionListPagesUntilNoMoreAndAFailedPageIsAskedAgain() throws Exception {
        ListView list = open(1);
        assertEquals(20, count(list));
        assertEquals("2021", bean(list, 0).getFriend_uid());
        // The loading view is hidden once the first page is in.
        assertEquals(View.GONE, ((View) list.getParent()).findViewById(R.id.loading).getVisibility());
        // Logs in with the seed result but a changed hash, so the next page request carries a hash
        // the server rejects.
        JSONObject expired = new JSONObject(server.core.loginResult("1001").toString()).put("hash", "expired");
        UserSession.getInstance(activity).login(expired);
        // The auto-load this scroll starts fails and shows a toast, and the list must not claim
        // there is no more.
        assertFalse(MineCollectTest.endSaysNoMore(list));
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        TestSupport.login("1001");
        // Back at the top, the next scroll reaches the end afresh and the failed page is asked for
        // again. 20 plus 2 gives 22 rows, after which there is no more.
        list.setSelection(0);
        assertFalse(MineCollectTest.endSaysNoMore(list));
        TestSupport.waitFor(() -> count(list) == 22);
        assertTrue(MineCollectTest.endSaysNoMore(list));
    }

    @Test
    public void fanRowButtonFollowsAndUnfollowsAndTheRowOpensTheUsersPage() throws Exception {
        ListView list = open(2);
        MineFanItemView row = row(list, 0);
        assertEquals("2030", bean(list, 0).getFriend_uid());
        assertEquals(R.mipmap.fucos_icon1, icon(row));
        row.findViewById(R.id.iv_status).performClick();
        // Each click changes the server status and the icon together: status 2 becomes 3 with icon
        // 4, then goes back.
        TestSupport.waitFor(() -> server.collect.status("1001", "2030") == 3 && icon(row) == R.mipmap.fucos_icon4);
        row.findViewById(R.id.iv_status).performClick();
        TestSupport.waitFor(() -> server.collect.status("1001", "2030") == 2 && icon(row) == R.mipmap.fucos_icon1);

        row.performClick();
        // The row opens a web view on the user's space page. The page is fetched directly to check
        // that it shows that user with a fan count of zero.
        String url = shadowOf(activity).getNextStartedActivity().getStringExtra(WebViewActivity.EXTRA_URL);
        assertEquals("http://www.cityforum.example/space?uid=2030", url);
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("街坊30") && page.contains("粉丝 0"));
        }
    }

    @Test
    public void attentionStatesPickIconAndTextAndOwnRowHidesTheButton() {
        activity = Robolectric.setupActivity(MainActivity.class);
        // Icons by status: 0 shows icon 2, 1 shows icon 3, 2 shows icon 1, and 3 shows icon 4.
        int[] icons = {R.mipmap.fucos_icon2, R.mipmap.fucos_icon3, R.mipmap.fucos_icon1, R.mipmap.fucos_icon4};
        for (int status = 0; status < 4; status++) {
            ImageView view = new ImageView(activity);
            new AttentionButton(activity, view, String.valueOf(status), "2001").bindClick();
            assertEquals(icons[status], shadowOf(view.getDrawable()).getCreatedFromResId());

            LinearLayout button = new LinearLayout(activity);
            button.addView(new TextView(activity));
            new AttentionButton(activity, button, String.valueOf(status), "2001").bindFollowClick();
            // Odd statuses read as followed, and even ones as follow.
            assertEquals(status % 2 == 1 ? "已关注" : "关注TA", ((TextView) button.getChildAt(0)).getText().toString());
        }
        View own = new View(activity);
        // For the logged-in user's own uid, the constructor alone hides the view, with INVISIBLE
        // keeping its space.
        new AttentionButton(activity, own, "0", "1001");
        assertEquals(View.INVISIBLE, own.getVisibility());
    }
}
