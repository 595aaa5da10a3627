/*
 * Drives WebviewShareDialogAdapter under Robolectric through a PanelHost and checks two things:
 * which rows the adapter shows, and what each click records in the ShareSDK stub or starts as an
 * activity. Each test follows the same order. The @Before step resets the static share list,
 * builds an adapter on the host's activity and handler, shows it, and prepares an entity. A test
 * fills that entity, passes it to setWebviewShareEntity, clicks rows, and then reads the recorded
 * shares by index. With everything shown, there are six rows: five share platforms at positions 0
 * to 4, then the browser row.
 */
package com.raldenex.forum.wedgit.share.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.raldenex.forum.R;
import com.raldenex.forum.entity.webview.WebviewShareEntity;

import cn.sharesdk.framework.ShareSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebviewShareDialogAdapterTest {

    private final PanelHost host = new PanelHost();
    private WebviewShareDialogAdapter adapter;
    private WebviewShareEntity entity;

    @Before
    public void showPage() {
        // The stub keeps its share list in a static field. Clearing it keeps shares from earlier
        // tests from shifting the indexes that the tests read with get(0) and get(1).
        ShareSDK.getShares().clear();
        adapter = new WebviewShareDialogAdapter(host.activity, host.handler);
        host.show(adapter);
        entity = new WebviewShareEntity();
        // Only the webview URL is set here. The browser row opens this URL, while each test adds
        // its own title, content or link.
        entity.setWebviewUrl("http://localhost/page.html");
    }

    /**
     * Reads the title of the final row. That row is the browser row while it is shown; otherwise
     * it is the last platform row, whose title is the Sina Weibo string.
     */
    private String lastTitle() {
        return ((TextView) host.row(adapter.getItemCount() - 1).findViewById(R.id.text_title_last)).getText().toString();
    }

    @Test
    public void setWebviewShareEntityFillsTheShareWithFallbacks() {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // The first share has content only, plus a bitmap. The expectations show that the missing
        // title is filled from the content, that unset tid, link and image URL arrive as empty
        // strings, and that from and the bitmap pass through unchanged.
        entity.setContent("只有内容");
        entity.setFrom(2);
        adapter.setWebviewShareEntity(entity, bitmap);
        host.click(0, R.id.icon_share);
        // The same entity is changed and set again. Because get(0) still holds the content-only
        // values afterwards, the first share's fields must have been fixed when it was clicked.
        entity.setContent(null);
        entity.setTitle("只有标题");
        adapter.setWebviewShareEntity(entity, null);
        host.click(0, R.id.icon_share);

        // Shares are read back in click order, so index 0 is the first click and index 1 the
        // second.
        Map<String, Object> first = ShareSDK.getShares().get(0).fields;
        assertEquals("只有内容", first.get("title"));
        assertEquals("只有内容", first.get("content"));
        assertEquals("", first.get("tid"));
        assertEquals("", first.get("link"));
        assertEquals("", first.get("imageUrl"));
        assertEquals(2, first.get("from"));
        assertSame(bitmap, first.get("imageBitmap"));
        Map<String, Object> second = ShareSDK.getShares().get(1).fields;
        assertEquals("只有标题", second.get("title"));
        assertEquals("只有标题", second.get("content"));
    }

    @Test
    public void sharesThePageToEachPlatform() {
        entity.setTitle("页面");
        entity.setLink("http://localhost/share.html");
        adapter.setWebviewShareEntity(entity, null);
        // Positions 0 to 4 are the platform rows, in the order of the platforms array below.
        for (int position = 0; position < 5; position++) {
            host.click(position, R.id.icon_share);
        }
        assertEquals(5, ShareSDK.getShares().size());
        String[] platforms = {"QQ", "QZone", "Wechat", "WechatMoments", "SinaWeibo"};
        for (int i = 0; i < 5; i++) {
            assertEquals(platforms[i], ShareSDK.getShares().get(i).platform);
            // Every platform gets the entity's link, not the webview URL.
            assertEquals("http://localhost/share.html", ShareSDK.getShares().get(i).fields.get("link"));
        }
        // Each click is expected to post one message to the host's handler, and the message is the
        // same for every platform.
        assertEquals(Arrays.asList("1/0", "1/0", "1/0", "1/0", "1/0"), host.messages);
    }

    @Test
    public void browserRowOpensTheWebviewUrl() {
        adapter.setWebviewShareEntity(entity, null);
        // Position 5 is the browser row, which is clicked through its own view id,
        // icon_share_last, rather than icon_share.
        host.click(5, R.id.icon_share_last);
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The opened URL is the one from setWebviewUrl; no link was set in this test.
        assertEquals("http://localhost/page.html", intent.getDataString());
        assertEquals(Arrays.asList("1/0"), host.messages);
    }

    @Test
    public void sharePlatformsComeAndGoWhileTheBrowserKeepsItsState() {
        // Hiding the platforms leaves only the browser row, so six rows become one.
        adapter.hideSharePlat();
        assertEquals(1, adapter.getItemCount());
        assertEquals("浏览器", lastTitle());
        adapter.showSharePlat();
        assertEquals(6, adapter.getItemCount());
        assertEquals("浏览器", lastTitle());

        // With both parts hidden the count is 0. Showing the platforms again brings back five rows
        // and no browser row, so the hidden browser stays hidden across the platform toggle.
        adapter.hideOpenInBrowser();
        adapter.hideSharePlat();
        assertEquals(0, adapter.getItemCount());
        adapter.showSharePlat();
        assertEquals(5, adapter.getItemCount());
        assertEquals(host.activity.getString(R.string.share_sina_weibo), lastTitle());
    }

    @Test
    public void openInBrowserHidesAndComesBack() {
        // Hiding twice removes only one row (6 becomes 5, not 4), and showing twice gives back 6,
        // not 7.
        adapter.hideOpenInBrowser();
        adapter.hideOpenInBrowser();
        assertEquals(5, adapter.getItemCount());
        assertEquals(host.activity.getString(R.string.share_sina_weibo), lastTitle());
        adapter.showOpenInBrowser();
        adapter.showOpenInBrowser();
        assertEquals(6, adapter.getItemCount());
        assertEquals("浏览器", lastTitle());
    }
}
