package cn.albevex.cityquan.activity;

import cn.albevex.cityquan.adapter.ImageGridAdapter;

/**
 * 图片格子：点“添加”弹出拍照/相册菜单，点删除去掉那一张。
 */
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
