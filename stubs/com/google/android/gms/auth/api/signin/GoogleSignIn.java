// Stand-in for play-services-auth's GoogleSignIn (not served): the account the stand-in sign-in
// screen returned is kept in the app's own preferences as the last signed-in account.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashSet;

public final class GoogleSignIn {
    private static final String PREFS = "standin_google_sign_in";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String email = prefs.getString("email", null);
        return email == null ? null : new GoogleSignInAccount(email, prefs.getStringSet("scopes", new HashSet<String>()));
    }

    /** Reads the account from the sign-in screen's result. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(SignInActivity.EXTRA_EMAIL) == null) {
            return Tasks.forException(new IllegalStateException("no account in the sign-in result"));
        }
        return Tasks.forResult(new GoogleSignInAccount(data.getStringExtra(SignInActivity.EXTRA_EMAIL),
                data.getStringArrayListExtra(SignInActivity.EXTRA_SCOPES)));
    }

    /** Kept as the last signed-in account. */
    static void remember(Context context, String email, ArrayList<String> scopes) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("email", email).putStringSet("scopes", new HashSet<String>(scopes)).apply();
    }
}
