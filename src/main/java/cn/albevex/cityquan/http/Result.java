/*
 * Carries the code, msg and typed result payload of a server reply, plus ErrorMsg for passing an
 * error code and message to callbacks.
 */
package cn.albevex.cityquan.http;

public class Result<T> {

    public static final int SUCCESS = 200;

    public int code;
    public String msg;
    public T result;

    public boolean isSuccess() {
        // Only code 200 counts as success; any other value, including the default 0 of an unset
        // field, is a failure.
        return code == SUCCESS;
    }

    public static class ErrorMsg {
        private final int code;
        private final String message;

        public ErrorMsg(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
