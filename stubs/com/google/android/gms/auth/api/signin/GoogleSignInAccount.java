// Stand-in for play-services-auth's GoogleSignInAccount (not served): an account name and the
// scopes granted to it.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.HashSet;
import java.util.Set;

public class GoogleSignInAccount {
    private final String email;
    private final Set<Scope> grantedScopes = new HashSet<Scope>();

    GoogleSignInAccount(String email, Iterable<String> scopeUris) {
        this.email = email;
        for (String uri : scopeUris) {
            grantedScopes.add(new Scope(uri));
        }
    }

    public String getEmail() {
        return email;
    }

    public Set<Scope> getGrantedScopes() {
        return grantedScopes;
    }
}
