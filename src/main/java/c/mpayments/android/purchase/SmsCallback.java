/*
 * Receives the outcome of the charge that InstructionsCallback starts as the service's additional
 * operation. Success logs the session's flow and message, and cancel only logs. Failure stops the
 * current operation and shows an error dialog that reports through failedCallback.
 */
package c.mpayments.android.purchase;

import android.content.Context;

import c.mpayments.android.operation.OperationContext;
import c.mpayments.android.operation.common.ErrorDialogOperation;
import mpayments.android.util.Logger;
import mpayments.android.util.ResourceLoader;

class SmsCallback implements OperationContext {
  final SubscriptionPaymentService outer;

  SmsCallback(SubscriptionPaymentService service) {
    outer = service;
  }

  @Override
  public void onSuccess() {
    Logger.debug(new StringBuilder("Message sent to the number '").append(outer.transaction.getSessionInfo().getFlow()).append("' with following contents: '").append(outer.transaction.getSessionInfo().getMessage()).append("'.").toString());
  }

  @Override
  public void onFailure() {
    Logger.debug("SMS sending failed.");

    if (outer.getCurrentOperation() != null) {
      Logger.debug("Stopping current operation...");
      // The current operation, which may be the purchase-wait step, is detached from its callback
      // and canceled before the error dialog replaces it.
      outer.getCurrentOperation().setCallback(null);
      outer.getCurrentOperation().cancel();
    }

    ErrorDialogOperation op = new ErrorDialogOperation(outer.failedCallback, outer.transaction);
    op.setTitle(ResourceLoader.getString((Context)outer.activityRef.get(), "subscription_subscribe_failed"));
    String reason = ResourceLoader.getString((Context)outer.activityRef.get(), "unable_to_send_sms");
    String note = ResourceLoader.getString((Context)outer.activityRef.get(), "nothing_charged_note");
    // The message is the reason and the nothing-charged note on two lines.
    op.setMessage(reason + '\n' + note);
    SubscriptionPaymentService.accessSetCurrentOperation(outer, op);
    op.run();
  }

  @Override
  public void onCancel() {
    Logger.debug("Impossible state. SMS sending cannot be canceled.");
  }
}
