// Stand-in for the ShareSDK sign-in SDK (a sign-in service, not served): only what this app calls.
package cn.sharesdk.framework;

/** The signed-in identity a platform holds. */
public class PlatformDb {
    String token;
    String userId;
    long expiresTime;
    String userGender;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public String getUserGender() {
        return userGender;
    }
}
