/*
 * Grid adapter that reads SelectPhotoActivity's photos and selected lists directly, so the
 * activity only has to call notifyDataSetChanged after changing them.
 */
package cn.albevex.cityquan.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.albevex.cityquan.R;

import com.bumptech.glide.Glide;

import java.io.File;

class SelectPhotoAdapter extends BaseAdapter {

    final SelectPhotoActivity activity;

    SelectPhotoAdapter(SelectPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.photos.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused; the image and the check mark below are set again for every
            // position, so a row never keeps another photo's state.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_select_photo, parent, false);
        }
        String path = activity.photos.get(position);
        ImageView photoView = (ImageView) convertView.findViewById(R.id.iv_photo);
        Glide.with(activity).load(new File(path)).centerCrop().into(photoView);
        // The check mark shows only in multi-select mode and only for paths in selected.
        convertView.findViewById(R.id.iv_check).setVisibility(
                !activity.singleSelect && activity.selected.contains(path) ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
