/*
 * Pages a list of banner image urls in a ViewPager, inflating one image page per url and loading
 * it through ImageDisplayUtils with a placeholder image. Every image shares the one click listener
 * given by the caller. viewMap tracks the live page view for each position, and removeItem keeps
 * it in step with the url list by shifting keys down. notifyDataSetChanged, together with
 * POSITION_NONE, then makes the pager rebuild its pages.
 */
package cn.albevex.cityquan.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.util.ImageDisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BannerPagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<String> urls;
    /**
     * Maps each position to its page view; instantiateItem fills it and destroyItem empties it,
     * and it is public so callers can reach a page by index.
     */
    public Map<Integer, View> viewMap;
    private final View.OnClickListener clickListener;

    public BannerPagerAdapter(Context context, ArrayList<String> urls, View.OnClickListener clickListener) {
        this.context = context;
        this.viewMap = new HashMap<Integer, View>();
        this.clickListener = clickListener;
        this.urls = urls;
    }

    /**
     * Drops the url at position and renumbers later cached pages: removing 1 of 4 moves the view
     * at key 2 to key 1 and the view at key 3 to key 2. The shift runs before urls.remove, so the
     * loop bound still reaches the last old index.
     */
    public void removeItem(int position) {
        viewMap.remove(position);
        for (int i = position + 1; i < urls.size(); i++) {
            if (viewMap.containsKey(i)) {
                View view = viewMap.get(i);
                viewMap.remove(i);
                viewMap.put(i - 1, view);
            }
        }
        urls.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are made again after removeItem, so no page keeps a removed url.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so a page matches only
        // its own view.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_photo_item, container,
                false);
        ImageView pic = (ImageView) view.findViewById(R.id.pic);
        pic.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageDisplayUtils.getInstance(context).displayImage(pic, urls.get(position),
                R.mipmap.face200);
        container.addView(view);
        viewMap.put(position, view);
        pic.setOnClickListener(clickListener);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        container.removeView(viewMap.get(position));
        viewMap.remove(position);
    }
}
