/*
 * Mutable, serializable draft of one post: message, cid, image list, road and town, each with a
 * getter and setter. PostSender stores these beans in its queue as JSON, so these fields are what
 * persists.
 */
package cn.albevex.cityquan.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class YeahWriteBean implements Serializable {

	private String message;
	private String cid;
	private ArrayList<String> imgs;
	private String road;
	private String town;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public ArrayList<String> getImgs() {
		return imgs;
	}

	/**
	 * Stores the given list itself rather than a copy, so later changes made by the caller show up
	 * here.
	 */
	public void setImgs(ArrayList<String> imgs) {
		this.imgs = imgs;
	}

	public String getRoad() {
		return road;
	}

	public void setRoad(String road) {
		this.road = road;
	}

	public String getTown() {
		return town;
	}

	public void setTown(String town) {
		this.town = town;
	}
}
