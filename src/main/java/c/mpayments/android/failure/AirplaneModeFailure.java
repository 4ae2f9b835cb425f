/*
 * Describes the airplane-mode condition for a failed fetch: isMet() is true when NetworkUtils does
 * not report airplane mode. The title, description and fix label are localized strings looked up
 * by key through ResourceLoader with the stored context. The fix opens the system wireless
 * settings screen.
 */
package c.mpayments.android.failure;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import mpayments.android.util.NetworkUtils;
import mpayments.android.util.ResourceLoader;

public class AirplaneModeFailure implements FetchFailure {

	private Context context;

	public AirplaneModeFailure(Context context) {
		this.context = context;
	}

	@Override
	public boolean isMet() {
		return !NetworkUtils.isAirplaneMode(context);
	}

	@Override
	public String getTitle() {
		return ResourceLoader.getString(context,
				"fetching_fail_airplane_mode_enabled");
	}

	@Override
	public String getDescription() {
		return ResourceLoader.getString(context,
				"fetching_fail_airplane_mode_enabled_description");
	}

	@Override
	public String getFixLabel() {
		return ResourceLoader.getString(context,
				"fetching_fail_airplane_mode_enabled_fix_button");
	}

	@Override
	public Intent getFixIntent() {
		return new Intent(Settings.ACTION_WIRELESS_SETTINGS);
	}

}
