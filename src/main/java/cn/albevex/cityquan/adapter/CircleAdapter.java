/*
 * List adapter that reuses CircleListItemView rows and binds each item into them. New rows take
 * the hosting context as their follow-click listener, so that context must implement
 * CircleListItemView.FocusClickListener, or the cast fails when the first row is built.
 */
package cn.albevex.cityquan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.albevex.cityquan.adapteritem.CircleListItemView;
import cn.albevex.cityquan.adapteritem.CircleListItemView_;

import java.util.ArrayList;

public class CircleAdapter<T> extends BaseItemAdapter<T> {

    public CircleAdapter(Context context, ArrayList<T> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CircleListItemView itemView;
        if (convertView == null) {
            itemView = CircleListItemView_.build(context);
            itemView.setFocusClickListener((CircleListItemView.FocusClickListener) context);
        } else {
            itemView = (CircleListItemView) convertView;
        }
        itemView.bind(getItem(position));
        return itemView;
    }

}
