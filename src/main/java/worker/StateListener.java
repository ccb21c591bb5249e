/*
 * Callback that receives a String indicator together with a boolean status.
 */
package worker;

public interface StateListener {
    void onChanged(String indicator, boolean status);
}
