package cn.albevex.cityquan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.TestSupport;
import cn.albevex.cityquan.activity.CitySelectionActivity_;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Choosing the city: cached and fetched list, letter index, located city, switching, retry. */
@RunWith(RobolectricTestRunner.class)
public class CitySelectionTest {

    private ApiServer server;
    private CitySelectionActivity_ activity;

    @Before
    public void setUp() {
        server = TestSupport.start();
    }

    @After
    public void tearDown() {
        System.clearProperty(LocationClient.CITY_PROPERTY);
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
    }

    private IndexableListView open() {
        ActivityController<CitySelectionActivity_> controller = Robolectric.buildActivity(CitySelectionActivity_.class);
        activity = controller.setup().get();
        IndexableListView list = (IndexableListView) activity.findViewById(R.id.listview);
        layout(list);
        return list;
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    private static List<String> names(IndexableListView list) {
        List<String> names = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            names.add(((CityBean) list.getAdapter().getItem(i)).getCityName());
        }
        return names;
    }

    @Test
    public void cachedListShowsAtOnceAndStaysWhenTheServerIsDown() {
        CacheKeyUtils.getInstance(RuntimeEnvironment.getApplication()).save("cityListJsonString.xml", JsonParser.parseString(
                "[{id:'9',cityName:'旧城',firstLetter:'J',status:'1'},{id:'8',cityName:'关城',firstLetter:'G',status:'0'}]"));
        System.setProperty("http.proxyPort", "1");
        IndexableListView list = open();
        assertEquals(Arrays.asList("旧城"), names(list));
        View loading = activity.findViewById(R.id.loading);
        TestSupport.waitFor(() -> loading.getVisibility() == View.GONE);
        assertEquals(Arrays.asList("旧城"), names(list));
        assertEquals(View.GONE, activity.findViewById(R.id.view_nodata).getVisibility());
    }

    @Test
    public void fetchedListIsFilteredSortedIndexedCachedAndATappedCityBecomesDefault() {
        TestSupport.login("1001");
        IndexableListView list = open();
        TestSupport.waitFor(() -> names(list).size() > 0);
        assertEquals(Arrays.asList("北京", "东莞", "佛山", "广州", "深圳", "上海"), names(list));
        String cached = CacheKeyUtils.getInstance(activity).readString("cityListJsonString.xml");
        assertTrue(cached.contains("东莞") && !cached.contains("杭州"));

        // the letter index: touching "S" on the bar scrolls to 深圳
        float y = 800 * ("#ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf('S') + 0.5f) / 27;
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 475, y, 0));
        layout(list);
        assertEquals(list.getHeaderViewsCount() + 4, list.getFirstVisiblePosition());

        int beijing = list.getHeaderViewsCount();
        list.performItemClick(null, beijing, beijing);
        assertTrue(activity.isFinishing());
        TestSupport.waitFor(() -> "北京".equals(server.account.user("1001").get("cityname").getAsString()));
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals("北京", AppConfig.getDefaultCity().getCityName());
    }

    @Test
    public void locatedCityIsOfferedAndConfirmed() {
        System.setProperty(LocationClient.CITY_PROPERTY, "深圳市");
        open();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("系统定位到您在深圳，是否切换深圳？", shadowOf(dialog).getMessage().toString());
        assertEquals("深圳", ((Button) activity.findViewById(R.id.btn_city)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("深圳", AppConfig.getDefaultCity().getCityName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noListAndServerDownShowsRetryWhichLoadsTheList() {
        System.setProperty("http.proxyPort", "1");
        IndexableListView list = open();
        View retry = activity.findViewById(R.id.view_nodata);
        TestSupport.waitFor(() -> retry.getVisibility() == View.VISIBLE);
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        TestSupport.waitFor(() -> names(list).size() == 6);
    }

    @Test
    public void locatedNameIsCutAtShiAndMatchedExactly() {
        String[][] cases = {{"上海市", "上海"}, {"深圳", "深圳"}, {"市中区", "定位城市尚未开通"}, {"", "定位失败"}};
        for (String[] c : cases) {
            System.setProperty(LocationClient.CITY_PROPERTY, c[0]);
            AppConfig.defaultCity = new CityBean("2", c[1], "S", "http://x.example");
            open();
            TestSupport.waitFor(() -> names((IndexableListView) activity.findViewById(R.id.listview)).size() == 6);
            Button city = (Button) activity.findViewById(R.id.btn_city);
            Button locate = (Button) activity.findViewById(R.id.btn_location);
            String shown = city.getVisibility() == View.VISIBLE ? city.getText().toString() : locate.getText().toString();
            assertEquals(c[0], c[1], shown);
        }
    }
}
