// Part of the backend stand-in (Backend): an answer with an error code the app handles (BusiConstant).
package server;

public class Fail extends RuntimeException {
    /** BusiConstant.ErrorCodes: 500 session past, 501 a message to show, 1001 balance not enough. */
    public static final int SESSION_PAST = 500;
    public static final int TOAST = 501;
    public static final int FORM_ERROR = 503;
    public static final int BALANCE_NOT_ENOUGH = 1001;

    final int code;
    final Object data;

    public Fail(int code, String message) {
        this(code, message, null);
    }

    public Fail(int code, String message, Object data) {
        super(message);
        this.code = code;
        this.data = data;
    }
}
