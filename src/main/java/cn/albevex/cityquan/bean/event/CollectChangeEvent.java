package cn.albevex.cityquan.bean.event;

/**
 * 收藏或取消收藏后发出：mType 0 为帖子，1 为有页；mCollect 为 true 表示新收藏
 */
public class CollectChangeEvent {
	public int mType;
	public String mTid;
	public boolean mCollect;

	public CollectChangeEvent(int type, String tid, boolean collect) {
		mType = type;
		mTid = tid;
		mCollect = collect;
	}
}
