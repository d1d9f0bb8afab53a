/*
 * Serializable read-only holder for one item: ids, author name, message, images, cname, town,
 * road, praise count and collect flag.
 */
package cn.albevex.cityquan.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class YeahListBean implements Serializable {

	private String tid;
	private String uid;
	private String username;
	private String message;
	private ArrayList<String> imgs;
	private String cname;
	private String town;
	private String road;
	/**
	 * A primitive int, so it reads 0 rather than null when unset.
	 */
	private int praise_count;
	/**
	 * A primitive boolean, so it reads false when unset.
	 */
	private boolean is_collect;

	public String getTid() {
		return tid;
	}

	public String getUsername() {
		return username;
	}

	public String getMessage() {
		return message;
	}

	public ArrayList<String> getImgs() {
		return imgs;
	}

	public String getCname() {
		return cname;
	}

	public String getTown() {
		return town;
	}

	public String getRoad() {
		return road;
	}

	public int getPraise_count() {
		return praise_count;
	}

	public boolean getIs_collect() {
		return is_collect;
	}
}
