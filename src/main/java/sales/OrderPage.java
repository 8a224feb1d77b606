package sales;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;
import app.model.sale.Sale;

import java.util.ArrayList;

/**
 * One page of sales (bills) with the total page count. The list getters all return the same list,
 * and the page getters the same count.
 */
public class OrderPage extends BaseResponse {
    @SerializedName("data")
    private ArrayList<Sale> data = null;

    @SerializedName("total_pages")
    private int totalPages;

    public ArrayList<Sale> getData() {
        return data;
    }

    public ArrayList<Sale> getItems() {
        return data;
    }

    public ArrayList<Sale> getSales() {
        return data;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getTotalPage() {
        return totalPages;
    }

    public int getPageCount() {
        return totalPages;
    }

    public int getLastPage() {
        return totalPages;
    }
}
