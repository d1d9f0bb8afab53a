/*
 * Pairs an upload endpoint with the domain that uploaded images are served from. QiniuUploader
 * starts with DEFAULT and joins domain and key with a slash.
 */
package cn.albevex.cityquan.util.qiniu;

public class QiniuConfig {

	public static final QiniuConfig DEFAULT = new QiniuConfig("http://upload.qiniu.example/", "http://img.qiniu.example");

	public final String upHost;
	public final String domain;

	public QiniuConfig(String upHost, String domain) {
		this.upHost = upHost;
		this.domain = domain;
	}
}
