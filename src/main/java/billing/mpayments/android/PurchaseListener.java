package billing.mpayments.android;

/**
 * Receives the end of a purchase or a subscription.
 */
public interface PurchaseListener {

    void onPurchaseSuccess(PurchaseResponse response);

    void onPurchaseFailed(PurchaseResponse response);

    void onPurchaseCanceled(PurchaseResponse response);

    /** The payment was made and its charge is not confirmed yet. */
    void onPurchasePending(PurchaseResponse response);
}
