/*
 * Serializable snapshot of one pending post: an int status, a progress value and the YeahWriteBean
 * being sent, plus a public yeahListBean field.
 */
package cn.albevex.cityquan.bean;

import java.io.Serializable;

public class YeahPostBean implements Serializable {

	private int status;
	private int mProgress;
	/**
	 * The constructor does not set this field, so it stays null until assigned directly.
	 */
	public YeahListBean yeahListBean;
	private YeahWriteBean yeahWriteBean;

	public YeahPostBean(int status, int progress, YeahWriteBean yeahWriteBean) {
		this.status = status;
		this.mProgress = progress;
		this.yeahWriteBean = yeahWriteBean;
	}

	public int getStatus() {
		return status;
	}

	public int getProgress() {
		return mProgress;
	}

	public YeahWriteBean getYeahWriteBean() {
		return yeahWriteBean;
	}
}
