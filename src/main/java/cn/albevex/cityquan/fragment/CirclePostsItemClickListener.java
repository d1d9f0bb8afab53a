/*
 * Opens PostDetailActivity for a tapped post, passing the post's tid and fid with the fragment's
 * own site; rows whose item is not a CirclePostBean are ignored.
 */
package cn.albevex.cityquan.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.albevex.cityquan.activity.PostDetailActivity;
import cn.albevex.cityquan.bean.CirclePostBean;

class CirclePostsItemClickListener implements AdapterView.OnItemClickListener {
	final CirclePostsFragment fragment;

	CirclePostsItemClickListener(CirclePostsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof CirclePostBean) {
			CirclePostBean post = (CirclePostBean) item;
			PostDetailActivity.launch(fragment.getActivity(), post.getTid(), fragment.site, post.getFid());
		}
	}
}
