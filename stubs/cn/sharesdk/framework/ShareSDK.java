package cn.sharesdk.framework;

/**
 * Stand-in for the sharing service: hands out the platform of the given name.
 */
public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
