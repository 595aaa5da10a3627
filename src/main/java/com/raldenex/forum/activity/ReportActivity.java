/*
 * Collects a reason for reporting an item and posts it with four ids taken from the launching
 * Intent. onCreate reads the ids once into fields. The send button trims and checks the reason,
 * then requestReport hands everything to ForumApi. ForumApi runs the callback on the main thread,
 * so the callback can toast and finish the screen directly.
 */
package com.raldenex.forum.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.raldenex.forum.R;
import com.raldenex.forum.api.ForumApi;
import com.raldenex.forum.common.QfResultCallback;
import com.raldenex.forum.entity.ResultEntity;
import com.raldenex.forum.util.StringUtils;
import com.squareup.okhttp.Request;

/**
 * Title: 举报页面。user_id、belong_type、type、belong_id 来自 Intent，填写理由后提交到论坛服务器。
 */
public class ReportActivity extends Activity {

    private EditText et_report_reason;
    private ForumApi<ResultEntity> forumApi = new ForumApi<>();
    private int userId;
    private int belongType;
    private int type;
    private int belongId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // Any extra the Intent lacks becomes 0 and is still sent, as the text "0".
        userId = getIntent().getIntExtra("user_id", 0);
        belongType = getIntent().getIntExtra("belong_type", 0);
        type = getIntent().getIntExtra("type", 0);
        belongId = getIntent().getIntExtra("belong_id", 0);
        et_report_reason = findViewById(R.id.et_report_reason);
        findViewById(R.id.btn_report_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String reason = et_report_reason.getText().toString().trim();
                if (StringUtils.isEmpty(reason)) {
                    Toast.makeText(ReportActivity.this, R.string.report_reason_empty, Toast.LENGTH_SHORT).show();
                } else {
                    // Only a non-blank reason reaches the server, and every such click sends a new
                    // request.
                    requestReport(reason);
                }
            }
        });
    }

    private void requestReport(String reason) {
        forumApi.requestReport(userId, belongType, type, belongId, reason, new QfResultCallback<ResultEntity>() {
            @Override
            public void onError(Request request, Exception e) {
                // Keeps the base class's log line before showing the failure toast.
                super.onError(request, e);
                Toast.makeText(ReportActivity.this, R.string.http_request_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(ResultEntity responseEntity) {
                super.onResponse(responseEntity);
                // ret 0 means accepted, so the screen toasts and closes. Any other ret keeps the
                // screen open with the reason still typed and shows the server's text, so the user
                // can edit and resend.
                if (responseEntity.getRet() == 0) {
                    Toast.makeText(ReportActivity.this, R.string.report_success, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(ReportActivity.this, "" + responseEntity.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
