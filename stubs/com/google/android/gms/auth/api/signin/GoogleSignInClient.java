// Stand-in for play-services-auth's GoogleSignInClient (not served): its sign-in intent opens the
// stand-in sign-in screen with the scopes asked for.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

public class GoogleSignInClient {
    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public Intent getSignInIntent() {
        ArrayList<String> scopes = new ArrayList<String>();
        for (Scope scope : options.scopes) {
            scopes.add(scope.getScopeUri());
        }
        return new Intent(activity, SignInActivity.class).putStringArrayListExtra(SignInActivity.EXTRA_SCOPES, scopes);
    }
}
