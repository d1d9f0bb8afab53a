/*
 * Robolectric tests of the city selection screen against the fake server. They cover cached and
 * fetched city lists, the letter index, tapping a city, the located-city offer, the retry view and
 * the adapter's section headers. Location is faked through the LocationClient.CITY_PROPERTY system
 * property. An unreachable server is simulated by setting http.proxyPort to 1, and
 * TestSupport.start restores the port before each test. tearDown clears the property and reruns
 * the application's onCreate so default-city state doesn't carry into the next test.
 */
package cn.albevex.cityquan.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.TestSupport;
import cn.albevex.cityquan.activity.CitySelectionActivity_;
import cn.albevex.cityquan.adapter.CitySelectionAdapter;
import cn.albevex.cityquan.app.AppConfig;
import cn.albevex.cityquan.app.MyApplication;
import cn.albevex.cityquan.bean.CityBean;
import cn.albevex.cityquan.server.ApiServer;
import cn.albevex.cityquan.util.CacheKeyUtils;
import cn.albevex.cityquan.view.sidebar.IndexableListView;

import com.baidu.location.LocationClient;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CitySelectionTest {

    private ApiServer server;
    private CitySelectionActivity_ activity;
    private IndexableListView list;

    @Before
    public void setUp() {
        server = TestSupport.start();
    }

    @After
    public void tearDown() {
        System.clearProperty(LocationClient.CITY_PROPERTY);
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
    }

    /**
     * Builds the activity and lays the list out at 480x800, because the index touch handling only
     * works when the list has a positive height.
     */
    private void open() {
        activity = Robolectric.buildActivity(CitySelectionActivity_.class).setup().get();
        list = (IndexableListView) activity.findViewById(R.id.listview);
        layout(800);
    }

    /**
     * An explicit measure and layout give the list a known size. It is repeated after a selection
     * so the first and last visible positions reflect it.
     */
    private void layout(int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Starts after the header rows, which are not CityBean items.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            names.add(((CityBean) list.getAdapter().getItem(i)).getCityName());
        }
        return names;
    }

    private String button(int id) {
        return ((Button) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cachedListShowsAtOnceAndStaysWhenTheServerIsDown() {
        // Caches two cities, one with status '0', then makes the server unreachable. Only the
        // status '1' city shows, both immediately from the cache and after the failed fetch ends.
        CacheKeyUtils.getInstance(RuntimeEnvironment.getApplication()).save("cityListJsonString.xml", JsonParser.parseString(
                "[{id:'9',cityName:'旧城',firstLetter:'J',status:'1'},{id:'8',cityName:'关城',firstLetter:'G',status:'0'}]"));
        System.setProperty("http.proxyPort", "1");
        open();
        assertEquals(Arrays.asList("旧城"), names());
        TestSupport.waitFor(() -> activity.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertEquals(Arrays.asList("旧城"), names());
        // The no-data view stays hidden because a cached list is present.
        assertEquals(View.GONE, activity.findViewById(R.id.view_nodata).getVisibility());
    }

    @Test
    public void fetchedListIsFilteredSortedIndexedCachedAndATappedCityBecomesDefault() {
        TestSupport.login("1001");
        open();
        TestSupport.waitFor(() -> names().size() > 0);
        // The fetched list arrives filtered and ordered by first letter. The cache then holds one
        // of the shown cities and lacks a city the displayed list leaves out.
        assertEquals(Arrays.asList("北京", "东莞", "佛山", "广州", "深圳", "上海"), names());
        String cached = CacheKeyUtils.getInstance(activity).readString("cityListJsonString.xml");
        assertTrue(cached.contains("东莞") && !cached.contains("杭州"));

        // At 200px high, the fifth city row (header count + 4) is below the visible area.
        layout(200);
        int shenzhen = list.getHeaderViewsCount() + 4;
        assertTrue(list.getLastVisiblePosition() < shenzhen);
        // y is the center of the S cell in a 27-section index ('#' then A to Z): 200*(19+0.5)/27
        // is about 144.4, which sectionAt maps back to 19. x 475 is near the right edge of the
        // 480px list, inside the index strip.
        float y = 200 * ("#ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf('S') + 0.5f) / 27;
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 475, y, 0));
        // Lays out again so the selection made by the touch shows in the visible positions.
        layout(200);
        assertTrue(list.getFirstVisiblePosition() <= shenzhen && shenzhen <= list.getLastVisiblePosition());

        // Tapping the first city row should close the screen and store the city on the user's
        // server record. After the application reruns onCreate, that city should be the default.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertTrue(activity.isFinishing());
        TestSupport.waitFor(() -> "北京".equals(server.account.user("1001").get("cityname").getAsString()));
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals("北京", AppConfig.getDefaultCity().getCityName());
    }

    @Test
    public void locatedCityIsOfferedAndConfirmed() {
        // The located name ends with the suffix character that the screen cuts off, as the
        // expected dialog text and city button show.
        System.setProperty(LocationClient.CITY_PROPERTY, "深圳市");
        open();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("系统定位到您在深圳，是否切换深圳？", shadowOf(dialog).getMessage().toString());
        assertEquals("深圳", button(R.id.btn_city));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the click before the default city is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("深圳", AppConfig.getDefaultCity().getCityName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noListAndServerDownShowsRetryWhichLoadsTheList() {
        // With no cache and no server the retry view appears. Restoring the real proxy port and
        // tapping it hides the view at once, and the six cities then load.
        System.setProperty("http.proxyPort", "1");
        open();
        View retry = activity.findViewById(R.id.view_nodata);
        TestSupport.waitFor(() -> retry.getVisibility() == View.VISIBLE);
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        TestSupport.waitFor(() -> names().size() == 6);
    }

    @Test
    public void locatedNameIsCutAtShiAndMatchedExactly() {
        // Each case pairs a located name with the text expected on screen. The first two are
        // matched cities, one after cutting the suffix and one already short. The last two expect
        // status messages, for a name with no listed match and for an empty name. A match shows on
        // the visible btn_city; otherwise the text is read from btn_location.
        String[][] cases = {{"上海市", "上海"}, {"深圳", "深圳"}, {"市中区", "定位城市尚未开通"}, {"", "定位失败"}};
        for (String[] c : cases) {
            System.setProperty(LocationClient.CITY_PROPERTY, c[0]);
            AppConfig.defaultCity = new CityBean("2", c[1], "S", "http://x.example");
            open();
            TestSupport.waitFor(() -> names().size() == 6);
            boolean matched = activity.findViewById(R.id.btn_city).getVisibility() == View.VISIBLE;
            // The located name is the assertion message, so a failure names its case.
            assertEquals(c[0], c[1], button(matched ? R.id.btn_city : R.id.btn_location));
        }
    }

    @Test
    public void headersShowWhereTheFirstLetterChangesAndTheIndexFallsBack() {
        // The first city's first letter is a digit; the expected output shows its header with that
        // digit.
        List<CityBean> cities = Arrays.asList(new CityBean("1", "一号城", "1", null), new CityBean("2", "北京", "B", null),
                new CityBean("3", "东莞", "D", null), new CityBean("4", "深圳", "S", null), new CityBean("5", "上海", "S", null));
        CitySelectionAdapter adapter = new CitySelectionAdapter(RuntimeEnvironment.getApplication(), cities);
        adapter.buildSections();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < cities.size(); i++) {
            View row = adapter.getView(i, null, new FrameLayout(RuntimeEnvironment.getApplication()));
            boolean header = row.findViewById(R.id.rl_title).getVisibility() == View.VISIBLE;
            shown.append(header ? ((TextView) row.findViewById(R.id.divideTitle)).getText() : "")
                    .append(((TextView) row.findViewById(R.id.name)).getText()).append(' ');
        }
        // A header appears only where the first letter differs from the previous row, so the
        // second S city shares the first one's header.
        assertEquals("1一号城 B北京 D东莞 S深圳 上海 ", shown.toString());
        // 27 sections, matching the '#' plus A to Z layout that the touch test above relies on.
        assertEquals(27, adapter.getSections().length);

        // Pairs of section and expected position. A letter with cities maps to its first row (2 to
        // 1, 19 to 3). A letter without cities falls back to the first row of the nearest earlier
        // letter (3 to 1, 26 to 3), and -1 gives 0.
        int[][] cases = {{0, 0}, {2, 1}, {3, 1}, {19, 3}, {26, 3}, {-1, 0}};
        for (int[] c : cases) {
            assertEquals(c[1], adapter.getPositionForSection(c[0]));
        }
    }
}
