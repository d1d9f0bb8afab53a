/*
 * List adapter over a generic item list that hands row display to an AdapterItemView: getView
 * builds or reuses a row view, then calls bind with the item at that position. Subclasses keep
 * this list handling and override getView only to pick another row view class.
 */
package cn.albevex.cityquan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.albevex.cityquan.adapteritem.TestItemView;
import cn.albevex.cityquan.adapteritem.TestItemView_;
import cn.albevex.cityquan.interfaces.AdapterItemView;

import java.util.ArrayList;

public class BaseItemAdapter<T>  extends BaseAdapter {
    private ArrayList<T> items;
    public Context context;

    public BaseItemAdapter(Context context, ArrayList<T> items) {
        this.items = items;
        this.context = context;
    }

    public  ArrayList<T> getItems(){
        return items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return items==null?0:items.size();
    }

    @Override
    public Object getItem(int position) {
        return items==null?null:items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterItemView itemView=null;
        if (convertView==null){
            itemView=TestItemView_.build(context);
        }else {
            // Recycled rows are cast to TestItemView, so convertView must be one of this adapter's
            // own rows.
            itemView=(TestItemView)convertView;
        }
        itemView.bind(getItem(position));
        return (View) itemView;
    }

}
