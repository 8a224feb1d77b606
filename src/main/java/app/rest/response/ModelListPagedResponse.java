package app.rest.response;

import com.norrevik.fabimanager.model.CustomerDebt;
import e8.c_2;

import java.util.ArrayList;

/**
 * Paged CustomerDebt list; totalPages defaults to 0 and has no getter.
 */
public class ModelListPagedResponse extends BaseResponse {
    @c_2("data")
    private ArrayList<CustomerDebt> data = null;

    @c_2("total_pages")
    private int totalPages = 0;

    public ModelListPagedResponse() {
    }

    public ArrayList<CustomerDebt> getData() {
        return data;
    }

}
