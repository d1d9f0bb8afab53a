package cn.albevex.cityquan.activity;

import android.widget.RadioGroup;

import cn.albevex.cityquan.util.StatisticsUtils;

/**
 * 选中一个标签时记下统计事件；选中的标签在发布时从 RadioGroup 读取。
 */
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
