/*
 * Passes fragment events to MineCollectActivity: edit-mode changes, check toggles, which recount
 * the delete button from the current page, and search clicks.
 */
package cn.albevex.cityquan.activity;

class MineCollectListener implements MineCollectActivity.MineCollectCallback {

	private final MineCollectActivity activity;

	MineCollectListener(MineCollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEditModeChanged(boolean edit) {
		activity.setEditMode(edit);
	}

	@Override
	public void onCheckedChanged(boolean checked) {
		activity.updateDeleteButton();
	}

	@Override
	public void onSearchClick() {
		activity.openSearch();
	}
}
