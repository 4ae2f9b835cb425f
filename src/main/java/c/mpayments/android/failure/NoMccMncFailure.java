/*
 * Describes the MCC/MNC condition for a failed fetch: isMet() builds a new DeviceInfo on every
 * call and returns true unless it reports the codes missing. Title and description come from
 * ResourceLoader, and both fix methods return null, which the FetchFailure contract reads as
 * nothing to do.
 */
package c.mpayments.android.failure;

import android.content.Context;
import android.content.Intent;

import mpayments.android.util.DeviceInfo;
import mpayments.android.util.ResourceLoader;

public class NoMccMncFailure implements FetchFailure {

	private Context context;

	public NoMccMncFailure(Context context) {
		this.context = context;
	}

	@Override
	public boolean isMet() {
		DeviceInfo deviceInfo = new DeviceInfo();
		return !deviceInfo.isMissingMccMnc(context);
	}

	@Override
	public String getTitle() {
		return ResourceLoader.getString(context, "fetching_fail_no_mcc_mnc");
	}

	@Override
	public String getDescription() {
		return ResourceLoader.getString(context,
				"fetching_fail_no_mcc_mnc_description");
	}

	@Override
	public String getFixLabel() {
		return null;
	}

	@Override
	public Intent getFixIntent() {
		return null;
	}

}
