/*
 * Backs an image grid used both for viewing a post's pictures and for editing a new post's picture
 * list. Each entry is a string: one starting with "http" is loaded as a remote image, and anything
 * else is decoded from a local path as a thumbnail. In edit mode an extra add cell follows the
 * images until MAX_COUNT is reached. Clicks on the add cell and on the delete icons go to an
 * OnGridItemListener, which must change the shared list and call notifyDataSetChanged.
 */
package cn.albevex.cityquan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.http.RequestManager;
import cn.albevex.cityquan.http.view.HttpImageView;
import cn.albevex.cityquan.util.DensityUtils;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {

	/**
	 * Upper bound on images; once the list holds 9, getCount stops adding the add cell.
	 */
	public static final int MAX_COUNT = 9;
	/**
	 * Used only to size cells from the parent width.
	 */
	private static final int COLUMNS = 4;

	public interface OnGridItemListener {
		void onAddClick();

		void onDeleteClick(int position);
	}

	private final Context context;
	private final ArrayList<String> images;
	private final int spacing;
	private final boolean editable;
	private OnGridItemListener listener;

	public ImageGridAdapter(Context context, ArrayList<String> images, int spacing, boolean editable) {
		this.context = context;
		this.images = images;
		this.spacing = spacing;
		this.editable = editable;
	}

	public void setListener(OnGridItemListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		int count = images == null ? 0 : images.size();
		// Example: editable with 3 images gives 4 cells, the last being the add cell; editable
		// with 9 images gives 9 cells and no add cell; read-only always gives the image count.
		return editable && count < MAX_COUNT ? count + 1 : count;
	}

	@Override
	public Object getItem(int position) {
		// Positions past the list, which means the add cell, return null.
		return position < images.size() ? images.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * True for the trailing cell after the last image, which exists only in edit mode.
	 */
	boolean isAddCell(int position) {
		return position >= images.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View cell = convertView != null ? convertView : View.inflate(context, R.layout.item_image_grid, null);
		// Each cell is square, and its side splits the parent width over four columns minus three
		// gaps. Example: a width of 1000 with spacing 8 gives (1000 - 24) / 4 = 244. Before layout
		// the parent width is 0, so a fixed dimension is used instead.
		int size = parent.getWidth() > 0 ? (parent.getWidth() - spacing * (COLUMNS - 1)) / COLUMNS
				: context.getResources().getDimensionPixelSize(R.dimen.yeah_grid_cell);
		cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
		HttpImageView imageView = (HttpImageView) cell.findViewById(R.id.iv_image);
		ImageView localView = (ImageView) cell.findViewById(R.id.iv_local);
		ImageView deleteView = (ImageView) cell.findViewById(R.id.iv_delete);
		String image = isAddCell(position) ? null : images.get(position);
		boolean remote = image != null && image.startsWith("http");
		// A null image means this is the add cell.
		cell.findViewById(R.id.tv_add).setVisibility(image == null ? View.VISIBLE : View.GONE);
		cell.findViewById(R.id.tv_delete).setVisibility(image != null && editable ? View.VISIBLE : View.GONE);
		imageView.setVisibility(remote ? View.VISIBLE : View.GONE);
		localView.setVisibility(remote ? View.GONE : View.VISIBLE);
		if (remote) {
			imageView.setImageUrl(image, RequestManager.getInstance(context).getImageLoader());
		} else if (image != null) {
			// Local paths are decoded as a thumbnail sized to the cell.
			localView.setImageBitmap(DensityUtils.loadThumbnail(image, size, size, true));
		}
		// The add cell uses localView to show the add icon and is the only clickable cell. It
		// returns early so none of the delete wiring below applies to it.
		if (image == null) {
			localView.setImageResource(R.mipmap.yeah_add_pic);
			deleteView.setVisibility(View.GONE);
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					if (listener != null) {
						listener.onAddClick();
					}
				}
			});
			return cell;
		}
		// Clears any listener left by a recycled add cell, so image cells do not react to taps on
		// the cell itself.
		cell.setOnClickListener(null);
		cell.setClickable(false);
		deleteView.setVisibility(editable ? View.VISIBLE : View.GONE);
		// The position is captured at bind time, so after a delete the listener must refresh the
		// grid; the cells then rebind with the current positions.
		deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				if (listener != null) {
					listener.onDeleteClick(position);
				}
			}
		});
		return cell;
	}
}
