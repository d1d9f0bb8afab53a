/*
 * Shows two stacked circle lists in one ListView: the user's own circles first, then recommended
 * ones, each with its own row layout and holder. A position below mineList.size() maps into
 * mineList, and higher ones map into recommendList after that size is subtracted. Both row kinds
 * share setData for the description and today's post count. Only recommended rows get an add
 * button, whose taps reach the fragment through CircleClickListener.
 */
package cn.albevex.cityquan.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.adapteritem.CircleListItemView;
import cn.albevex.cityquan.bean.CircleBean;
import cn.albevex.cityquan.http.RequestManager;
import cn.albevex.cityquan.view.CircleImageView;

import java.util.List;

public class CircleListAdapter extends BaseAdapter {
    CircleListItemView.FocusClickListener listener;
    private Context context;

    public CircleListAdapter(Fragment fragment, List<CircleBean> mineList, List<CircleBean> recommendList){
        context=fragment.getActivity();
        // The cast throws ClassCastException if the fragment does not implement
        // FocusClickListener; CircleClickListener reads this field when a button is tapped.
        listener = (CircleListItemView.FocusClickListener)fragment;
        this.mineList =mineList;
        this.recommendList =recommendList;
    }

    /**
     * View type values returned by getItemViewType; they must stay between 0 and
     * getViewTypeCount() - 1.
     */
    public static int TYPE_MINE = 0;
    // 推荐圈子
    public static int TYPE_RECOMMEND = 1;

    private List<CircleBean> mineList;
    private List<CircleBean> recommendList;



    @Override
    public int getCount() {
        // Both lists must be non-null; an empty list simply adds no rows.
        return mineList.size()+recommendList.size();
    }

    @Override
    public Object getItem(int position) {
        // With 2 own and 3 recommended circles, positions 0–1 come from mineList, positions 2–4
        // come from recommendList indexes 0–2, and any position from 5 up gives null.
        return position<mineList.size()?mineList.get(position)
                :position<mineList.size()+recommendList.size()?recommendList.get(position-mineList.size()):null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position<mineList.size()?TYPE_MINE:TYPE_RECOMMEND;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts, so ListView keeps separate recycled views per type and getView can rely on
        // the holder class found in the tag.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_MINE) {
            MineHolder holder = null;
            final CircleBean bean = mineList.get(position);
            if (convertView == null) {
                // The tag keeps the MineHolder, so recycled rows skip the findViewById lookups.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_circle_list_mine,null);
                holder = new MineHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MineHolder) convertView.getTag();
            }

            holder.coverImage.setImageUrl(bean.getCity_icon(), RequestManager.getInstance(context).getImageLoader());
            // Only the first own circle shows the section title; visibility is set both ways on
            // every bind because rows are reused.
            holder.titleLayout.setVisibility(position==0?View.VISIBLE:View.GONE);
            holder.nameText.setText(bean.getCity_name());
            setData(bean,holder.descText,holder.postsText,holder.todayPostsLayout);
        } else {
            // Index into recommendList: with 2 own circles, position 2 becomes 0 and gets the
            // section title.
            int currentPosition = position-mineList.size();
            RecommendHolder holder = null;
            final CircleBean bean = recommendList.get(currentPosition);
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_circle_list_recommend,null);
                holder = new RecommendHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (RecommendHolder) convertView.getTag();
            }
            holder.coverImage.setImageUrl(bean.getCity_icon(), RequestManager.getInstance(context).getImageLoader());
            holder.titleLayout.setVisibility(currentPosition==0?View.VISIBLE:View.GONE);
            holder.nameText.setText(bean.getCity_name());
            setData(bean,holder.descText,holder.postsText,holder.todayPostsLayout);
            // A new listener is set on each bind, so a reused row reports the circle it now shows.
            holder.addButton.setOnClickListener(new CircleClickListener(this, bean));
        }
        return convertView;
    }

    /**
     * Circles whose city_attribute is "1" show their description and hide the today-posts block;
     * all others show the last post subject and today's post count. Both branches set visibility
     * because the row may be reused.
     */
    private void setData(CircleBean bean,TextView desc,TextView posts,View todayPosts) {
        if ("1".equals(bean.getCity_attribute())) {
            desc.setText(bean.getDescription());
            todayPosts.setVisibility(View.GONE);
        } else {
            desc.setText(bean.getLastpost_subject());
            todayPosts.setVisibility(View.VISIBLE);
            posts.setText(bean.getTodayposts()+"");
        }
    }
    /**
     * holder
     */
    static class MineHolder {
        RelativeLayout titleLayout;
        CircleImageView coverImage;
        TextView nameText;
        TextView descText;
        TextView postsText;
        View todayPostsLayout;

        public MineHolder(View view) {
            titleLayout = (RelativeLayout)view.findViewById(R.id.rl_circle_title);
            coverImage = (CircleImageView) view.findViewById(R.id.iv_img_cover);
            nameText = (TextView) view.findViewById(R.id.tv_circle_name);
            descText = (TextView) view.findViewById(R.id.tv_desc);
            postsText = (TextView) view.findViewById(R.id.tv_today_posts);
            todayPostsLayout = view.findViewById(R.id.ll_today_posts);
        }
    }


    /**
     * holder
     */
    static class RecommendHolder {
        RelativeLayout titleLayout;
        CircleImageView coverImage;
        TextView nameText;
        TextView descText;
        TextView postsText;
        ImageView addButton;
        View todayPostsLayout;

        public RecommendHolder(View convertView) {
            titleLayout = (RelativeLayout)convertView.findViewById(R.id.rl_circle_title);
            coverImage = (CircleImageView) convertView.findViewById(R.id.iv_img_cover);
            nameText = (TextView) convertView.findViewById(R.id.tv_circle_name);
            descText = (TextView) convertView.findViewById(R.id.tv_desc);
            postsText = (TextView) convertView.findViewById(R.id.tv_today_posts);
            addButton = (ImageView) convertView.findViewById(R.id.iv_add_circle);
            todayPostsLayout = convertView.findViewById(R.id.ll_today_posts);
        }
    }

}
