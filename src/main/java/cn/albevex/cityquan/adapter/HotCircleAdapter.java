/*
 * Grid adapter for hot circles, showing each circle's icon through the shared RequestManager image
 * loader along with its name. The caller passes in the column count and the container width. Rows
 * reuse a holder stored in the view tag, so lookups run only when a cell is first inflated.
 */
package cn.albevex.cityquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.CircleBean;
import cn.albevex.cityquan.http.RequestManager;
import cn.albevex.cityquan.http.view.HttpImageView;

import java.util.List;

/**
 * 圈子容器内的热门圈子Adapter定义,根据传入的列数。定义了有最大数圈子个数限制
 *
 */
public class HotCircleAdapter extends BaseAdapter {
	private Context context;
	private List<CircleBean> circles;

	private int imageSize = 0;
	int columnCount = 4;
	private int containerWidth;

	public HotCircleAdapter(Context context, int width, int column,
							List<CircleBean> circleBeans) {
		this.context = context;
		this.circles = circleBeans;
		this.columnCount = column;
		this.containerWidth = width;
		// Per-cell size is the width divided by the column count, minus 5; for example, a width of
		// 400 with 4 columns gives 95. A column count of 0 throws ArithmeticException here.
		this.imageSize = this.containerWidth / this.columnCount - 5;
	}

	@Override
	public int getCount() {
		// 最多显示8个热门圈子。
		if (circles.size() <= 8) {
			return circles.size();
		} else {
			return 8;
		}

	}

	@Override
	public Object getItem(int position) {
		// Positions come from getCount, so the grid only ever asks for the first eight circles.
		return circles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotCircleHolder holder = null;
		if(convertView == null) {
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
					inflate(R.layout.item_home_hot_circle, null);
			holder = new HotCircleHolder();
			holder.iconView = (HttpImageView) convertView.findViewById(R.id.iv_circle_icon);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_circle_name);
			convertView.setTag(holder);
		} else {
			holder = (HotCircleHolder) convertView.getTag();
		}
		
		// getItem returns an element of the CircleBean list, so the cast holds.
		CircleBean circle = (CircleBean) getItem(position);
		holder.iconView.setImageUrl(circle.getCity_icon(), RequestManager.getInstance(context).getImageLoader());
		holder.nameText.setText(circle.getCity_name());
		return convertView;
	}
	
	class HotCircleHolder {
		public HttpImageView iconView;
		public TextView nameText;
	}


}
