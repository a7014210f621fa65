/*
 * Works out the user's licence tier from stored preferences and applies the settings tied to each
 * tier. getUpdatedVersion reads the saved tier, counts trial days from the install or invite date,
 * drops an expired trial to FREE, and grants a free user one extra trial after inviting. Every
 * tier change goes through onVersionChanged, which caches the tier in the static currVersion,
 * saves it, and rewrites feature settings. getLastVersion reads that cache, and the two snap
 * methods show an upgrade prompt that calls purchase on confirm.
 */
package com.solviren.view.shop;

import android.content.Context;

import com.solviren.common.L;
import com.solviren.common.PrefUtil;
import com.solviren.core.BaseActivity;
import com.solviren.core.PrefClient;
import com.mitatia.dictacam.R;

import java.util.Calendar;

public class VersionController {

	/**
	 * A value of -1 means the trial start has not been loaded yet; once set, it persists for the
	 * life of the process.
	 */
	private static long appStartLong = -1;
	/**
	 * DUMMY marks a cache that has not been loaded, which makes getLastVersion read the tier from
	 * preferences.
	 */
	private static Version currVersion = Version.DUMMY;

	public static Version getUpdatedVersion(Context context) {

		currVersion = Version.getVersion(PrefClient.getPref("curr_version", 0));
		boolean from_free_to_trial_when_invite = PrefClient.getPref("is_from_free_version", false);
		if (currVersion == Version.TRIAL || currVersion == Version.NOADS) {
			// The trial lasts 10 days, or 20 days once invites are done, unless the current trial
			// itself came from the free-to-trial invite grant.
			int TRIAL_PERIOD = 10;

			if (PrefClient.getPref("PREF_INVITE_DONE", false) && !from_free_to_trial_when_invite)
				TRIAL_PERIOD = 20;

			long current = Calendar.getInstance().getTimeInMillis();

			if (appStartLong == -1){
				// When no install date is stored, the current time is the default, so this first
				// run matches the equality check below.
				appStartLong = PrefClient.getPref("install_date", current);
			}

			// an invite date, when present, replaces the install date as the trial start
			if (!PrefUtil.getPrefrence("invite_date", "").isEmpty()) {
				// The invite date is parsed as epoch milliseconds; a non-numeric value throws
				// NumberFormatException.
				appStartLong = Long.parseLong(PrefUtil.getPrefrence("invite_date",""));
			}

			//on first install
			if (current == appStartLong) {
				// Because previous and new are both TRIAL, this call only stores the tier and
				// changes no settings.
				onVersionChanged(context, Version.TRIAL, Version.TRIAL);

				appStartLong = current;
				PrefClient.setPref("install_date", appStartLong);
				currVersion.setRemainingDays(TRIAL_PERIOD);
			}
			else { //after first install

				long diff = Math.abs(appStartLong - current);

				// Whole days are counted by integer division. With a 10-day trial and 3.5 days
				// elapsed, diff / 86400000 is 3, so 7 days remain.
				currVersion.setRemainingDays(Math.round(TRIAL_PERIOD - (diff / (1000 * 60 * 60 * 24))));

				// The limit fits in int: 20 days is 1,728,000,000 ms. The trial expires only when
				// strictly more time than that has passed.
				if (diff > TRIAL_PERIOD *24 * 3600 * 1000) {
					currVersion = Version.FREE;

					// Clearing the invite flag stops the free-to-trial branch below from firing
					// again in this same call.
					PrefClient.setPref("PREF_INVITE_DONE", false);

					// The move from TRIAL to FREE makes onVersionChanged call
					// resetFreeVersionConfig.
					onVersionChanged(context, Version.TRIAL, currVersion);
				} 
			}
		}


		//If user had invited all friends then update version to trial
		if (currVersion == Version.FREE  && PrefClient.getPref("PREF_INVITE_DONE", false) && 
				!PrefUtil.getPrefrence("is_invite_done_1x_only", false)) {
			// The grant happens once. is_invite_done_1x_only blocks any repeat, and
			// is_from_free_version keeps that later trial at 10 days.
			currVersion = Version.TRIAL;
			PrefClient.setPref("is_from_free_version",true);

			PrefUtil.setPrefrence("is_invite_done_1x_only", true);
			// currVersion is already TRIAL here, so previous equals new and only the tier index is
			// stored.
			onVersionChanged(context, currVersion, Version.TRIAL);
		}


		return currVersion;
	}
	public static Version getLastVersion() {
		if (currVersion == null || currVersion == Version.DUMMY)
			currVersion = Version.getVersion(PrefUtil.getPrefrence("curr_version", 0));
		return currVersion;
	}

	public static void onVersionChanged(Context context,  Version previousVersion, Version newVersion) {
		// A null tier is ignored entirely, with nothing stored or reset.
		if (newVersion == null)
			return;
		// NOADS is never stored as the current tier; it only sets the no-ads flag further down.
		if (newVersion != Version.NOADS) {
			currVersion = newVersion;
			PrefUtil.setPrefrence("curr_version", newVersion.getIndex());
		}
		// If the tier is unchanged, the method returns after storing it, without touching any
		// settings.
		if (previousVersion == newVersion)
			return;
		//Version changed apply their settings

		//When version change reset these prefernce
		PrefClient.putPrefSetting("filenamePrefix", ""); 
		PrefClient.putPrefSetting("filenameSuffix", "");

		switch (newVersion) {		

		case FREE:

			resetFreeVersionConfig(context);

			//set noads option
			PrefClient.putPrefSetting("PREF_NOADS_VERSION", false);
			break;

		case LIGHT:

			// The four features are switched on only when upgrading from FREE or TRIAL; coming
			// from another tier keeps the user's own choices.
			if (previousVersion == Version.FREE || previousVersion == Version.TRIAL) {
				PrefClient.putPrefSetting("feature_bubble", true);
				PrefClient.putPrefSetting("feature_x", true);
				PrefClient.putPrefSetting("feature_y", true);
				PrefClient.putPrefSetting("feature_logo", true);
			}

			PrefClient.putPrefSetting("save_second_copy_without_meta", false);
			PrefClient.putPrefSetting("saveDrive", false );
			PrefClient.putPrefSetting("dropBox", false );
			PrefClient.putPrefSetting("upload_over_wifi_only", false);
			PrefClient.putPrefSetting("isSplitScreenHide", false);

			//set noads option
			PrefClient.putPrefSetting("PREF_NOADS_VERSION", true);
			break; 
		case BUSINESS:

			if (previousVersion == Version.FREE || previousVersion == Version.TRIAL) {
				PrefClient.putPrefSetting("feature_bubble", true);
				PrefClient.putPrefSetting("feature_x", true);
				PrefClient.putPrefSetting("feature_y", true);
				PrefClient.putPrefSetting("feature_logo", true);
			}


			PrefClient.putPrefSetting("save_second_copy_without_meta", true);
			PrefClient.putPrefSetting("upload_over_wifi_only", true);
			PrefClient.putPrefSetting("isSplitScreenHide", false);

			//set noads option
			PrefClient.putPrefSetting("PREF_NOADS_VERSION", true);

			break;

		// NOADS changes only the no-ads flag and leaves feature settings alone.
		case NOADS:
			PrefClient.putPrefSetting("PREF_NOADS_VERSION", true);
			break;
		// TRIAL and DUMMY change nothing beyond the filename prefix and suffix reset done above.
		case TRIAL:break;
		case DUMMY:break;
		default:break;

		}
	}

	/**
	 * Restores the free-tier defaults for features, watermark text, logo and cloud saving.
	 * Watermark and logo values come from string resources.
	 */
	public static void resetFreeVersionConfig(Context context) {

		//Let's save the drawer Versions
		PrefClient.putPrefSetting("feature_bubble", false);
		PrefClient.putPrefSetting("feature_x", false);
		PrefClient.putPrefSetting("feature_y", false);
		PrefClient.putPrefSetting("feature_logo", true);
		PrefClient.putPrefSetting("isSplitScreenHide", false);

		PrefClient.putPrefSetting("save_second_copy_without_meta", false);
		PrefClient.putPrefSetting("isSplitScreenHide", false);

		//Reset all settings
		//Watermark Settings
		PrefClient.putPrefSetting("textPosition", context.getString(R.string.default_text_position));
		PrefClient.putPrefSetting("textSize", "12");
		PrefClient.putPrefSetting("textColor", context.getString(R.string.default_text_color));
		PrefClient.putPrefSetting("textStyle", context.getString(R.string.default_text_style));

		//Logo Settings
		PrefClient.putPrefSetting("logoPath", null);
		PrefClient.putPrefSetting("LogoPosition", context.getString(R.string.default_logo_position_default));
		PrefClient.putPrefSetting("LogoSize", context.getString(R.string.default_logo_size));
		PrefClient.putPrefSetting("transparency", "50");

		PrefClient.putPrefSetting("saveDrive", false );
		PrefClient.putPrefSetting("dropBox", false );
		PrefClient.putPrefSetting("save_second_copy_without_meta", false);
		PrefClient.putPrefSetting("upload_over_wifi_only", false);
		
		
	}

	public static void snapForVersion (final BaseActivity context) {
		

		// Confirming starts the purchase flow on the given activity, and cancelling does nothing.
		L.confirmDialog(context, "To access the Text and Sound files please upgrade to \"Business Version\".",
				"Upgrade version", "Cancel", new L.IL() {

					@Override
					public void onSuccess() {
						context.purchase();

					}

					@Override
					public void onCancel() {
						
					}
				});
	}
	
	/**
	 * Same prompt and behaviour as snapForVersion, with a general feature message.
	 */
	public static void snapForVersion2 (final BaseActivity context) {
		

		L.confirmDialog(context, "To access this feature please upgrade to \"Business Version\".",
				"Upgrade version", "Cancel", new L.IL() {

					@Override
					public void onSuccess() {
						context.purchase();

					}

					@Override
					public void onCancel() {
						
					}
				});
	}

}
