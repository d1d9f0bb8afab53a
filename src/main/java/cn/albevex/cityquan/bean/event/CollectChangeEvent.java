/*
 * Event bundling a type, a tid and the new collect flag.
 */
package cn.albevex.cityquan.bean.event;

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
