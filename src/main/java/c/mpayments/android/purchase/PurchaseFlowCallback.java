/*
 * Belongs to PurchaseManager and runs after its session information arrives, choosing the next
 * operation from the session's flow value. Premium and direct-charge flows start a charge with a
 * non-cancelable dialog. Alternative, service and instruction flows start their own operations,
 * and an unknown flow ends in an error dialog. Each new operation is made current on the manager
 * and reports to the matching manager callback. Failure and cancel of the fetch also end in error
 * dialogs, routed to the manager's error or cancel callback.
 */
package c.mpayments.android.purchase;

import c.mpayments.android.operation.OperationContext;
import c.mpayments.android.operation.common.AltFlowOperation;
import c.mpayments.android.operation.common.ChargeOperation;
import c.mpayments.android.operation.common.ErrorDialogOperation;
import c.mpayments.android.operation.common.InstructionFlowOperation;
import c.mpayments.android.operation.common.ServiceFlowOperation;
import mpayments.android.util.IntervalType;
import mpayments.android.util.Logger;
import mpayments.android.util.ResourceLoader;

class PurchaseFlowCallback implements OperationContext {
  /**
   * Manager whose session, activity reference and flow callbacks this class reads, and whose
   * current operation it sets.
   */
  final PurchaseManager toplevel;
  PurchaseFlowCallback(PurchaseManager content) {
    super();
    toplevel = content;
  }

  @Override
  public void onSuccess() {
    // The first three flows are matched with exact case; the service and instruction flows are
    // matched ignoring case.
    if (toplevel.paymentSession.getSessionInfo().getFlow().equals(IntervalType.FLOW_PREMIUM)) {
      String sendingMessage =
        new StringBuilder(
          ResourceLoader.getString(
            toplevel.activityRef.get(),
            "processing_please_wait"))
          .append(
            "\n")
            .append(
              ResourceLoader.getString(
                toplevel.activityRef.get(),
                "processing2"))
                  .toString();
      // Two texts are built in the premium branch; the confirming one is set last and is the one
      // left on the dialog.
      toplevel.paymentSession.setProcessingMessage(sendingMessage);
      String confirmingMessage =
        new StringBuilder(
          ResourceLoader.getString(
            toplevel.activityRef.get(),
            "processing_please_wait"))
          .append(
            "\n")
            .append(
              ResourceLoader.getString(
                toplevel.activityRef.get(),
                "processing3"))
                  .toString();
      toplevel.paymentSession.setProcessingMessage(confirmingMessage);
      // A non-cancelable dialog stops the back key from dismissing it while the charge runs.
      toplevel.paymentSession.getDialog().setCancelable(false);
      // The third argument comes from the session's isSmsHandled flag.
      ChargeOperation op = new ChargeOperation(toplevel.premiumFlowCallback,
        toplevel.paymentSession, toplevel.paymentSession.isSmsHandled());
      // Made current before run, so lifecycle calls reach the charge.
      toplevel.setCurrentOperation(op);
      op.run();
    } else if (toplevel.paymentSession.getSessionInfo().getFlow().equals(IntervalType.FLOW_ALTERNATIVE)) {
      // The alternative flow keeps the dialog cancelable and leaves the processing text unchanged.
      AltFlowOperation op =
        new AltFlowOperation(toplevel.altFlowCallback, toplevel.paymentSession);
      toplevel.setCurrentOperation(op);
      op.run();
    } else if (toplevel.paymentSession.getSessionInfo().getFlow().equals(IntervalType.FLOW_DIRECT_CHARGE)) {
      String confirmingMessage =
        new StringBuilder(
          ResourceLoader.getString(
            toplevel.activityRef.get(),
            "processing_please_wait"))
          .append(
            "\n")
            .append(
              ResourceLoader.getString(
                toplevel.activityRef.get(),
                "processing3"))
                  .toString();
      toplevel.paymentSession.setProcessingMessage(confirmingMessage);
      toplevel.paymentSession.getDialog().setCancelable(false);
      toplevel.paymentSession.setProcessingMessage(confirmingMessage);
      // Direct charge differs from premium only in its callback and in setting no sending text.
      ChargeOperation op = new ChargeOperation(
        toplevel.directChargeFlowCallback, toplevel.paymentSession, toplevel.paymentSession.isSmsHandled());
      toplevel.setCurrentOperation(op);
      op.run();
    } else if (toplevel.paymentSession.getSessionInfo().getFlow().equalsIgnoreCase(IntervalType.FLOW_SERVICE)) {
      ServiceFlowOperation op = new ServiceFlowOperation(
        toplevel.serviceFlowCallback, toplevel.paymentSession);
      toplevel.setCurrentOperation(op);
      op.run();
    } else if (toplevel.paymentSession.getSessionInfo().getFlow().equalsIgnoreCase(IntervalType.FLOW_INSTRUCTION)) {
      InstructionFlowOperation op = new InstructionFlowOperation(
        toplevel.instructionFlowCallback, toplevel.paymentSession);
      toplevel.setCurrentOperation(op);
      op.run();
    } else {
      // Any flow value not matched above lands here; no charge is started, and the user sees the
      // init-error text with the nothing-charged note.
      Logger
        .debug(new StringBuilder(
          "Received unhandled FLOW: ")
            .append(
              toplevel.paymentSession.getSessionInfo()
                .getFlow()).append(
                ". Purchase FAILED.")
                  .toString());
      String title =
        ResourceLoader.getString(
          toplevel.activityRef.get(),
          "purchase_unsuccessfull");
      String message =
        new StringBuilder(
          ResourceLoader.getString(
            toplevel.activityRef.get(),
            "purchase_init_error_status"))
          .append(
            "\n")
            .append(
              ResourceLoader.getString(
                toplevel.activityRef.get(),
                "nothing_charged_note"))
                  .toString();
      // Closing this dialog passes control to the manager's errorCallback.
      ErrorDialogOperation op = new ErrorDialogOperation(
        toplevel.errorCallback, toplevel.paymentSession);
      op.setTitle(title);
      op.setMessage(message);
      toplevel.setCurrentOperation(op);
      op.run();
    }
  }

  @Override
  public void onFailure() {
    Logger.debug("Get instructions operation FAILED.");
    String title =
      ResourceLoader.getString(
        toplevel.activityRef.get(), "purchase_unsuccessfull");
    String initFailed =
      ResourceLoader.getString(
        toplevel.activityRef.get(), "purchase_init_fail");
    String reason;
    // The init-fail text is used when session info is missing or its status is anything other than
    // the init-error value; only that status selects the more specific text.
    if ((toplevel.paymentSession.getSessionInfo() == null) ||
        !toplevel.paymentSession.getSessionInfo().getStatus().equals(IntervalType.STATUS_INIT_ERROR)) {
      reason = initFailed;
    } else {
      reason =
        ResourceLoader.getString(
          toplevel.activityRef.get(),
          "purchase_init_error_status");
    }
    String message =
      new StringBuilder(reason).append(
        "\n").append(ResourceLoader.getString(
          toplevel.activityRef.get(), "nothing_charged_note"))
            .toString();
    // Uses the same error callback as the unknown-flow case, so both are reported through one
    // path.
    ErrorDialogOperation op = new ErrorDialogOperation(toplevel.errorCallback,
      toplevel.paymentSession);
    op.setTitle(title);
    op.setMessage(message);
    toplevel.setCurrentOperation(op);
    op.run();
  }

  @Override
  public void onCancel() {
    Logger.debug("Get instructions operation CANCELED.");
    // Cancel uses the manager's cancelCallback and the purchase-canceled texts instead of the
    // error ones.
    ErrorDialogOperation op = new ErrorDialogOperation(toplevel.cancelCallback,
      toplevel.paymentSession);
    op.setTitle(ResourceLoader.getString(
      toplevel.activityRef.get(), "purchase_canceled"));
    String canceledMessage =
      ResourceLoader.getString(
        toplevel.activityRef.get(),
        "purchase_has_been_canceled");
    String message =
      new StringBuilder(canceledMessage).append(
        "\n").append(ResourceLoader.getString(
          toplevel.activityRef.get(), "nothing_charged_note"))
            .toString();
    op.setMessage(message);
    toplevel.setCurrentOperation(op);
    op.run();
  }
}
