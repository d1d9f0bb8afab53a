/*
 * Passes a grid tap's position to SelectPhotoActivity.onPhotoClick, which uses it as an index into
 * photos.
 */
package cn.albevex.cityquan.activity;

import android.view.View;
import android.widget.AdapterView;

class SelectPhotoItemClick implements AdapterView.OnItemClickListener {

    final SelectPhotoActivity activity;

    SelectPhotoItemClick(SelectPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onPhotoClick(position);
    }
}
