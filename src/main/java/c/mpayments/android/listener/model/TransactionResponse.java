package c.mpayments.android.listener.model;

/**
 * A transaction's answer when it is started: the same fields as its status.
 */
public class TransactionResponse extends StatusResponse {
}
