/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package billing.mpayments.android;

public final class PlaceholderTwo {}
