package app.rest.response;

import debt.DebtRecord;
import e8.c_2;

/**
 * Holds one DebtRecord; toString is the only member that reads it.
 */
public class SingleDmItemResponse extends BaseResponse {
    @c_2("data")
    private DebtRecord data;

    public SingleDmItemResponse() {
    }

    @Override
    public String toString() {
        return "RestDmItem [data=" + data + "]" + " error " + this.getError();
    }
}
