/*
 * Wraps every API answer in a code, a message and a typed payload, where T is fixed by the service
 * method's declared type, such as DataResponse<PerfectVideo>; RxSchedulers.handleResult turns it
 * into the payload or into an ApiException.
 */
package video.perfection.com.commonbusiness.net;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The envelope of the app's API answers: a code (0 means success), a message and the payload.
 */
public class DataResponse<T> implements Serializable {

    public static final int CODE_SUCCESS = 0;

    /**
     * Left at 0 when the answer has no code key, so isSuccess is then true.
     */
    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("msg")
    private String msg;
    @Expose
    @SerializedName("data")
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return msg;
    }

    public void setMessage(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
