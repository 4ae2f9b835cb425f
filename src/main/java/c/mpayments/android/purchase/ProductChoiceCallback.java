/*
 * Handles the user's choice in the interval list. Success shows the progress dialog and records
 * the chosen interval in days on the service for buildPurchaseResponse. It then runs either a
 * test-mode operation or the instruction fetch, depending on the request. Cancel reports straight
 * to the purchase listener without a dialog.
 */
package c.mpayments.android.purchase;

import android.content.Context;

import billing.mpayments.android.PurchaseListener;
import billing.mpayments.android.PurchaseResponse;
import c.mpayments.android.operation.OperationContext;
import c.mpayments.android.operation.common.TestModeOperation;
import c.mpayments.android.subscription.GetSubscriptionInstructionOperation;
import mpayments.android.util.IntervalType;
import mpayments.android.util.Logger;
import mpayments.android.util.ResourceLoader;

class ProductChoiceCallback implements OperationContext {
    final SubscriptionPaymentService outer;

    ProductChoiceCallback(final SubscriptionPaymentService subscriptionpaymentservice) {
      outer = subscriptionpaymentservice;
    }

    @Override
    public void onSuccess() {
      Logger.debug("Product chosen and payment confirmed.");
      String message = ResourceLoader.getString((Context)outer.activityRef.get(),
                                                              "processing_please_wait") + "\n"
                                                                + ResourceLoader.getString((Context)outer.activityRef.get(), "processing_subscribing");
      outer.transaction.getDialog().setOnCancelListener(outer.cancelListener);
      outer.transaction.setProcessingMessage(message);

      // The shown flag lets notifyConfigurationChanged reshow the dialog on the new activity.
      outer.transaction.setDialogShown(true);
      outer.transaction.getDialog().show();

      // Maps the interval to a day count; for example, the month value gives 30, and any value not
      // matched gives 1.
      String interval = outer.transaction.getIntervalInfo().getInterval();
      if (interval.equals(IntervalType.INTERVAL_YEAR)) {
        outer.subscriptionInterval = 365;
      }
      else if (interval.equals(IntervalType.INTERVAL_MONTH)) {
        outer.subscriptionInterval = 30;
      }
      else if (interval.equals(IntervalType.INTERVAL_WEEK)) {
        outer.subscriptionInterval = 7;
      }
      else {
        outer.subscriptionInterval = 1;
      }

      // Test mode reports to purchaseCallback directly and skips the instruction fetch, the charge
      // and transaction-id storage.
      if (outer.transaction.getRequest().isTestModeEnabled()) {
        TestModeOperation op = new TestModeOperation(outer.purchaseCallback,
                                                            outer.transaction);
        SubscriptionPaymentService.accessSetCurrentOperation(outer, op);
        op.run();
      } else {
        GetSubscriptionInstructionOperation op = new GetSubscriptionInstructionOperation(outer.instructionsCallback, outer.transaction);
        SubscriptionPaymentService.accessSetCurrentOperation(outer, op);
        op.run();
      }
    }

    @Override
    public void onFailure() {
      //impossible state
      Logger.debug("Impossible state.");
    }

    @Override
    public void onCancel() {
        Logger.debug("Product choosing operation CANCELED.");
        // No dialog is shown: the listener gets the response at once, and is skipped if it has
        // been garbage-collected.
        PurchaseResponse response = outer.buildPurchaseResponse();
        if (outer.listenerRef.get()!=null) {
            ((PurchaseListener)outer.listenerRef.get()).onPurchaseCanceled(response);
        }
    }
}
