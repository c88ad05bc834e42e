/*
 * Reports a payment step: onSuccess2 with the reply data, otherwise onError2.
 */
package app.viewmodel2;

public interface PayCallback {
    
    void onSuccess2(Object v);

    void onError2();
}
