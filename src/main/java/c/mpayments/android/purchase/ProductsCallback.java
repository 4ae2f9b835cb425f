/*
 * Handles the result of fetching subscription intervals, the first network step of
 * startPurchaseFlow. Success opens the interval list, with productChoiceCallback as the next step.
 * Failure picks an error text from the merchant status, falling back to a generic one, and cancel
 * shows a canceled notice. Both end in an error dialog whose close goes to failedCallback or
 * canceledCallback.
 */
package c.mpayments.android.purchase;

import android.content.Context;

import c.mpayments.android.operation.OperationContext;
import c.mpayments.android.operation.common.ErrorDialogOperation;
import c.mpayments.android.subscription.ShowIntervalsOperation;
import mpayments.android.util.IntervalType;
import mpayments.android.util.Logger;
import mpayments.android.util.ResourceLoader;

class ProductsCallback implements OperationContext {
    final SubscriptionPaymentService outer;

    ProductsCallback(final SubscriptionPaymentService subscriptionpaymentservice) {
        outer = subscriptionpaymentservice;
    }

    @Override
    public void onSuccess() {
      // The list operation becomes current, so pause, resume, configuration changes and the back
      // key reach it.
      ShowIntervalsOperation op = new ShowIntervalsOperation(outer.productChoiceCallback, outer.transaction);
      SubscriptionPaymentService.accessSetCurrentOperation(outer, op);
      op.run();
    }

    @Override
    public void onFailure() {
        Logger.debug("Get products operation FAILED.");
        String title = ResourceLoader.getString(
                              (Context)outer.activityRef.get(),
                                        "subscription_subscribe_failed");
        // The generic text is kept when merchant info is missing or its status matches none of the
        // four checked values.
        String message = ResourceLoader.getString(
                              (Context)outer.activityRef.get(),
                                        "subscription_fail_generic");
        //check for more specific failure if possible
        if (outer.transaction.getMerchantInfo()!=null)
        {
          // Only the first matching status applies; for example, an unsupported-country status
          // skips the MNO branch and selects the unsupported-country text.
          if (outer.transaction.getMerchantInfo().getStatus().equals(IntervalType.STATUS_UNSUPPORTED_MNO))
          {
              message = ResourceLoader.getString(
                                      (Context)outer.activityRef.get(),
                                      "subscription_unsupported_mno");
          }
          else if (outer.transaction.getMerchantInfo().getStatus().equals(IntervalType.STATUS_UNSUPPORTED_COUNTRY))
          {
              message = ResourceLoader.getString(
                                      (Context)outer.activityRef.get(),
                                      "subscription_unsupported_country");
          }
          else if (outer.transaction.getMerchantInfo().getStatus().equals(IntervalType.STATUS_UNEXISTING_SERVICE))
          {
              // The service-status texts are format strings whose placeholder is filled with the
              // localized subscribe label.
              message = String.format(ResourceLoader.getString(
                                      (Context)outer.activityRef.get(),
                                      "subscription_unexisting_service"),
                                      ResourceLoader.getString((Context)outer.activityRef.get(),
                                        "subscription_subscribe"));
          }
          else if (outer.transaction.getMerchantInfo().getStatus().equals(IntervalType.STATUS_DISABLED_SERVICE))
          {
              message = String.format(ResourceLoader.getString(
                                      (Context)outer.activityRef.get(),
                                      "subscription_disabled_service"),
                                      ResourceLoader.getString((Context)outer.activityRef.get(),
                                        "subscription_subscribe"));
          }
        }
        // The title is the same for every failure reason; only the message varies.
        ErrorDialogOperation op = new ErrorDialogOperation(
                                                    outer.failedCallback,
                                                    outer.transaction);
        op.setTitle(title);
        op.setMessage(message);
        SubscriptionPaymentService.accessSetCurrentOperation(outer, op);
        // Once the error dialog is current, ProgressCancelListener cancels it rather than the
        // finished fetch.
        op.run();
    }

    @Override
    public void onCancel() {
        Logger.debug("Get products operation CANCELED.");
        // Cancel routes to canceledCallback instead of failedCallback, with the nothing-charged
        // note on a second line.
        ErrorDialogOperation op = new ErrorDialogOperation(
                                                    outer.canceledCallback,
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
