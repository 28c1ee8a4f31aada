/*
 * Abstract activity base that signs the user into Google with the Drive file and app-folder scopes
 * and gives subclasses a DriveResourceClient. signIn reuses the last signed-in account when it
 * already holds both scopes. Otherwise it launches the Google sign-in screen with request code 0,
 * and onActivityResult turns that result into onAccountReady or a failure callback. onAccountReady
 * builds the resource client before notifying the callback, so getDriveResourceClient returns null
 * until a sign-in has succeeded. Request code 1 completes driveIdSource with the DriveId returned
 * by a file picker, or with an exception.
 */
package luo.googledrive;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashSet;
import java.util.Set;

import luo.digitaldashboardgps.GoogleMapBaseActivity;

/**
 * google drive activity for super class
 */

public abstract class BaseGoolgeDriveActivity extends GoogleMapBaseActivity {

    private DriveResourceClient driveResourceClient;

    private TaskCompletionSource<DriveId> driveIdSource;

    /**
     * The callback is optional. Every use is null-checked, so sign-in still works without a
     * listener; it just notifies no one.
     */
    private SignInCallback callback;

    private void onAccountReady(GoogleSignInAccount account) {
        Drive.getDriveClient(getApplicationContext(), account);
        driveResourceClient = Drive.getDriveResourceClient(getApplicationContext(), account);
        if (callback != null) {
            callback.onSignInSucceeded(account);
        }

    }


    public void signIn() {

        // Both scopes are required. An account that granted only one of them goes through the
        // interactive sign-in again.
        Set<Scope> requiredScopes = new HashSet<Scope>(2);
        requiredScopes.add(Drive.SCOPE_FILE);
        requiredScopes.add(Drive.SCOPE_APPFOLDER);
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(this);
        if (signInAccount != null && signInAccount.getGrantedScopes().containsAll(requiredScopes)) { // already signed in. no need to sign in again
            onAccountReady(signInAccount);
        } else {
            GoogleSignInOptions signInOptions =
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestScopes(Drive.SCOPE_FILE).requestScopes(Drive.SCOPE_APPFOLDER).build();
            GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(this, signInOptions);
            startActivityForResult(googleSignInClient.getSignInIntent(), 0);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the sign-in result and 1 is the file-picker result. Other codes reach
        // only the super call.
        switch (requestCode) {
            case 0:
                // Called after user is signed in.
                if (resultCode == RESULT_OK) {
                    Task<GoogleSignInAccount> signInAccount =
                            GoogleSignIn.getSignedInAccountFromIntent(data);
                    // Even with RESULT_OK the returned task can hold a failure. That case and a
                    // non-OK result both end in onSignInFailed.
                    if (signInAccount.isSuccessful()) {
                        onAccountReady(signInAccount.getResult());
                    } else {
                        Log.e("BaseDriveActivity", "Sign-in failed.");
                        System.out.println("getAccountTask.isSuccessful() != true");
                        if (callback != null) {
                            callback.onSignInFailed();
                        }
                    }
                } else {
                    // Sign-in failed.
                    Log.e("BaseDriveActivity", "Sign-in failed.");
                    System.out.println("resultCode != RESULT_OK");
                    if (callback != null) {
                        callback.onSignInFailed();
                    }
                }
                break;
            case 1:
                // Called after user has picked a file in UI op
                if (resultCode == RESULT_OK) {
                    // The picked file's id is read from the "response_drive_id" extra and passed
                    // to whoever awaits driveIdSource.
                    DriveId openedDriveId = (DriveId) data.getParcelableExtra("response_drive_id");
                    driveIdSource.setResult(openedDriveId);
                } else {
                    driveIdSource.setException(new RuntimeException("Unable to open file"));
                }
                break;
        }


    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    protected DriveResourceClient getDriveResourceClient() {
        return driveResourceClient;
    }

    public void setCallback(SignInCallback callback) {
        this.callback = callback;
    }

    /**
     * The hosting screen implements this to learn the outcome of signIn. On success,
     * getDriveResourceClient is already usable.
     */
    public interface SignInCallback {
        void onSignInSucceeded(GoogleSignInAccount signInAccount);

        void onSignInFailed();
    }
}
