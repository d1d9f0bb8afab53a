package cn.albevex.cityquan.util.qiniu;

/**
 * Where Qiniu uploads go (upHost) and the domain their keys are served from.
 */
public class QiniuConfig {

	public static final QiniuConfig DEFAULT = new QiniuConfig("http://upload.qiniu.example/", "http://img.qiniu.example");

	public final String upHost;
	public final String domain;

	public QiniuConfig(String upHost, String domain) {
		this.upHost = upHost;
		this.domain = domain;
	}
}
