/*
 * Handles the result of the subscription-instructions step for a SubscriptionPaymentService. On
 * success it saves the session's transaction id, starts a charge as the service's additional
 * operation reporting to smsCallback, and then starts a purchase-wait operation as the current
 * operation reporting to purchaseCallback. On failure or cancel it shows an error dialog whose
 * close goes to failedCallback or canceledCallback. All the state it touches lives on the shared
 * service object: the session, the activity reference, the cancel listener and the callbacks.
 */
package c.mpayments.android.purchase;

import android.content.Context;

import c.mpayments.android.operation.Operation;
import c.mpayments.android.operation.OperationContext;
import c.mpayments.android.operation.common.ChargeOperation;
import c.mpayments.android.operation.common.ErrorDialogOperation;
import c.mpayments.android.operation.common.PurchaseWaitOperation;
import mpayments.android.util.IntervalType;
import mpayments.android.util.Logger;
import mpayments.android.util.ResourceLoader;

class InstructionsCallback implements OperationContext {
    /**
     * Service whose session, activity reference and callbacks every method here reads, and whose
     * operation slots they set.
     */
    final SubscriptionPaymentService outer;

    InstructionsCallback(final SubscriptionPaymentService subscriptionpaymentservice) {
        outer = subscriptionpaymentservice;
    }

    @Override
    public void onSuccess() {
      // The id is stored before any charge runs, so hasPendingTransactions reports it on the next
      // startPurchase until something removes it.
      String transactionId = outer.transaction.getSessionInfo().getTransactionId().toString();
      SubscriptionPaymentService.accessStoreTransactionId(outer, transactionId);

      // A flow other than premium is only logged; the charge below runs either way.
      if (!outer.transaction.getSessionInfo().getFlow().equals(IntervalType.FLOW_PREMIUM))
      {
          Logger.debug("Flow is NOT PREMIUM!. Trying to sent SMS anyway");
      }
      String sendingMessage = ResourceLoader.getString(
                            (Context)outer.activityRef.get(),
                                      "processing_please_wait")
                           + "\n" + ResourceLoader.getString(
                             (Context)outer.activityRef.get(), "processing2");
      // Rebinding the listener lets the back key cancel both the current and the additional
      // operation through ProgressCancelListener.
      outer.transaction.getDialog().setOnCancelListener(outer.cancelListener);
      outer.transaction.setProcessingMessage(sendingMessage);
      Operation op = new ChargeOperation(outer.smsCallback,
                                         outer.transaction, true);
      // Stored as the additional operation, so currentOperation is left unchanged here while pause
      // and resume still reach the charge.
      outer.setOperation(op, true);
      op.run();

      // The processing text switches and the wait step starts as soon as run() returns, without
      // waiting for smsCallback.
      String confirmingMessage = ResourceLoader.getString(
                                (Context)outer.activityRef.get(),
                                          "processing_please_wait")
                     + "\n" + ResourceLoader.getString(
                             (Context)outer.activityRef.get(),
                                          "processing_subscription");
      outer.transaction.setProcessingMessage(confirmingMessage);

      String waitingMessage = ResourceLoader.getString((Context)outer.activityRef.get(), "purchase_wait");
      PurchaseWaitOperation waitOperation = new PurchaseWaitOperation(outer.purchaseCallback,
                                                        outer.transaction,
                                                        true, waitingMessage);
      // From here on, the wait operation receives configuration changes and is the operation
      // SmsCallback.onFailure stops if the charge fails afterwards.
      SubscriptionPaymentService.accessSetCurrentOperation(outer, waitOperation);
      waitOperation.run();
    }

    @Override
    public void onFailure() {
        Logger.debug("Get instructions operation FAILED.");
        String title = ResourceLoader.getString((Context)outer.activityRef.get(), "subscription_subscribe_failed");
        String reason = ResourceLoader.getString(
                              (Context)outer.activityRef.get(),
                                        "subscription_init_failed");
        // The generic init-failed reason is replaced only when session info exists and its status
        // is the init-error value; the null check keeps getStatus from running on a missing
        // session.
        if (outer.transaction.getSessionInfo() != null
              && outer.transaction.getSessionInfo().getStatus().equals(IntervalType.STATUS_INIT_ERROR))
            {
              reason = ResourceLoader.getString(
                                      (Context)outer.activityRef.get(),
                                        "purchase_init_error_status");
            }
            String message = new StringBuilder(reason).append("\n").append(ResourceLoader.getString(
                                  (Context)outer.activityRef.get(),
                                            "nothing_charged_note")).toString();
        // Closing this dialog hands control to failedCallback.
        ErrorDialogOperation op = new ErrorDialogOperation(outer.failedCallback,
                                                        outer.transaction);
        op.setTitle(title);
        op.setMessage(message);
        SubscriptionPaymentService.accessSetCurrentOperation(outer, op);
        op.run();
    }

    @Override
    public void onCancel() {
        Logger.debug("Get instructions operation CANCELED.");

        // Cancel is reported through canceledCallback rather than failedCallback, with the same
        // nothing-charged note appended.
        ErrorDialogOperation op = new ErrorDialogOperation(outer.canceledCallback,
                                                        outer.transaction);
        op.setTitle(ResourceLoader
                                    .getString((Context)outer.activityRef.get(),
                                                        "subscription_canceled"));
        op.setMessage(new StringBuilder(ResourceLoader.getString((Context)outer
                                       .activityRef.get(),
                                       "subscription_canceled_details"))
                                .append("\n")
                                .append(ResourceLoader.getString((Context)outer
                                       .activityRef.get(),
                                       "nothing_charged_note"))
                                .toString());
        SubscriptionPaymentService.accessSetCurrentOperation(outer, op);
        op.run();
    }
}
