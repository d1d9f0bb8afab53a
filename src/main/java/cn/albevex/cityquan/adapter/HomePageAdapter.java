/*
 * Lists home page posts, each row showing the title, reply count, forum name, time, an optional
 * hot badge and a preview chosen from the post's attachments. Titles of posts that
 * ReadStatusManager reports as read are marked selected. With no attachments the summary text
 * shows; with one or two, the first image and the summary; with three or more, a thumbnail grid
 * built by a fresh CirclePicAdapter. Tapping the forum name opens that forum's post list through
 * HomePageClickListener.
 */
package cn.albevex.cityquan.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.manager.ReadStatusManager;
import cn.albevex.cityquan.bean.HomePageBean;
import cn.albevex.cityquan.http.RequestManager;
import cn.albevex.cityquan.http.view.HttpImageView;
import cn.albevex.cityquan.util.DensityUtils;
import cn.albevex.cityquan.util.TimeUtils;

import java.util.List;

public class HomePageAdapter extends BaseAdapter {

	Context context;
	private List<HomePageBean> homePages;
	private int gridWidth;

	public HomePageAdapter(Context context, List<HomePageBean> circlePosts) {
		this.context = context;
		this.homePages = circlePosts;
		// The context must be an Activity, or this cast throws. gridWidth becomes the container
		// width passed to each CirclePicAdapter.
		gridWidth = DensityUtils.getContentWidth((Activity) context, 45);
	}

	public int getCount() {
		return homePages.size();
	}

	public Object getItem(int item) {
		return homePages.get(item);
	}

	public long getItemId(int id) {
		return id;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		HomePageHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new HomePageHolder();
			convertView = inflater.inflate(R.layout.home_page_list_item, null);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
			holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
			holder.imageView = (HttpImageView) convertView.findViewById(R.id.img_con);
			holder.forumNameText = (TextView) convertView.findViewById(R.id.tv_forum_name);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.replyText = (TextView) convertView.findViewById(R.id.tv_reply);
			holder.hotIcon = (ImageView) convertView.findViewById(R.id.image_hot);
			holder.picGrid = (GridView) convertView.findViewById(R.id.grid_pic);
			// The grid is made non-clickable and disabled, so presses on the thumbnails are not
			// handled by the grid itself.
			holder.picGrid.setClickable(false);
			holder.picGrid.setPressed(false);
			holder.picGrid.setEnabled(false);
			convertView.setTag(holder);
		} else {
			holder = (HomePageHolder) convertView.getTag();
		}
		// 数据绑定
		final HomePageBean bean = homePages.get(position);
		holder.titleText.setText(bean.getTitle());
		// Selected state marks posts already read; it is set on every bind because rows are
		// reused.
		holder.titleText.setSelected(ReadStatusManager.getInstance().isRead(bean.getTid()));
		holder.replyText.setText(bean.getReplies());
		// 精华标签
		if ("1".equals(bean.getItemtype())) {
			holder.hotIcon.setVisibility(View.VISIBLE);
		} else {
			holder.hotIcon.setVisibility(View.GONE);
		}
		holder.timeText.setText(TimeUtils.formatTime(bean.getLastpost()));
		holder.forumNameText.setText(bean.getForumname());
		// Reset to two lines on every bind, since the one-or-two attachment case raises it to
		// three on a recycled row.
		holder.contentText.setMaxLines(2);

		// Null and empty attachment lists are treated alike.
		if (bean.getAttachment() == null || bean.getAttachment().size() == 0) {
			if (TextUtils.isEmpty(bean.getSummary())) {
				// An empty summary hides the text view entirely.
				holder.contentText.setVisibility(View.GONE);
			} else {
				holder.contentText.setVisibility(View.VISIBLE);
				holder.contentText.setText(bean.getSummary());
			}

			holder.picGrid.setVisibility(View.GONE);
			holder.imageView.setVisibility(View.GONE);
		} else {
			// One or two attachments show only the first one in imageView; three or more switch to
			// the grid, where CirclePicAdapter caps the display at three thumbnails.
			if (bean.getAttachment().size() < 3) {
				holder.contentText.setText(bean.getSummary());
				holder.contentText.setMaxLines(3);
				holder.imageView.setVisibility(View.VISIBLE);
				holder.imageView.setImageUrl(bean.getAttachment().get(0), RequestManager.getInstance(context).getImageLoader());

				holder.contentText.setVisibility(View.VISIBLE);
				holder.picGrid.setVisibility(View.GONE);
			} else {
				holder.imageView.setVisibility(View.GONE);
				holder.contentText.setVisibility(View.GONE);
				// A new adapter on each bind makes a recycled grid show this post's pictures;
				// gridWidth sets the thumbnail size.
				CirclePicAdapter picAdapter = new CirclePicAdapter(context, gridWidth, bean.getAttachment());
				holder.picGrid.setAdapter(picAdapter);
				holder.picGrid.setVisibility(View.VISIBLE);
			}
		}
		// A fresh listener on each bind keeps the forum link pointing at the post this row now
		// shows.
		holder.forumNameText.setOnClickListener(new HomePageClickListener(this, bean));
		return convertView;

	}

	public final class HomePageHolder {
		public TextView titleText;
		public TextView contentText;
		public HttpImageView imageView;
		public TextView forumNameText;
		public TextView timeText;
		public TextView replyText;
		public ImageView hotIcon;
		public GridView picGrid;
	}

}
