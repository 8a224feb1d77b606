package notification;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;
import model.NotificationChannel2;

import java.util.ArrayList;

/**
 * The notification channels of one user (NotificationChannel2); getChannels returns null until
 * data is set.
 */
public class NotificationChannelUsersResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<NotificationChannel2> data = null;

    public ArrayList<NotificationChannel2> getChannels() {
        return data;
    }
}
