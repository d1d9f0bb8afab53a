/*
 * Adapter for the user's collected items, with an edit mode for multi-select. It builds
 * MineCollectItemView rows using the callback and long-click listener current at that moment. It
 * keeps every row it creates so setEditMode can animate all of them at once, and getView applies
 * the current mode on each bind.
 */
package cn.albevex.cityquan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.albevex.cityquan.activity.MineCollectActivity;
import cn.albevex.cityquan.adapteritem.MineCollectItemView;
import cn.albevex.cityquan.bean.MineCollectBean;

import java.util.ArrayList;

public class MineCollectAdapter extends BaseItemAdapter<MineCollectBean> {

    public interface EditableItem {
        void setCheckedAnimated(boolean checked);
    }

    /**
     * Set the callback and long-click listener before the list first asks for views; rows built
     * earlier keep the values they were created with.
     */
    private MineCollectActivity.MineCollectCallback callback;
    private View.OnLongClickListener listListener;
    private boolean editMode;
    /**
     * Holds every row ever created, because recycled rows are not rebuilt; setEditMode walks this
     * list.
     */
    private final ArrayList<MineCollectItemView> itemViews = new ArrayList<>();

    public MineCollectAdapter(Context context, ArrayList<MineCollectBean> items) {
        super(context, items);
    }

    public void setCallback(MineCollectActivity.MineCollectCallback callback) {
        this.callback = callback;
    }

    public void setListListener(View.OnLongClickListener listener) {
        listListener = listener;
    }

    public void setEditMode(boolean edit) {
        // Calling again with the same mode does nothing, so the animation is not replayed.
        if (editMode == edit) {
            return;
        }
        editMode = edit;
        // Leaving edit mode clears every checked flag, so the next edit session starts with
        // nothing selected.
        if (!edit && getItems() != null) {
            for (MineCollectBean bean : getItems()) {
                bean.checked = false;
            }
        }
        for (EditableItem item : itemViews) {
            item.setCheckedAnimated(edit);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MineCollectItemView itemView;
        if (convertView == null) {
            itemView = new MineCollectItemView(context, callback);
            itemView.setItemLongClickListener(listListener);
            itemViews.add(itemView);
        } else {
            itemView = (MineCollectItemView) convertView;
        }
        itemView.bind(getItem(position));
        itemView.setEditing(editMode);
        return itemView;
    }

}
