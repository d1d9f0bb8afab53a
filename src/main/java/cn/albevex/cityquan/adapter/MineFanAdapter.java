/*
 * Adapter for the user's fan list. It builds rows with MineFanItemView_.build, which inflates them
 * right away, reuses recycled rows and binds each MineFanBean into its row.
 */
package cn.albevex.cityquan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.albevex.cityquan.adapteritem.MineFanItemView;
import cn.albevex.cityquan.adapteritem.MineFanItemView_;
import cn.albevex.cityquan.bean.MineFanBean;
import cn.albevex.cityquan.interfaces.AdapterItemView;

import java.util.ArrayList;

public class MineFanAdapter extends BaseItemAdapter<MineFanBean> {
    public MineFanAdapter(Context context, ArrayList<MineFanBean> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterItemView itemView = null;
        if (convertView == null) {
            itemView = MineFanItemView_.build(context);
        } else {
            // Recycled views come from rows this adapter built, so the cast holds.
            itemView = (MineFanItemView) convertView;
        }
        itemView.bind(getItem(position));
        return (View) itemView;
    }

}
