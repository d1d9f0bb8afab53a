/*
 * Same list handling as BaseItemAdapter, but each row is a CirclePostListItemView: getView builds
 * one when no view is recycled, otherwise casts the recycled one, and then binds the item at that
 * position.
 */
package cn.albevex.cityquan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.albevex.cityquan.adapteritem.CirclePostListItemView;
import cn.albevex.cityquan.adapteritem.CirclePostListItemView_;
import cn.albevex.cityquan.interfaces.AdapterItemView;

import java.util.ArrayList;

public class CirclePostAdapter<T> extends BaseItemAdapter<T>{
    public CirclePostAdapter(Context context, ArrayList<T> items) {
        super(context,items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterItemView itemView=null;
        if (convertView==null){
            itemView= CirclePostListItemView_.build(context);
        }else {
            // Recycled views must come from this adapter, or the cast fails.
            itemView=(CirclePostListItemView)convertView;
        }
        itemView.bind(getItem(position));
        return (View) itemView;
    }

}
