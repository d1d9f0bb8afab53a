/*
 * Adds the tags from a successful tag-list response to WriteYeahActivity's tagList and asks it to
 * add buttons for them; a null response or null data changes nothing.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;

import cn.albevex.cityquan.bean.TagDataBean;
import cn.albevex.cityquan.http.CityUpdateCallback;

class TagListListener extends CityUpdateCallback<TagDataBean> {

	private final WriteYeahActivity activity;

	TagListListener(Context context, WriteYeahActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void onSuccess(String url, TagDataBean result) {
		if (result != null && result.getData() != null) {
			activity.tagList.addAll(result.getData());
			activity.addTagButtons(false);
		}
	}
}
