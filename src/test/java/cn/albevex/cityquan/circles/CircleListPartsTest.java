/*
 * Tests the circle list adapters and item views directly, inflating rows in a bare Activity with
 * beans built from inline JSON. They check which row parts are shown for how many pictures, that
 * the banner pager drops a removed page, that banner taps open a post or a web page, and how a
 * post row shows its badges.
 */
package cn.albevex.cityquan.circles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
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
import cn.albevex.cityquan.adapter.BannerPagerAdapter;
import cn.albevex.cityquan.adapter.GridItemAdapter;
import cn.albevex.cityquan.adapter.HomePageAdapter;
import cn.albevex.cityquan.adapteritem.CirclePostListItemView_;
import cn.albevex.cityquan.bean.AttachBean;
import cn.albevex.cityquan.bean.BannerBean;
import cn.albevex.cityquan.bean.CirclePostBean;
import cn.albevex.cityquan.bean.HomePageBean;
import cn.albevex.cityquan.http.view.HttpImageView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CircleListPartsTest {

    /**
     * Field initialisers run again for each test, so every test gets a new activity and parent.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final FrameLayout parent = new FrameLayout(activity);

    /**
     * Builds beans from JSON written with single quotes, turning each ' into ", so {'tid':'5'}
     * becomes {"tid":"5"}. Values therefore cannot contain an apostrophe.
     */
    private static <T> ArrayList<T> beans(Class<T> type, String... json) {
        ArrayList<T> list = new ArrayList<T>();
        for (String item : json) {
            list.add(new Gson().fromJson(item.replace('\'', '"'), type));
        }
        return list;
    }

    private String url(View row, int id) {
        return ((HttpImageView) row.findViewById(id)).getImageURL();
    }

    @Test
    public void homeRowsByPictureCount() {
        TestSupport.start();
        HomePageAdapter adapter = new HomePageAdapter(activity, beans(HomePageBean.class,
                "{'title':'a','summary':'','itemtype':'1','lastpost':'1'}",
                "{'title':'b','summary':'s','lastpost':'1','attachment':['http://i/1.png','http://i/2.png']}",
                "{'title':'c','summary':'s','lastpost':'1','attachment':['http://i/1.png','http://i/2.png','3','4']}"));
        // Row 0 has an empty summary and no attachments, so text and image are hidden; its
        // itemtype '1' is expected to show the hot badge.
        View none = adapter.getView(0, null, parent);
        assertEquals(View.GONE, none.findViewById(R.id.tv_content).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.img_con).getVisibility());
        assertEquals(View.VISIBLE, none.findViewById(R.id.image_hot).getVisibility());
        // With two pictures, the first fills the single image and the grid stays hidden.
        View two = adapter.getView(1, null, parent);
        assertEquals("http://i/1.png", url(two, R.id.img_con));
        assertEquals(View.GONE, two.findViewById(R.id.grid_pic).getVisibility());
        // With four attachments the content text is hidden and the grid holds only 3 cells.
        View many = adapter.getView(2, null, parent);
        assertEquals(View.GONE, many.findViewById(R.id.tv_content).getVisibility());
        assertEquals(3, ((GridView) many.findViewById(R.id.grid_pic)).getAdapter().getCount());
    }

    @Test
    public void bannerPagerSwipesAndDropsARemovedPage() {
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        BannerPagerAdapter adapter = new BannerPagerAdapter(activity, new ArrayList<>(Arrays.asList("http://i/b1.png",
                "http://i/b2.png", "http://i/b3.png", "http://i/b4.png")), null);
        pager.setAdapter(adapter);
        // Jumping to page 3 and back to 0, idling the looper each time, makes the pager build its
        // pages so viewMap holds a view for page 0.
        for (int page : new int[] {3, 0}) {
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View removed = adapter.viewMap.get(0);
        // removeItem must detach page 0's view; two children are expected to remain.
        adapter.removeItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, pager.indexOfChild(removed));
        assertEquals(2, pager.getChildCount());
    }

    @Test
    public void bannerOpensPostOrPage() {
        BannerAdapter adapter = new BannerAdapter(activity, beans(BannerBean.class,
                "{'pic':'http://i/b1.png','tid':'5'}", "{'pic':'http://i/b2.png','link':'http://w/p','title':'活动'}"));
        ((View) adapter.instantiateItem(parent, 0)).performClick();
        assertEquals(PostDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ((View) adapter.instantiateItem(parent, 1)).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void postRowBadgesAndGridFallback() {
        CirclePostListItemView_ row = (CirclePostListItemView_) CirclePostListItemView_.build(activity);
        row.bind(beans(CirclePostBean.class, "{'subject':'题','digest':'1','picture':'1'}").get(0));
        CharSequence title = ((TextView) row.findViewById(R.id.tv_title)).getText();
        // The two leading spaces carry ImageSpan badges, one each for the digest and picture
        // flags, so spans in 0..3 count 2.
        assertEquals("  题", title.toString());
        assertEquals(2, ((Spanned) title).getSpans(0, 3, ImageSpan.class).length);

        // An empty attachment_small makes the cell fall back to the full attachment URL.
        View cell = new GridItemAdapter(activity, beans(AttachBean.class,
                "{'attachment':'http://i/full.png','attachment_small':''}"), 3).getView(0, null, parent);
        assertEquals("http://i/full.png", url(cell, R.id.iv_grid_img));
    }
}
