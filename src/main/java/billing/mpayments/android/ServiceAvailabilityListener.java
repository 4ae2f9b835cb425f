package billing.mpayments.android;

/**
 * Receives the answer of an asynchronous availability check (see PurchaseManager.checkServiceAvailability).
 */
public interface ServiceAvailabilityListener {

    void onServiceStatusObtained(int status);
}
