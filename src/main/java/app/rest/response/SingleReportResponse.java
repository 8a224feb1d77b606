package app.rest.response;

import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.employee.EmployeeSession;
import com.norrevik.fabimanager.model.report.FavoriteReports;
import e8.c_2;

/**
 * Holds one FavoriteReports; toString reuses the RestAllDmSource tag.
 */
public class SingleReportResponse extends BaseResponse {
    @c_2("data")
    private FavoriteReports data;

    public SingleReportResponse() {
    }

    public FavoriteReports getData() {
        // A logout here happens before the caller receives data.
        if (isReauthRequired()) {
            EmployeeSession.logout(App.getInstance());
        }
        return data;
    }

    @Override
    public String toString() {
        return "RestAllDmSource [data=" + data + "]" + " error " + this.getError();
    }

}
