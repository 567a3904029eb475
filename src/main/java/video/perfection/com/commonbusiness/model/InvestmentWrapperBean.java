/*
 * Wraps any payload T with an int error status from JSON. To parse T properly, Gson needs the full
 * generic type, for example through a TypeToken; otherwise data comes back in Gson's generic map
 * form.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InvestmentWrapperBean<T> implements Serializable {
    @Expose
    @SerializedName(value = "data")
    public T data;
    @Expose
    @SerializedName(value = "error_status")
    public int error_status;

    public void setError_status(int error_status) {
        this.error_status = error_status;
    }

    public int getError_status() {
        return error_status;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
