/*
 * Supplies up to three thumbnail cells for a post's picture grid, each an HttpImageView loaded
 * through the shared RequestManager image loader. Each cell's height comes from the container
 * width given at construction, so three cells fit one row. getItem and getItemId carry no data,
 * since the grid needs only the views.
 */
package cn.albevex.cityquan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.albevex.cityquan.http.RequestManager;
import cn.albevex.cityquan.http.view.HttpImageView;

import java.util.List;

/**
 * 圈子帖子列表的缩略图Adapter定义，限制显示为3张
 *
 */
public class CirclePicAdapter extends BaseAdapter{

	private Context context;
	private List<String> picUrls;

	private int imageHeight = 0;
	int columnCount = 3;
	private int containerWidth;

	public CirclePicAdapter(Context context, int width, List<String> picUrls) {
		this.context = context;
		this.picUrls = picUrls;
		this.containerWidth = width;
		// Each cell is a third of the width minus 5; for example, a width of 300 gives 95.
		this.imageHeight = this.containerWidth / this.columnCount - 5;
	}

	@Override
	public int getCount() {
		// 最多显示3张缩略图。
		if (picUrls.size() < 3) {
			return picUrls.size();
		} else {
			return 3;
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PicHolder holder = null;
		if (convertView == null) {
			HttpImageView picView = new HttpImageView(context);
			convertView = picView;
			picView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// These params are created here, so getView can cast every reused cell's params to
			// AbsListView.LayoutParams.
			picView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			holder = new PicHolder();
			holder.picView = picView;
			convertView.setTag(holder);
		} else {
			holder = (PicHolder) convertView.getTag();
		}

		AbsListView.LayoutParams params = (AbsListView.LayoutParams) holder.picView
				.getLayoutParams();

		// The height is set on every bind, which also covers cells reused from another row.
		params.height = imageHeight;

		String picUrl = picUrls.get(position);
		holder.picView.setLayoutParams(params);
		holder.picView.setImageUrl(picUrl, RequestManager.getInstance(context).getImageLoader());

		return convertView;
	}

	class PicHolder {
		HttpImageView picView;
	}

}
