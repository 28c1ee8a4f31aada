/*
 * Opens external pages and share targets for the app, and builds the help dialog whose icons and
 * buttons call those same helpers. Each method is static, takes a Context and keeps no state, so
 * calls can come in any order. Most helpers build a VIEW or SEND intent and start it with that
 * context. Some fall back to a web address when the preferred app or store intent cannot be
 * resolved. The privacy-policy button hands off to the EULA dialog and starts or stops tracking
 * depending on the answer.
 */
package luo.digitaldashboardgps;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import analytics.EventLogger;
import app.eula.EulaDialog;
import app.tracking.TrackingController;

import luo.digitaldashboardgps_pro.huawei.R;

public class AppLinks {
    /**
     * Builds a web address from the running package name, so a package "a.b" yields
     * ".../apps/a.b/huawei/".
     */
    public static final String getAppUrl(Context context){
    	return "http://developer.example/apps/" + context.getPackageName()+"/huawei/";
    	
    }
    

	// Opens the page in the Facebook app when installed, else in the browser
	public static void openFacebookPage(Context context) {
		PackageManager pm = context.getPackageManager();
		String url = "https://www.facebook.com/ExamplePage";
		// If the Facebook package is not installed, getPackageInfo throws NameNotFoundException
		// and url keeps the https address, so the intent opens in a browser instead.
		try {
		   PackageInfo packageInfo = pm.getPackageInfo("com.facebook.katana", 0);
		   if (packageInfo.versionCode >= 3002850) {
		      url = "fb://facewebmodal/f?href=https://www.facebook.com/ExamplePage";
		   } else {
		      url = "fb://page/ExamplePage";
		   }
		} catch (PackageManager.NameNotFoundException ignored) {
		}
		Intent intent = new Intent(Intent.ACTION_VIEW); 
		intent.setData(Uri.parse(url)); 
		context.startActivity(intent);
    }
    
    /**
     * Tries the market: scheme first. If no activity resolves it, the ActivityNotFoundException
     * triggers the https store page for the same package id.
     */
    public static void openPlayStore(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=luo.digitaldashboardgps_pro.huawei")));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=luo.digitaldashboardgps_pro.huawei")));
        }
    }

	public static void openAppGalleryPage(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("http://a.vmall.com/uowap/index.html#/classifyDetail/appdetailCommon|YOUR_APP_ID|YOUR_APP_HASH"));
		context.startActivity(intent);
	}

	/**
	 * Thin alias for openAppGalleryPage. The help dialog's more-apps button reaches the store page
	 * through this method.
	 */
	public static void openAppGallery(Context context){
		openAppGalleryPage(context);
	}

	/**
	 * Sends plain text made of the share string plus the store link. The "subject", "body" and
	 * "sms_body" extras repeat the same content for receivers that read those keys instead of
	 * EXTRA_TEXT.
	 */
	public static final void shareApp(Context context){
		String text = context.getResources().getString(R.string.shareText);
		String shareProvider = "https://play.google.com/store/apps/details?id=" + "luo.digitaldashboardgps_pro.huawei";
        Intent i = new Intent(Intent.ACTION_SEND);
	    i.setType("text/plain");
	    i.putExtra(Intent.EXTRA_TEXT, text + "\nhttp://a.vmall.com/app/YOUR_APP_ID");
	    i.putExtra("subject",text);
	    i.putExtra("body","http://a.vmall.com/app/YOUR_APP_ID");
	    
	    i.putExtra("sms_body","http://a.vmall.com/app/YOUR_APP_ID");
	    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    // The chooser wraps the send intent and takes its title from R.string.share.
	    context.startActivity(Intent.createChooser(i,
	    		context.getResources().getString(R.string.share)));
	}

	/**
	 * Shows a full-screen dialog containing only the manual-scan layout, with no listeners
	 * attached here.
	 */
	public static final void showManualScan(Context context) {
		Dialog dialog = new Dialog(context, R.style.Dialog_Fullscreen);
		dialog.setContentView(R.layout.dialog_manual_scan);
		dialog.show();
	}

	/**
	 * Opens the app's detail page in the Huawei app market, or the web page if that fails.
	 * @param context application context
	 */
	public static void openAppDetailInStore(Context context){
		// Any exception while building or starting the market intent sends the user to the web
		// detail page instead.
		try {
			Intent intent = new Intent();
			intent.setAction("com.huawei.appmarket.intent.action.AppDetail");
			intent.setPackage("com.huawei.appmarket");
			Bundle bundle = new Bundle();
			bundle.putString("APP_PACKAGENAME", context.getPackageName());
			intent.putExtras(bundle);
			context.startActivity(intent);
		}catch (Exception e){
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://a.vmall.com/app/YOUR_APP_ID"));
			context.startActivity(intent);
		}
	}

	/**
	 * Inflates the help layout and wires four icons to the store, Facebook, website and mail
	 * actions. The OK button only closes the dialog, and more-apps opens the store and logs an
	 * event. A neutral privacy-policy button is added only when showPrivacyPolicy is true.
	 */
	public static final void showHelpDialog(final Context context, final boolean showPrivacyPolicy) {

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_help, null);

		TextView versionView = (TextView) dialogView.findViewById(R.id.textview_version);
		ImageView playStore = (ImageView) dialogView.findViewById(R.id.playstore);
		ImageView facebook = (ImageView) dialogView.findViewById(R.id.facebook);
		ImageView link = (ImageView) dialogView.findViewById(R.id.link);
		ImageView mail = (ImageView) dialogView.findViewById(R.id.mail);
		// The version label is the localized prefix followed by a fixed version string.
		versionView.setText(context.getResources().getString(R.string.version) + "3.4.82");
		playStore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppLinks.openPlayStore(context);
			}
		});
		facebook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppLinks.openFacebookPage(context);
			}
		});

		link.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.developer.example")));
			}
		});

		mail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:developer@developer.example"));
				// Wraps the mailto intent in a chooser titled with an app_name string taken from
				// the HMS pay library's resources.
				context.startActivity(Intent.createChooser(
						mailIntent,
						context.getResources().getString(
								com.huawei.hms.pay.R.string.app_name)));
			}
		});

		dialogBuilder.setView(dialogView);
		// The listener is empty because an AlertDialog button dismisses the dialog on its own.
		dialogBuilder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int id) {
			}
		});
		dialogBuilder.setNegativeButton(R.string.more_apps, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AppLinks.openAppGallery(context);
				EventLogger.logEvent2("more_apps", "help_menu", context);
			}
		});
		if (showPrivacyPolicy) {
			dialogBuilder.setNeutralButton("Privacy Policy", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					EulaDialog eulaDialog = new EulaDialog(context);
					// setCancelable(true) is applied only after the EULA has been accepted.
					// Otherwise the EulaDialog's own cancel setting stays in effect.
					if(eulaDialog.isEulaAccepted()){
						eulaDialog.setCancelable(true);
					}

					// Refusing stops tracking and accepting starts it, so reopening the policy
					// lets the user change an earlier choice.
					eulaDialog.setListener(new EulaDialog.EulaListener() {
						@Override
						public void onRefuse() {
							TrackingController.stopTracking(context);
						}

						@Override
						public void onAccept() {
							TrackingController.startTracking(context);
						}
					});

					eulaDialog.showDialog();

				}
			});
		}
		AlertDialog alertDialog = dialogBuilder.create();

		alertDialog.show();
	}

}
