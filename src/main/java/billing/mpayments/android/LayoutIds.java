/*
 * Holds one integer constant identifying a layout resource.
 */
package billing.mpayments.android;

public final class LayoutIds {
	public static final int main=0x7f030000;
}
