// Stand-in for Flutter's MethodChannel (not served here): no engine runs, so calls go nowhere and no call ever arrives.
package io.flutter.plugin.common;

public class MethodChannel {

    public interface Result {
        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public MethodChannel(BinaryMessenger messenger, String name) {
    }

    public void invokeMethod(String method, Object arguments) {
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        if (callback != null) {
            callback.notImplemented();
        }
    }

    /**
     * The handler is not kept: nothing would ever call it.
     */
    public void setMethodCallHandler(MethodCallHandler handler) {
    }
}
