/*
 * Adapter for a list of circle tabs that shows each tab's name and marks one selected position
 * with the activated state, so the row layout's state drawables can highlight it.
 */
package cn.albevex.cityquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.CircleTabBean;

import java.util.List;

public class CircleTabAdapter extends BaseAdapter {
    private final Context context;
    private final List<CircleTabBean> tabs;
    /**
     * A value of -1 means no tab is selected, because no position matches it.
     */
    private int selectedPosition = -1;

    public CircleTabAdapter(Context context, List<CircleTabBean> tabs) {
        this.context = context;
        this.tabs = tabs;
    }

    /**
     * Refreshes the list so that both the old and the new selected rows redraw their activated
     * state.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Object getItem(int position) {
        return tabs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_circle_tab, parent, false);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_tab_name);
        nameView.setText(tabs.get(position).getName());
        // Set on every bind, including false, so a recycled row does not keep the highlight of the
        // row it last showed.
        convertView.setActivated(position == selectedPosition);
        return convertView;
    }
}
