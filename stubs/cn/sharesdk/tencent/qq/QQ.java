// Stand-in for ShareSDK's QQ platform: its local user answers with QQ's profile keys.
package cn.sharesdk.tencent.qq;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }

    @Override
    protected String localUserId() {
        // A fixed openid; ShareSDK gets it from QQ sign-in.
        return "LOCALQQOPENID0001";
    }

    @Override
    protected HashMap<String, Object> localUserInfo() {
        HashMap<String, Object> info = new HashMap<String, Object>();
        info.put("nickname", "本地QQ用户");
        info.put("gender", "男");
        info.put("figureurl_1", "http://img.host.example/qq/local/50.png");
        info.put("figureurl_2", "http://img.host.example/qq/local/100.png");
        return info;
    }
}
