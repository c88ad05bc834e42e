/*
 * Declares two callbacks: onEmpty without arguments and onInput receiving a String.
 */
package app.dialog2;

public interface InputListener {
    void onEmpty();

    void onInput(String str);
}
