/*
 * Stand-in for the social share SDK, which no registry serves. Sharing hands off to other apps
 * and services (QQ, WeChat, Weibo), which are not rebuilt here: this class only keeps each share
 * that it is handed, with its platform and fields, where a caller can read it.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ShareSDK {

    private static final List<Share> shares = Collections.synchronizedList(new ArrayList<Share>());

    /** One share as it was handed in. */
    public static class Share {
        public final String platform;
        public final Map<String, Object> fields;

        Share(String platform, Map<String, Object> fields) {
            this.platform = platform;
            this.fields = fields;
        }
    }

    /**
     * In this stub initSDK does nothing, whereas the real ShareSDK.initSDK initializes the SDK
     * with the given app key.
     */
    public static void initSDK(Context context, String appKey) {
        // Nothing to set up: no platform is reached from here.
    }

    public static void share(String platform, Map<String, Object> fields) {
        shares.add(new Share(platform, fields));
    }

    /** Every share handed in so far, oldest first. */
    public static List<Share> getShares() {
        return shares;
    }
}
