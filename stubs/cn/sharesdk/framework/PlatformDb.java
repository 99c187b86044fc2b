// Stand-in for ShareSDK: the signed-in account a platform holds.
package cn.sharesdk.framework;

public class PlatformDb {

    private final String platformName;
    String userId;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformNname() {
        return platformName;
    }

    public String getUserId() {
        return userId;
    }
}
