/*
 * Sign-in platforms known to LoginManager; WECHAT is the only value.
 */
package app.speech;

public enum LoginPlatform {
    WECHAT
}
