package cn.albevex.cityquan.circles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.TestSupport;
import cn.albevex.cityquan.activity.PostDetailActivity;
import cn.albevex.cityquan.activity.WebViewActivity;
import cn.albevex.cityquan.adapter.BannerAdapter;
import cn.albevex.cityquan.adapter.CircleListAdapter;
import cn.albevex.cityquan.adapter.CirclePicAdapter;
import cn.albevex.cityquan.adapter.GridItemAdapter;
import cn.albevex.cityquan.adapter.HomePageAdapter;
import cn.albevex.cityquan.adapter.HotCircleAdapter;
import cn.albevex.cityquan.adapteritem.CirclePostListItemView_;
import cn.albevex.cityquan.adapteritem.CircleListItemView;
import cn.albevex.cityquan.bean.AttachBean;
import cn.albevex.cityquan.bean.BannerBean;
import cn.albevex.cityquan.bean.CircleBean;
import cn.albevex.cityquan.bean.CirclePostBean;
import cn.albevex.cityquan.bean.HomePageBean;
import cn.albevex.cityquan.http.view.HttpImageView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The list parts: home rows of each kind, banners, hot circles, pictures, my-circles rows, post rows. */
@RunWith(RobolectricTestRunner.class)
public class CircleListPartsTest {

    private static final Gson GSON = new Gson();
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    private static <T> T bean(String json, Class<T> type) {
        return GSON.fromJson(json.replace('\'', '"'), type);
    }

    private static <T> ArrayList<T> beans(Class<T> type, String... json) {
        ArrayList<T> list = new ArrayList<T>();
        for (String item : json) {
            list.add(bean(item, type));
        }
        return list;
    }

    @Before
    public void setUp() {
        TestSupport.start();
    }

    @Test
    public void homeRowsByPictureCount() {
        List<HomePageBean> rows = beans(HomePageBean.class,
                "{'tid':'1','title':'a','summary':'','itemtype':'1','lastpost':'1765000000'}",
                "{'tid':'2','title':'b','summary':'s','lastpost':'1765000000','attachment':['http://i/1.png','http://i/2.png']}",
                "{'tid':'3','title':'c','summary':'s','lastpost':'1765000000','attachment':['http://i/1.png','http://i/2.png','http://i/3.png','http://i/4.png']}");
        HomePageAdapter adapter = new HomePageAdapter(activity, rows);
        FrameLayout parent = new FrameLayout(activity);
        View none = adapter.getView(0, null, parent);
        assertEquals(View.GONE, none.findViewById(R.id.tv_content).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.img_con).getVisibility());
        assertEquals(View.VISIBLE, none.findViewById(R.id.image_hot).getVisibility());
        View two = adapter.getView(1, null, parent);
        assertEquals("http://i/1.png", ((HttpImageView) two.findViewById(R.id.img_con)).getImageURL());
        assertEquals(View.GONE, two.findViewById(R.id.grid_pic).getVisibility());
        View many = adapter.getView(2, null, parent);
        assertEquals(View.GONE, many.findViewById(R.id.tv_content).getVisibility());
        assertEquals(3, ((GridView) many.findViewById(R.id.grid_pic)).getAdapter().getCount());

        ArrayList<CircleBean> circles = new ArrayList<CircleBean>();
        for (int i = 0; i < 10; i++) {
            circles.add(bean("{'fid':'" + i + "','city_name':'c" + i + "'}", CircleBean.class));
        }
        HotCircleAdapter hot = new HotCircleAdapter(activity, 400, 4, circles);
        assertEquals(8, hot.getCount());
        assertEquals("c7", ((TextView) hot.getView(7, null, parent).findViewById(R.id.tv_circle_name)).getText().toString());
        assertEquals(2, new CirclePicAdapter(activity, 300, Arrays.asList("a", "b")).getCount());
    }

    @Test
    public void bannerOpensPostOrPage() {
        BannerAdapter adapter = new BannerAdapter(activity, beans(BannerBean.class,
                "{'pic':'http://i/b1.png','tid':'5','site':'1'}", "{'pic':'http://i/b2.png','link':'http://w/p','title':'活动'}"));
        FrameLayout pager = new FrameLayout(activity);
        ((View) adapter.instantiateItem(pager, 0)).performClick();
        assertEquals(PostDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ((View) adapter.instantiateItem(pager, 1)).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** my circles then recommended ones, the section title on the first row of each, attribute "1" hides today's count */
    @Test
    public void myCirclesAdapterSplitsTheTwoLists() {
        Fragment fragment = new ListenerFragment();
        FragmentManager manager = Robolectric.setupActivity(FragmentActivity.class).getSupportFragmentManager();
        manager.beginTransaction().add(fragment, "f").commit();
        manager.executePendingTransactions();
        List<CircleBean> mine = beans(CircleBean.class, "{'fid':'1','city_attribute':'1','description':'d'}");
        List<CircleBean> recommend = beans(CircleBean.class, "{'fid':'2'}", "{'fid':'3','lastpost_subject':'l','todayposts':'4'}");
        CircleListAdapter adapter = new CircleListAdapter(fragment, mine, recommend);
        FrameLayout parent = new FrameLayout(activity);
        assertEquals(3, adapter.getCount());
        assertNull(adapter.getItem(3));
        assertEquals(CircleListAdapter.TYPE_RECOMMEND, adapter.getItemViewType(1));
        View first = adapter.getView(0, null, parent);
        assertEquals(View.GONE, first.findViewById(R.id.ll_today_posts).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.rl_circle_title).getVisibility());
        View last = adapter.getView(2, null, parent);
        assertEquals(View.GONE, last.findViewById(R.id.rl_circle_title).getVisibility());
        assertEquals("4", ((TextView) last.findViewById(R.id.tv_today_posts)).getText().toString());
    }

    /** digest then picture badges as image spans over leading spaces; the small picture falls back to the full one */
    @Test
    public void postRowBadgesAndGridFallback() {
        View row = CirclePostListItemView_.build(activity);
        ((CirclePostListItemView_) row).bind(bean("{'tid':'9','subject':'题','digest':'1','picture':'1'}", CirclePostBean.class));
        CharSequence title = ((TextView) row.findViewById(R.id.tv_title)).getText();
        assertEquals("  题", title.toString());
        assertEquals(2, ((Spanned) title).getSpans(0, title.length(), ImageSpan.class).length);

        GridItemAdapter grid = new GridItemAdapter(activity, beans(AttachBean.class,
                "{'attachment':'http://i/full.png','attachment_small':''}"), 3);
        View cell = grid.getView(0, null, new FrameLayout(activity));
        assertEquals("http://i/full.png", ((HttpImageView) cell.findViewById(R.id.iv_grid_img)).getImageURL());
    }

    public static class ListenerFragment extends Fragment implements CircleListItemView.FocusClickListener {
        @Override
        public void onFollowClick(CircleBean circleBean) {
        }
    }
}
