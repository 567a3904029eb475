/*
 * Gson-mapped list of integer amounts in the order the JSON gives them; the getter returns the
 * list itself, and it is null when absent.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * The preset amounts offered for an investment.
 */
public class InvestAmountData implements Serializable {

    @Expose
    @SerializedName("amountList")
    private List<Integer> amountList;

    public List<Integer> getAmountList() {
        return amountList;
    }
}
