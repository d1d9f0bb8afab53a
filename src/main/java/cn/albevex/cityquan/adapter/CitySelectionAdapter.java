/*
 * Lists cities under letter headers and answers sidebar jumps for a ListView. The city list is
 * expected to be sorted by first letter: a row shows its header when its letter differs from the
 * row above, and buildSections records where each new letter starts. notifyDataSetChanged rebuilds
 * those sections after each data change. getSections gives the sidebar its 27 labels, and
 * getPositionForSection maps a tapped label to the first matching city.
 */
package cn.albevex.cityquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.CityBean;
import cn.albevex.cityquan.view.sidebar.SidebarMatcher;

import java.util.ArrayList;
import java.util.List;

public class CitySelectionAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * Index 0 is the '#' section for cities that start with a digit; indexes 1 to 26 are A to Z.
	 */
	private String letters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private final LayoutInflater inflater;
	private final Context context;
	private List<CityBean> cities;
	private ArrayList<String> sectionLetters = new ArrayList<String>();
	private ArrayList<Integer> sectionPositions = new ArrayList<Integer>();

	public CitySelectionAdapter(Context context, List<CityBean> cities) {
		this.context = context;
		this.cities = cities;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Makes a single pass over cities, adding a letter and its start index each time the first
	 * letter changes; a letter that comes back after another one is added again.
	 */
	public void buildSections() {
		sectionLetters.clear();
		sectionPositions.clear();
		if (cities.size() > 0) {
			String prev = "";
			CityBean city;
			for (int i = 0; i < cities.size(); i++) {
				city = cities.get(i);
				if (!city.getFirstLetter().equals(prev)) {
					prev = city.getFirstLetter();
					sectionLetters.add(city.getFirstLetter());
					sectionPositions.add(i);
				}
			}
		}
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		CityHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.item_city_selection, null);
			holder = new CityHolder();
			holder.titleLayout = (RelativeLayout) view.findViewById(R.id.rl_title);
			holder.letterText = (TextView) view.findViewById(R.id.divideTitle);
			holder.nameText = (TextView) view.findViewById(R.id.name);
			view.setTag(holder);
		} else {
			holder = (CityHolder) view.getTag();
		}

		final CityBean city = cities.get(position);

		holder.nameText.setText(city.getCityName());
		if(isSectionStart(position)){
			holder.titleLayout.setVisibility(View.VISIBLE);
			holder.letterText.setText(city.getFirstLetter());
		}else{
			holder.titleLayout.setVisibility(View.GONE);
		}
		return view;
	}

	private static class CityHolder {
		RelativeLayout titleLayout;
		TextView letterText;
		TextView nameText;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		buildSections();
	}

	private boolean isSectionStart(int position) {
		// The first row always starts a section.
		if (getCount() == 0 || position == 0)
			return true;
		return !cities.get(position).getFirstLetter().equals(cities.get(position - 1).getFirstLetter());
	}

	@Override
	public int getPositionForSection(int section) {
		// Walks back from the requested section until some letter has a city. For section 3 (C)
		// with no C cities, it tries B, then A, then the digit section. It returns the first list
		// index that SidebarMatcher.match accepts, or 0 if none matches.
		if (section >= 0) {
			for (int i = section; i >= 0; i--) {
				for (int j = 0; j < getCount(); j++) {
					if (i == 0) {
						// for numeric section
						for (int k = 0; k <= 9; k++) {
							if (SidebarMatcher.match(((CityBean) getItem(j)).getFirstLetter().toUpperCase(), String.valueOf(k)))
								return j;
						}
					} else {
						if (SidebarMatcher.match(((CityBean)getItem(j)).getFirstLetter().toUpperCase(), String.valueOf(letters.charAt(i))))
							return j;
					}
				}
			}
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		String[] sections = new String[letters.length()];
		for (int i = 0; i < letters.length(); i++)
			sections[i] = String.valueOf(letters.charAt(i));
		return sections;
	}

}
