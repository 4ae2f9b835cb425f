/*
 * Cancels the service's running operations when the user backs out of the progress dialog: first
 * the current one, then the additional charge operation if one is set.
 */
package c.mpayments.android.purchase;

import android.content.DialogInterface;

import mpayments.android.util.Logger;

class ProgressCancelListener implements DialogInterface.OnCancelListener {
  final SubscriptionPaymentService outer;

  ProgressCancelListener(final SubscriptionPaymentService service) {
    outer = service;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    Logger.debug("User canceled payment by pressing 'back' on the progress dialog.");

    // Each slot is null-checked because either may be unset, for example before any charge has
    // started.
    if (outer.getCurrentOperation()!=null)
        outer.getCurrentOperation().cancel();

    if (SubscriptionPaymentService.accessSelectOperation(outer, true)!=null)
        SubscriptionPaymentService.accessSelectOperation(outer, true).cancel();
  }
}
