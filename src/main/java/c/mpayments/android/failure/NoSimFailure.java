/*
 * Describes the missing-SIM condition: isMet() returns NetworkUtils.hasSim for the stored context.
 * Title and description are localized through ResourceLoader. Both fix methods return null, which
 * the FetchFailure contract treats as nothing to do.
 */
package c.mpayments.android.failure;

import android.content.Context;
import android.content.Intent;

import mpayments.android.util.NetworkUtils;
import mpayments.android.util.ResourceLoader;

public class NoSimFailure implements FetchFailure {

	private Context context;

	public NoSimFailure(Context context) {
		this.context = context;
	}

	@Override
	public boolean isMet() {
		return NetworkUtils.hasSim(context);
	}

	@Override
	public String getTitle() {
		return ResourceLoader.getString(context, "fetching_fail_no_sim");
	}

	@Override
	public String getDescription() {
		return ResourceLoader.getString(context,
				"fetching_fail_no_sim_description");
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
