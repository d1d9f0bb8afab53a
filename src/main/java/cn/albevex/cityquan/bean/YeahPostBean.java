package cn.albevex.cityquan.bean;

import java.io.Serializable;

/**
 * 后台发布的状态广播：进度（0-100，100 时带上发布成功的有耶），或失败（带上发失败的内容）。
 */
public class YeahPostBean implements Serializable {

	private int status;
	private int mProgress;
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

	public int getmProgress() {
		return mProgress;
	}

	public YeahWriteBean getYeahWriteBean() {
		return yeahWriteBean;
	}
}
