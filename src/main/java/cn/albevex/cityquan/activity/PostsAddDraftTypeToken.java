/*
 * A Gson TypeToken subclass that captures DraftPostsBean as the target type for Gson
 * deserialization.
 */
package cn.albevex.cityquan.activity;

import cn.albevex.cityquan.bean.DraftPostsBean;

import com.google.gson.reflect.TypeToken;

class PostsAddDraftTypeToken extends TypeToken<DraftPostsBean> {
}
