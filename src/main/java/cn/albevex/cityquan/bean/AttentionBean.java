/*
 * Holds an attention_status string from a response, with a getter only.
 */
package cn.albevex.cityquan.bean;

public class AttentionBean {
	private String attention_status;

	public String getAttention_status() {
		return attention_status;
	}
}
