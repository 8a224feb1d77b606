/*
 * Callback contract with a per-character hook and a completion hook.
 */
package app.res.ids;

public interface TextInputListener {

    void onCharTyped(char ch);



    void onFinished();



}
