/*
 * Records the youye_edit_tag statistics event every time the checked tag in the radio group
 * changes; the checked id itself is not used.
 */
package cn.albevex.cityquan.activity;

import android.widget.RadioGroup;

import cn.albevex.cityquan.util.StatisticsUtils;

class TagCheckedListener implements RadioGroup.OnCheckedChangeListener {

	private final WriteYeahActivity activity;

	TagCheckedListener(WriteYeahActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		StatisticsUtils.recordEvent(activity, "youye_edit_tag");
	}
}
