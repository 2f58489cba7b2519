// Stand-in for xUtils 2's HttpException: why an HttpUtils request failed.
package com.lidroid.xutils.exception;

/**
 * Keeps no status code, unlike xUtils's getExceptionCode.
 */
public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
