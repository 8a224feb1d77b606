/*
 * A callback interface with one no-argument method for reporting success.
 */
package callback;

public interface SuccessListener {
     void onSuccess();
}
