package c.mpayments.android.operation;

/**
 * The callback of the operation that ends a payment: it may also end with the payment still pending.
 */
public interface FlowCallback extends OperationContext {

    public void onPending();
}
