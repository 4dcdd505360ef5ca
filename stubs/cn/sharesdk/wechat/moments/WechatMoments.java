package cn.sharesdk.wechat.moments;

/**
 * Stand-in for the WeChat Moments platform: only its name.
 */
public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
