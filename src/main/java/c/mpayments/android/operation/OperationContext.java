package c.mpayments.android.operation;

/**
 * What an operation reports when it ends: the step succeeded, failed, or the user canceled it.
 */
public interface OperationContext {

    public void onSuccess();

    public void onFailure();

    public void onCancel();
}
