/*
 * Stand-in for the forum's sign-in, which is not rebuilt here: a name field and a button. There is
 * no password and no server call; any non-empty name is kept as the signed-in user.
 */
package com.raldenex.forum.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.raldenex.forum.MyApplication;
import com.raldenex.forum.R;
import com.raldenex.forum.util.StringUtils;

public class LoginActivity extends Activity {

    private EditText et_login_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        et_login_name = findViewById(R.id.et_login_name);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed first, so a name made only of spaces counts as empty and gets the toast
                // instead of being saved.
                String name = et_login_name.getText().toString().trim();
                // On an empty name the screen stays open and nothing is stored, as
                // loginKeepsANonEmptyName checks.
                if (StringUtils.isEmpty(name)) {
                    Toast.makeText(LoginActivity.this, R.string.login_name_empty, Toast.LENGTH_SHORT).show();
                } else {
                    // Stored under the key that isLogin reads, so the caller sees the user as
                    // signed in as soon as this screen closes.
                    MyApplication.getInstance().setUserName(name);
                    finish();
                }
            }
        });
    }
}
