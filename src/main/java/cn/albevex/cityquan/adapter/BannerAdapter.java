/*
 * Pages a list of banners in a ViewPager. Each page is a new HttpImageView that loads the banner
 * picture, carries the banner title as its content description and is wired to a
 * BannerClickListener. The page view is itself the key object returned by instantiateItem, so
 * isViewFromObject compares by identity and destroyItem casts the object back to a View to remove
 * it.
 */
package cn.albevex.cityquan.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.BannerBean;
import cn.albevex.cityquan.http.RequestManager;
import cn.albevex.cityquan.http.view.HttpImageView;

import java.util.List;

public class BannerAdapter extends PagerAdapter {
    private final Context context;
    /**
     * The list is kept as passed in, so its size at call time is the page count.
     */
    private final List<BannerBean> banners;

    public BannerAdapter(Context context, List<BannerBean> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BannerBean bean = banners.get(position);
        HttpImageView picView = new HttpImageView(context);
        picView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        picView.setDefaultImageResId(R.mipmap.img_default);
        picView.setImageUrl(bean.getPic(), RequestManager.getInstance(context).getImageLoader());
        picView.setContentDescription(bean.getTitle());
        picView.setOnClickListener(new BannerClickListener(this, context, bean));
        // Each page fills the pager, and the view stays in the container until destroyItem removes
        // it.
        container.addView(picView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return picView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
