/*
 * Checks ShareDialogAdapter's six rows. Positions 0 to 4 share a post to QQ, QZone, Wechat,
 * WechatMoments and SinaWeibo through ShareSDK. Position 5 uses the alternate last-row layout to
 * open the link in a browser. The tests inspect what ShareSDK recorded, the toasts, the started
 * Intent and the what/arg1 messages sent to the panel's Handler.
 */
package com.raldenex.forum.wedgit.share.adapter;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.raldenex.forum.R;
import com.raldenex.forum.entity.forum.ForumShareEntity;

import cn.sharesdk.framework.ShareSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogAdapterTest {

    private final PanelHost host = new PanelHost();

    @Before
    public void showPost() {
        // The recorded shares are static, so they are cleared before each test.
        ShareSDK.getShares().clear();
        ForumShareEntity entity = new ForumShareEntity();
        entity.setTid("42");
        entity.setTitle("标题");
        entity.setContent("内容");
        entity.setLink("http://localhost/thread-42.html");
        entity.setImageUrl("http://localhost/42.png");
        // Every share field is set, so each one can be checked in the map.
        entity.setFrom(1);
        host.show(new ShareDialogAdapter(host.activity, host.handler, entity));
    }

    private List<String> platforms() {
        List<String> platforms = new ArrayList<>();
        for (ShareSDK.Share share : ShareSDK.getShares()) {
            platforms.add(share.platform);
        }
        return platforms;
    }

    @Test
    public void sharesThePostToEachPlatform() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = host.activity.getString(R.string.wechat_package_name);
        // Installed so that the package manager knows the Wechat package, and rows 2 and 3 share
        // instead of warning.
        shadowOf(host.activity.getPackageManager()).installPackage(wechat);
        for (int position = 0; position < 5; position++) {
            host.click(position, R.id.icon_share);
        }
        // Click order matches row order, so the recorded platform names follow positions 0 to 4.
        assertEquals(Arrays.asList("QQ", "QZone", "Wechat", "WechatMoments", "SinaWeibo"), platforms());
        ShareSDK.Share share = ShareSDK.getShares().get(0);
        assertEquals("42", share.fields.get("tid"));
        assertEquals("标题", share.fields.get("title"));
        assertEquals("内容", share.fields.get("content"));
        assertEquals("http://localhost/thread-42.html", share.fields.get("link"));
        assertEquals("http://localhost/42.png", share.fields.get("imageUrl"));
        // from arrives boxed as Integer 1.
        assertEquals(1, share.fields.get("from"));
        // Each successful share sends what 1 with arg1 0.
        assertEquals(Arrays.asList("1/0", "1/0", "1/0", "1/0", "1/0"), host.messages);
    }

    @Test
    public void wechatRowsRemindWhenWechatIsMissing() {
        // No Wechat package is installed here, so the Wechat rows only show a reminder.
        host.click(2, R.id.icon_share);
        assertEquals(host.activity.getString(R.string.remind_install_wechat), ShadowToast.getTextOfLatestToast());
        // Reset so that the next assertion proves row 3 toasts on its own.
        ShadowToast.reset();
        host.click(3, R.id.icon_share);
        assertEquals(host.activity.getString(R.string.remind_install_wechat), ShadowToast.getTextOfLatestToast());
        // Neither row shared anything or sent a message.
        assertTrue(ShareSDK.getShares().isEmpty());
        assertTrue(host.messages.isEmpty());
    }

    @Test
    public void lastRowOpensTheLinkInTheBrowser() {
        View row = host.row(5);
        // Row 5 hides the normal item and shows the last-row variant, which has its own ids.
        assertEquals(View.GONE, row.findViewById(R.id.ll_item).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_item_last).getVisibility());
        assertEquals("浏览器", ((TextView) row.findViewById(R.id.text_title_last)).getText().toString());
        host.click(5, R.id.icon_share_last);
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The Intent carries the entity's link as its data.
        assertEquals("http://localhost/thread-42.html", intent.getDataString());
        assertEquals(Arrays.asList("1/0"), host.messages);
    }
}
