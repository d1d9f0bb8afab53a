package cn.albevex.cityquan.bean;

/**
 * 删除收藏的结果：删掉的条数
 */
public class DeleteMsgBean {
	public int count;
}
