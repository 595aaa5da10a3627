/*
 * Drives LoginActivity and ReportActivity under Robolectric, checking the empty-input toast first
 * and then the success path. The report test runs a ForumServer on the base address's port. The
 * real ForumApi call therefore travels over HTTP, and the test inspects what the server received.
 */
package com.raldenex.forum.activity;

import android.content.Intent;
import android.widget.EditText;

import com.raldenex.forum.MyApplication;
import com.raldenex.forum.R;
import com.raldenex.forum.common.AppUrls;
import com.raldenex.forum.server.ForumServer;
import com.raldenex.forum.wedgit.share.adapter.PanelHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void loginKeepsANonEmptyName() {
        // setup() takes the activity through create, start and resume, so the views and the click
        // listener exist.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.login_name_empty), ShadowToast.getTextOfLatestToast());
        // Relies on Robolectric giving each test fresh preferences, so no name is stored yet.
        assertFalse(MyApplication.getInstance().isLogin());
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.et_login_name)).setText("tester");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(MyApplication.getInstance().isLogin());
        // isFinishing is true once finish() has run, and only the non-empty branch calls it.
        assertTrue(login.isFinishing());
    }

    @Test
    public void reportReachesTheServer() throws Exception {
        // Takes the port from BASE_URL so that ForumApi's requests reach this server.
        ForumServer server = new ForumServer(URI.create(AppUrls.BASE_URL).getPort());
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                    .putExtra("user_id", 7).putExtra("belong_type", 1).putExtra("type", 1).putExtra("belong_id", 42);
            ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
            report.findViewById(R.id.btn_report_send).performClick();
            assertEquals(report.getString(R.string.report_reason_empty), ShadowToast.getTextOfLatestToast());

            ((EditText) report.findViewById(R.id.et_report_reason)).setText("广告");
            report.findViewById(R.id.btn_report_send).performClick();
            // The answer arrives on an OkHttp thread and is posted to the main looper, so the test
            // must keep idling until the activity finishes.
            PanelHost.waitFor(report::isFinishing);
            assertEquals(report.getString(R.string.report_success), ShadowToast.getTextOfLatestToast());
            // Index 0 holds this report, because the empty-reason click sent nothing.
            Map<String, String> sent = server.getReports().get(0);
            assertEquals("7", sent.get("user_id"));
            assertEquals("1", sent.get("belong_type"));
            assertEquals("1", sent.get("type"));
            assertEquals("42", sent.get("belong_id"));
            assertEquals("广告", sent.get("reason"));
        } finally {
            server.stop();
        }
    }
}
