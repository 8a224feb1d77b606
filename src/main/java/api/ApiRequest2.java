package api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import app.rest.response.BaseResponse;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Sends a call in the background and hands its body to one callback, or an ApiException to the
 * other, on the main thread.
 */
public class ApiRequest2<T> {

    public interface Callback<T> {
        void onResponse(T response);
    }

    public interface ErrorCallback {
        void onError(ApiException error);
    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Typed by the call, so that a request kept as ApiRequest2&lt;?&gt; can send any call.
     */
    public <R> void execute(Call<R> call, Callback<R> success, ErrorCallback error) {
        call.enqueue(new retrofit2.Callback<R>() {
            @Override
            public void onResponse(Call<R> c, Response<R> response) {
                if (response.isSuccessful() && response.body() != null) {
                    R body = response.body();
                    mainHandler.post(() -> success.onResponse(body));
                } else {
                    ApiException e = new ApiException(response.code(), readError(response));
                    mainHandler.post(() -> error.onError(e));
                }
            }

            @Override
            public void onFailure(Call<R> c, Throwable t) {
                ApiException e = new ApiException(0, t.getMessage());
                mainHandler.post(() -> error.onError(e));
            }
        });
    }

    /**
     * The message of the error object in the body, else the HTTP status text.
     */
    private static String readError(Response<?> response) {
        try (ResponseBody body = response.errorBody()) {
            if (body != null) {
                BaseResponse parsed = new Gson().fromJson(body.string(), BaseResponse.class);
                if (parsed != null && parsed.getError() != null && parsed.getError().getMessage() != null) {
                    return parsed.getError().getMessage();
                }
            }
        } catch (Exception ignored) {
        }
        return response.message();
    }
}
