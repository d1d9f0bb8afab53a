// Stand-in for the Weibo SDK's error (com.sina.weibo.sdk): passed to WeiboAuthListener.onWeiboException.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
