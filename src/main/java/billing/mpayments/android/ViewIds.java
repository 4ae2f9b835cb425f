/*
 * Integer constants identifying view resources, twenty in all, covering 0x7f050000 to 0x7f050013
 * with no gaps.
 */
package billing.mpayments.android;

public final class ViewIds {
	/**
	 * The declaration order is alphabetical by name, not by value, so buttonAllButtons is
	 * 0x7f050006 while buttonTest holds the lowest value, 0x7f050000.
	 */
	public static final int buttonAllButtons=0x7f050006;
	public static final int buttonCheckAvailabilityAsync=0x7f05000f;
	public static final int buttonCheckAvailabilitySync=0x7f05000e;
	public static final int buttonCheckPendingTransaction=0x7f050011;
	public static final int buttonCustomContent=0x7f050005;
	public static final int buttonEmptyDialog=0x7f050001;
	public static final int buttonEmptyTitleDialog=0x7f050002;
	public static final int buttonMessageDialog=0x7f050004;
	public static final int buttonNegativeOnly=0x7f050008;
	public static final int buttonNeutralNegative=0x7f05000d;
	public static final int buttonNeutralOnly=0x7f050009;
	public static final int buttonPositiveNegative=0x7f05000b;
	public static final int buttonPositiveNeutral=0x7f05000c;
	public static final int buttonPositiveOnly=0x7f050007;
	public static final int buttonPurchase=0x7f050010;
	public static final int buttonSubscribe=0x7f050012;
	public static final int buttonTest=0x7f050000;
	public static final int buttonTitleMessageDialog=0x7f050003;
	public static final int buttonUnsubscribe=0x7f050013;
	public static final int buttonWebView=0x7f05000a;
}
