package video.perfection.com.commonbusiness.net;

/**
 * An API answer whose code is not success; carries the server's code and message.
 */
public class ApiException extends RuntimeException {

    private final String errorCode;
    private final String errorMsg;

    public ApiException(String errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return "ApiException{" + errorCode + ", " + errorMsg + "}";
    }
}
