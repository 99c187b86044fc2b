// Stand-in for ShareSDK's Sina Weibo platform: its local user answers with Weibo's profile keys.
package cn.sharesdk.sina.weibo;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME);
    }

    @Override
    protected String localUserId() {
        // A fixed id, where ShareSDK takes the id from the signed-in Weibo account.
        return "1000000001";
    }

    @Override
    protected HashMap<String, Object> localUserInfo() {
        HashMap<String, Object> info = new HashMap<String, Object>();
        info.put("id", localUserId());
        info.put("screen_name", "本地微博用户");
        info.put("profile_image_url", "http://img.host.example/weibo/local/50.png");
        info.put("avatar_large", "http://img.host.example/weibo/local/180.png");
        info.put("province", "11");
        info.put("city", "8");
        info.put("location", "北京 海淀区");
        info.put("gender", "f");
        return info;
    }
}
