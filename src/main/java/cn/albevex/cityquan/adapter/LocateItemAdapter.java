/*
 * Same list handling as BaseItemAdapter, with each row a LocateListItemView: it is built on first
 * use, cast back when recycled, and then bound to the item at that position.
 */
package cn.albevex.cityquan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.albevex.cityquan.adapteritem.LocateListItemView;
import cn.albevex.cityquan.adapteritem.LocateListItemView_;
import cn.albevex.cityquan.interfaces.AdapterItemView;

import java.util.ArrayList;

public class LocateItemAdapter extends BaseItemAdapter {
    public LocateItemAdapter(Context context, ArrayList items) {
        super(context,items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterItemView itemView=null;
        if (convertView==null){
            itemView= LocateListItemView_.build(context);
        }else {
            // The cast needs recycled views to come from this adapter's own rows.
            itemView=(LocateListItemView)convertView;
        }
        itemView.bind(getItem(position));
        return (View) itemView;
    }

}
