/*
 * Checks ForumManageAdapter's seven post-management rows through PanelHost, against a ForumServer
 * started fresh for each test. Rows are addressed by position: 0 collect, 1 author-only toggle, 2
 * a hidden jump-to-page row, 3 report, 4 sort order, 5 refresh and 6 copy link. The tests assert
 * what a click produces: toasts, started Intents and the "what/arg1" messages sent to the panel's
 * Handler. For collect they also check server state and the entity itself.
 */
package com.raldenex.forum.wedgit.share.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.raldenex.forum.MyApplication;
import com.raldenex.forum.R;
import com.raldenex.forum.activity.LoginActivity;
import com.raldenex.forum.activity.ReportActivity;
import com.raldenex.forum.common.AppUrls;
import com.raldenex.forum.entity.forum.ForumShareEntity;
import com.raldenex.forum.server.ForumServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForumManageAdapterTest {

    /**
     * JUnit builds a new test object for each test, so each test gets its own activity and an
     * empty message list.
     */
    private final PanelHost host = new PanelHost();
    private ForumServer server;

    @Before
    public void startServer() throws Exception {
        server = new ForumServer(URI.create(AppUrls.BASE_URL).getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private ForumShareEntity post(String tid) {
        ForumShareEntity entity = new ForumShareEntity();
        entity.setTid(tid);
        // Author id 7 comes back as the report's user_id.
        entity.setAuthorId(7);
        return entity;
    }

    private ForumManageAdapter show(ForumShareEntity entity) {
        ForumManageAdapter adapter = new ForumManageAdapter(host.activity, host.handler, entity);
        host.show(adapter);
        return adapter;
    }

    private String title(int position) {
        return ((TextView) host.row(position).findViewById(R.id.text_title)).getText().toString();
    }

    private void clickAndWaitForToast(int position) throws Exception {
        // Cleared first, so waitFor sees only a toast caused by this click and not one left over.
        ShadowToast.reset();
        host.click(position, R.id.icon_share);
        // Collect answers come from the server on another thread, so the test has to poll.
        PanelHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void collectThenUncollectFollowsTheServer() throws Exception {
        // Signed in, so collect goes to the server instead of opening LoginActivity.
        MyApplication.getInstance().setUserName("tester");
        ForumShareEntity entity = post("42");
        show(entity);
        assertEquals("收藏", title(0));

        clickAndWaitForToast(0);
        assertEquals("收藏帖子成功", ShadowToast.getTextOfLatestToast());
        // The same entity instance now reads 1, and the row title has switched to uncollect.
        assertEquals(1, entity.getIsCollect());
        assertTrue(server.isCollected("42"));
        assertEquals("取消收藏", title(0));
        // A successful collect sends one message with what 1 and arg1 0.
        assertEquals(Arrays.asList("1/0"), host.messages);

        clickAndWaitForToast(0);
        assertEquals("取消收藏帖子成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, entity.getIsCollect());
        assertFalse(server.isCollected("42"));
        assertEquals("收藏", title(0));
    }

    @Test
    public void collectErrorsToastTheServerTextOrTheFailure() throws Exception {
        MyApplication.getInstance().setUserName("tester");
        show(post("42"));
        // The first panel collects post 42 on the server.
        clickAndWaitForToast(0);
        // A second panel that still shows the post as not collected.
        ForumShareEntity stale = post("42");
        show(stale);
        clickAndWaitForToast(0);
        // The stale panel asks to collect again; the server refuses and its text is shown, while
        // the entity keeps isCollect 0.
        assertEquals("您已经收藏过该帖子", ShadowToast.getTextOfLatestToast());
        assertEquals(0, stale.getIsCollect());

        // With the server gone, the call fails to connect and the failure toast appears, while the
        // entity stays unchanged.
        server.stop();
        clickAndWaitForToast(0);
        assertEquals(host.activity.getString(R.string.http_request_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, stale.getIsCollect());
    }

    @Test
    public void signedOutCollectAndReportOpenLogin() {
        // No name is stored in this test, so the user counts as signed out.
        show(post("42"));
        host.click(0, R.id.icon_share);
        assertEquals(LoginActivity.class.getName(), shadowOf(host.activity).getNextStartedActivity().getComponent().getClassName());
        host.click(3, R.id.icon_share);
        assertEquals(LoginActivity.class.getName(), shadowOf(host.activity).getNextStartedActivity().getComponent().getClassName());
        // Two clicks were made, but only one message is recorded.
        assertEquals(Arrays.asList("1/0"), host.messages);
    }

    @Test
    public void badTidsToastAndOpenNothing() {
        MyApplication.getInstance().setUserName("tester");
        // A tid of "abc" makes both collect and report toast an error; an empty tid gives a
        // different report toast.
        show(post("abc"));
        host.click(0, R.id.icon_share);
        assertEquals("收藏失败", ShadowToast.getTextOfLatestToast());
        host.click(3, R.id.icon_share);
        assertEquals("举报帖子失败，请重新加载...", ShadowToast.getTextOfLatestToast());
        show(post(""));
        host.click(3, R.id.icon_share);
        assertEquals("举报举报帖子失败，请重新刷新该贴子...", ShadowToast.getTextOfLatestToast());
        // None of the bad-tid clicks started an activity.
        assertNull(shadowOf(host.activity).getNextStartedActivity());
    }

    @Test
    public void reportOpensReportActivityWithItsExtras() {
        MyApplication.getInstance().setUserName("tester");
        show(post("42"));
        host.click(3, R.id.icon_share);
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), intent.getComponent().getClassName());
        // user_id comes from authorId, belong_type and type are fixed at 1, and belong_id is the
        // tid 42 as an int.
        assertEquals(7, intent.getIntExtra("user_id", 0));
        assertEquals(1, intent.getIntExtra("belong_type", 0));
        assertEquals(1, intent.getIntExtra("type", 0));
        assertEquals(42, intent.getIntExtra("belong_id", 0));
        assertEquals(Arrays.asList("1/0"), host.messages);
    }

    @Test
    public void authorOnlySortAndRefreshRowsSendTheirMessages() {
        show(post("42"));
        assertEquals("只看楼主", title(1));
        // Each toggle flips the row title and sends what 3, with arg1 1 for on and 0 for off; the
        // sort row does the same with what 4.
        host.click(1, R.id.icon_share);
        assertEquals("查看全部", title(1));
        host.click(1, R.id.icon_share);
        assertEquals("只看楼主", title(1));

        assertEquals("倒序查看", title(4));
        host.click(4, R.id.icon_share);
        assertEquals("正序查看", title(4));
        host.click(4, R.id.icon_share);
        assertEquals("倒序查看", title(4));

        // Refresh sends what 2 with arg1 0.
        host.click(5, R.id.icon_share);
        assertEquals(Arrays.asList("3/1", "3/0", "4/1", "4/0", "2/0"), host.messages);
    }

    @Test
    public void jumpToPageRowIsHidden() {
        show(post("42"));
        // Row 2 is laid out but its content is GONE; performClick still reaches its listener.
        assertEquals(View.GONE, host.row(2).findViewById(R.id.ll_item).getVisibility());
        host.click(2, R.id.icon_share);
        assertEquals("点击了跳页", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyLinkTakesTheLinkOrBuildsItFromTheTid() {
        ClipboardManager clipboard = (ClipboardManager) host.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ForumShareEntity entity = post("42");
        show(entity);
        // With no link set, the copied text is FORUM_POST_DETAIL plus the tid.
        host.click(6, R.id.icon_share);
        assertEquals(AppUrls.FORUM_POST_DETAIL + "42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        entity.setLink("http://localhost/thread-42.html");
        host.click(6, R.id.icon_share);
        assertEquals("http://localhost/thread-42.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("拷贝链接成功", ShadowToast.getTextOfLatestToast());
        // Each copy sends what 1 with arg1 0.
        assertEquals(Arrays.asList("1/0", "1/0"), host.messages);
    }

    @Test
    public void copyItemTogglesMoveTheDivider() {
        ForumManageAdapter adapter = show(post("42"));
        assertEquals(7, host.recyclerView.getChildCount());
        // Only the last row shows its divider.
        assertEquals(View.VISIBLE, host.row(6).findViewById(R.id.dialog_divier).getVisibility());
        assertEquals(View.GONE, host.row(5).findViewById(R.id.dialog_divier).getVisibility());

        // Removes the copy row: six rows remain, and the divider moves to the new last row, 5.
        adapter.hideCopoyItem();
        assertEquals(6, adapter.getItemCount());
        assertEquals(View.VISIBLE, host.row(5).findViewById(R.id.dialog_divier).getVisibility());
        assertEquals(View.GONE, host.row(4).findViewById(R.id.dialog_divier).getVisibility());

        // Restores seven rows; row 2 stays hidden and the divider returns to row 6.
        adapter.showCopyItem();
        for (int position = 0; position < 7; position++) {
            assertEquals("row " + position, position == 2 ? View.GONE : View.VISIBLE,
                    host.row(position).findViewById(R.id.ll_item).getVisibility());
        }
        assertEquals(View.VISIBLE, host.row(6).findViewById(R.id.dialog_divier).getVisibility());
        assertEquals(View.GONE, host.row(5).findViewById(R.id.dialog_divier).getVisibility());
    }
}
