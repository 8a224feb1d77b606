package api;

import android.app.Activity;
import android.text.TextUtils;

import com.norrevik.fabimanager.model.employee.EmployeeSession;

import app.util2.ToastUtil2;

/**
 * A failed request: the HTTP status (0 when the server was not reached) and the server's error
 * message, else the failure's own.
 */
public class ApiException extends Exception {
    private final int statusCode;
    private final String errorMessage;

    public ApiException(int statusCode, String errorMessage) {
        super(errorMessage);
        this.statusCode = statusCode;
        this.errorMessage = errorMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * A 401 means the token is no longer accepted: the user is signed out. Any other failure is
     * shown as a toast.
     */
    public void logoutOnUnauthorized(Activity activity) {
        if (activity == null) {
            return;
        }
        if (statusCode == 401) {
            EmployeeSession.logout(activity);
        } else if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtil2.showToastMessage(activity, errorMessage);
        }
    }
}
