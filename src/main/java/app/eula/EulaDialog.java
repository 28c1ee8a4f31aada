/*
 * Shows a privacy policy dialog and saves the user's choice as the boolean "acceptEULA" in the
 * default shared preferences, which isEulaAccepted reads back. Call setCancelable before
 * showDialog, because the cancelable flag is only read while the dialog is built. The listener is
 * read when a button is clicked, so it can be set or replaced while the dialog is open. The
 * dialogShowing flag stops a second dialog from opening while one is up; the accept, refuse and
 * cancel callbacks clear it.
 */
package app.eula;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import analytics.EventLogger;

import luo.digitaldashboardgps_pro.huawei.R;

public class EulaDialog
{
    private Context context;
    private SharedPreferences preferences;
    /**
     * One editor is taken once and reused by every setEulaAccepted call.
     */
    private SharedPreferences.Editor preferencesEditor;
    private EulaListener listener;
    private boolean cancelable = false;
    /**
     * Set before the dialog is built and cleared by any of the three dialog callbacks, so repeated
     * showDialog calls cannot stack dialogs.
     */
    private boolean dialogShowing = false;
    private AlertDialog dialog = null;

    public interface EulaListener
    {
        // What to do if EULA accepted
        void onAccept();

        // What to do if EULA refused
        void onRefuse();
    }

    public EulaDialog(final Context context)
    {
        this.context = context;

        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.preferencesEditor = this.preferences.edit();
    }

    public void showDialog()
    {
        // While a dialog is already up, the call does nothing.
        if (!this.dialogShowing)
        {
            this.dialogShowing = true;

            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setTitle("Privacy Policy");
            builder.setIcon(R.mipmap.icon);
            LayoutInflater inflater = LayoutInflater.from(this.context);
            View view = inflater.inflate(R.layout.dialog_eula, null);

            TextView textView = (TextView)view.findViewById(R.id.text_eula);
            // Without a movement method, links in the policy text would not respond to taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());

            builder.setView(view);
            builder.setCancelable(this.cancelable);
            builder.setPositiveButton("[\u221a] Accept",
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int id)
                        {
                            // The choice is stored before the listener runs, so onAccept already
                            // sees isEulaAccepted return true.
                            setEulaAccepted(true);

                            EventLogger.logEvent2("EULA_ACCEPT", "EULA_ACCEPT", context);

                            if (listener != null)
                            {
                                listener.onAccept();
                            }
                            dialogShowing = false;
                        }
                    });
            builder.setNegativeButton("[\u00d7] Refuse",
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int id)
                        {
                            // Refusing writes false, which overwrites any earlier acceptance.
                            setEulaAccepted(false);

                            EventLogger.logEvent2("EULA_REFUSE", "EULA_REFUSE", context);

                            if (listener != null)
                            {
                                listener.onRefuse();
                            }
                            dialogShowing = false;
                        }
                    });
            // A cancel (only possible when cancelable is true) stores no choice and calls no
            // listener; it only clears the flag so the dialog can be shown again.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialog)
                {
                    dialogShowing = false;
                }
            });

            this.dialog = builder.create();
            this.dialog.show();
        }
    }

    public boolean isEulaAccepted()
    {
        // Returns false when nothing has been stored yet, so a fresh install counts as not
        // accepted.
        return this.preferences.getBoolean("acceptEULA", false);
    }

    public void setEulaAccepted(boolean value)
    {
        this.preferencesEditor.putBoolean("acceptEULA", value);
        // commit writes synchronously and blocks until the value is on disk.
        this.preferencesEditor.commit();
    }

    public void setCancelable(boolean cancelable)
    {
        this.cancelable = cancelable;
    }

    public void dismissDialog()
    {
        // Does nothing before the first showDialog call, or after a button or cancel has cleared
        // the flag.
        if (dialog != null && dialogShowing)
        {
            dialog.dismiss();
        }
    }
    public void setListener(EulaListener listener)
    {
        this.listener = listener;
    }
}
