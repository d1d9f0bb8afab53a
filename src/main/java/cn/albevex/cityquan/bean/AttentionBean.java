package cn.albevex.cityquan.bean;

/**
 * 关注或取消关注后的关系：0 互不关注，1 我关注了TA，2 TA关注了我，3 互相关注
 */
public class AttentionBean {
	private String attention_status;

	public String getAttention_status() {
		return attention_status;
	}
}
