/*
 * Checked exception carrying a failure message plus a numeric status code and an optional title
 * for display.
 */
package com.calvodex.pmp.android.util;

public class ResponseFailureException extends Exception {

    static final int SERVER__CONNECTION_ERROR = 101;
    public static final int RESPONSE_FAILURE = 102;
    private static final long serialVersionUID = 1L;
    /**
     * Stays 404 when the message-only constructor is used; the other constructors and
     * setStatusCode overwrite it.
     */
    public int statusCode = 404;
    /**
     * Null unless set by the three-argument constructor or setTitle.
     */
    private String msgTitle = null;

    public ResponseFailureException(String msg) {
        super(msg);
    }

    public ResponseFailureException(String msg, int statusCode) {
        super(msg);
        this.statusCode = statusCode;
    }

    public ResponseFailureException(String msgTitle, String msg, int statusCode) {
        super(msg);
        this.statusCode = statusCode;
        this.msgTitle = msgTitle;
    }

    /**
     * @return the statusCode
     */
    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * @return the msgTitle
     */
    public String getTitle() {
        return msgTitle;
    }

    /**
     * @param msgTitle the msgTitle to set
     */
    public void setTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

}
