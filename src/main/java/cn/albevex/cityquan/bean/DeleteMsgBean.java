/*
 * Carries a single public count field, which is zero by default.
 */
package cn.albevex.cityquan.bean;

public class DeleteMsgBean {
	public int count;
}
