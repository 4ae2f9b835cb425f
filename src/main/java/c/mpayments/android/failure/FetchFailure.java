package c.mpayments.android.failure;

import android.content.Intent;

public interface FetchFailure {

	/**
	 * True when the precondition holds. False means this failure applies.
	 */
	public boolean isMet();

	public String getTitle();

	public String getDescription();

	/**
	 * 
	 * @return null if it cannot be fixed (nothing to do)
	 */
	public String getFixLabel();

	/**
	 * 
	 * @return null if it cannot be fixed (nothing to do)
	 */
	public Intent getFixIntent();

}
