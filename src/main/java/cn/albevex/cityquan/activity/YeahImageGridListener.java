/*
 * Connects the edit grid to WriteYeahActivity: the add cell opens the activity's photo menu, and a
 * delete removes the image at that position from selectedImages and refreshes imageAdapter so the
 * grid shrinks.
 */
package cn.albevex.cityquan.activity;

import cn.albevex.cityquan.adapter.ImageGridAdapter;

class YeahImageGridListener implements ImageGridAdapter.OnGridItemListener {

	private final WriteYeahActivity activity;

	YeahImageGridListener(WriteYeahActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAddClick() {
		activity.showTakePhotoMenu();
	}

	@Override
	public void onDeleteClick(int position) {
		activity.selectedImages.remove(position);
		activity.imageAdapter.notifyDataSetChanged();
	}
}
