package c.mpayments.android.operation;

import c.mpayments.android.listener.PaymentSession;

/**
 * One step of a payment flow, run on the main thread, reporting to its callback. The lifecycle calls
 * (stop, destroy, pause, resume, recreate) run the hooks of the same name, which subclasses override.
 */
public abstract class Operation {

    private OperationContext callback;
    private final PaymentSession session;

    public Operation(OperationContext callback, PaymentSession session) {
        this.callback = callback;
        this.session = session;
    }

    public OperationContext getCallback() {
        return callback;
    }

    public void setCallback(OperationContext callback) {
        this.callback = callback;
    }

    public PaymentSession getSession() {
        return session;
    }

    public abstract void run();

    public void stop() {
        onStop();
    }

    public void destroy() {
        onDestroy();
    }

    /** Stops the operation and tells its callback (if it still has one) that it was canceled. */
    public void cancel() {
        stop();
        if (callback != null)
            callback.onCancel();
    }

    public void pause() {
        onPause();
    }

    public void resume() {
        onResume();
    }

    public void recreate() {
        onRecreate();
    }

    /** The activity is about to be recreated. */
    public void onConfigurationChanging() {
        pause();
    }

    /** The activity was recreated: the operation shows itself again. */
    public void onConfigurationChanged() {
        recreate();
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onRecreate() {
    }
}
