package c.mpayments.android.purchase;

import android.content.Context;

import c.mpayments.android.operation.OperationContext;
import c.mpayments.android.operation.common.ErrorDialogOperation;
import mpayments.android.util.Logger;
import mpayments.android.util.ResourceLoader;

class SmsCallback implements OperationContext {
  final SubscriptionPaymentService outer;

  SmsCallback(SubscriptionPaymentService paramService) {
    outer = paramService;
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
      outer.getCurrentOperation().setCallback(null);
      outer.getCurrentOperation().cancel();
    }

    ErrorDialogOperation localErrorDialogOperation = new ErrorDialogOperation(outer.failedCallback, outer.transaction);
    localErrorDialogOperation.setTitle(ResourceLoader.getString((Context)outer.activityRef.get(), "subscription_subscribe_failed"));
    String str1 = ResourceLoader.getString((Context)outer.activityRef.get(), "unable_to_send_sms");
    String str2 = ResourceLoader.getString((Context)outer.activityRef.get(), "nothing_charged_note");
    localErrorDialogOperation.setMessage(str1 + '\n' + str2);
    SubscriptionPaymentService.accessSetCurrentOperation(outer, localErrorDialogOperation);
    localErrorDialogOperation.run();
  }

  @Override
  public void onCancel() {
    Logger.debug("Impossible state. SMS sending cannot be canceled.");
  }
}
