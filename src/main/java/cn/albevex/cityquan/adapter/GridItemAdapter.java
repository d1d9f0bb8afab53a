/*
 * Same list handling as BaseItemAdapter, with rows built as CommonGridItemView and the column
 * count passed to each new one; recycled views are cast back and rebound.
 */
package cn.albevex.cityquan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.albevex.cityquan.adapteritem.CommonGridItemView;
import cn.albevex.cityquan.adapteritem.CommonGridItemView_;
import cn.albevex.cityquan.interfaces.AdapterItemView;

import java.util.ArrayList;

public class GridItemAdapter extends BaseItemAdapter {
    private int columns;

    public GridItemAdapter(Context context, ArrayList items, int columns) {
        super(context,items);
        this.columns=columns;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterItemView itemView=null;
        if (convertView==null){
            itemView= CommonGridItemView_.build(context,columns);
        }else {
            // Recycled views keep the column count they were built with.
            itemView=(CommonGridItemView)convertView;
        }
        itemView.bind(getItem(position));
        return (View) itemView;
    }

}
