// Stand-in for play-services-auth's sign-in screen (SignInHubActivity; the Play services app is not
// here): the user names an account and signs in; the result carries that account with the scopes
// asked for, and it becomes the last signed-in account.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class SignInActivity extends Activity {
    static final String EXTRA_SCOPES = "scopes";
    static final String EXTRA_EMAIL = "email";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> scopes = getIntent().getStringArrayListExtra(EXTRA_SCOPES);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView scopeText = new TextView(this);
        scopeText.setText(String.valueOf(scopes));
        final EditText emailEdit = new EditText(this);
        emailEdit.setText("user@localhost");
        Button signInButton = new Button(this);
        signInButton.setText("Sign in");
        signInButton.setOnClickListener(v -> {
            String email = emailEdit.getText().toString();
            GoogleSignIn.remember(this, email, scopes);
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_EMAIL, email).putStringArrayListExtra(EXTRA_SCOPES, scopes));
            finish();
        });
        layout.addView(scopeText);
        layout.addView(emailEdit);
        layout.addView(signInButton);
        setContentView(layout);
    }
}
