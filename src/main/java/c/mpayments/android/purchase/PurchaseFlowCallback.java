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
  final PurchaseManager toplevel;
  PurchaseFlowCallback(PurchaseManager content) {
    super();
    toplevel = content;
  }

  @Override
  public void onSuccess() {
    if (toplevel.paymentSession.getSessionInfo().getFlow().equals(IntervalType.FLOW_PREMIUM)) {
      String _temp =
        new StringBuilder(
          ResourceLoader.getString(
            (android.content.Context) toplevel.activityRef.get(),
            "processing_please_wait"))
          .append(
            "\n")
            .append(
              ResourceLoader.getString(
                (android.content.Context) toplevel.activityRef.get(),
                "processing2"))
                  .toString();
      toplevel.paymentSession.setProcessingMessage(_temp);
      String _temp_1 =
        new StringBuilder(
          ResourceLoader.getString(
            (android.content.Context) toplevel.activityRef.get(),
            "processing_please_wait"))
          .append(
            "\n")
            .append(
              ResourceLoader.getString(
                (android.content.Context) toplevel.activityRef.get(),
                "processing3"))
                  .toString();
      toplevel.paymentSession.setProcessingMessage(_temp_1);
      toplevel.paymentSession.getDialog().setCancelable(false);
      ChargeOperation op_3 = new ChargeOperation(toplevel.premiumFlowCallback,
        toplevel.paymentSession, toplevel.paymentSession.isSmsHandled());
      toplevel.setCurrentOperation(op_3);
      op_3.run();
    } else if (toplevel.paymentSession.getSessionInfo().getFlow().equals(IntervalType.FLOW_ALTERNATIVE)) {
      AltFlowOperation _temp_2 =
        new AltFlowOperation(toplevel.altFlowCallback, toplevel.paymentSession);
      toplevel.setCurrentOperation(_temp_2);
      _temp_2.run();
    } else if (toplevel.paymentSession.getSessionInfo().getFlow().equals(IntervalType.FLOW_DIRECT_CHARGE)) {
      String _temp_3 =
        new StringBuilder(
          ResourceLoader.getString(
            (android.content.Context) toplevel.activityRef.get(),
            "processing_please_wait"))
          .append(
            "\n")
            .append(
              ResourceLoader.getString(
                (android.content.Context) toplevel.activityRef.get(),
                "processing3"))
                  .toString();
      toplevel.paymentSession.setProcessingMessage(_temp_3);
      toplevel.paymentSession.getDialog().setCancelable(false);
      toplevel.paymentSession.setProcessingMessage(_temp_3);
      ChargeOperation op_2 = new ChargeOperation(
        toplevel.directChargeFlowCallback, toplevel.paymentSession, toplevel.paymentSession.isSmsHandled());
      toplevel.setCurrentOperation(op_2);
      op_2.run();
    } else if (toplevel.paymentSession.getSessionInfo().getFlow().equalsIgnoreCase(IntervalType.FLOW_SERVICE)) {
      ServiceFlowOperation op_1 = new ServiceFlowOperation(
        toplevel.serviceFlowCallback, toplevel.paymentSession);
      toplevel.setCurrentOperation(op_1);
      op_1.run();
    } else if (toplevel.paymentSession.getSessionInfo().getFlow().equalsIgnoreCase(IntervalType.FLOW_INSTRUCTION)) {
      InstructionFlowOperation op = new InstructionFlowOperation(
        toplevel.instructionFlowCallback, toplevel.paymentSession);
      toplevel.setCurrentOperation(op);
      op.run();
    } else {
      Logger
        .debug(new StringBuilder(
          "Received unhandled FLOW: ")
            .append(
              toplevel.paymentSession.getSessionInfo()
                .getFlow()).append(
                ". Purchase FAILED.")
                  .toString());
      String _temp_4 =
        ResourceLoader.getString(
          (android.content.Context) toplevel.activityRef.get(),
          "purchase_unsuccessfull");
      String _temp_5 =
        new StringBuilder(
          ResourceLoader.getString(
            (android.content.Context) toplevel.activityRef.get(),
            "purchase_init_error_status"))
          .append(
            "\n")
            .append(
              ResourceLoader.getString(
                (android.content.Context) toplevel.activityRef.get(),
                "nothing_charged_note"))
                  .toString();
      ErrorDialogOperation op_4 = new ErrorDialogOperation(
        toplevel.errorCallback, toplevel.paymentSession);
      op_4.setTitle(_temp_4);
      op_4.setMessage(_temp_5);
      toplevel.setCurrentOperation(op_4);
      op_4.run();
    }
  }

  @Override
  public void onFailure() {
    Logger.debug("Get instructions operation FAILED.");
    String _temp =
      ResourceLoader.getString(
        (android.content.Context) toplevel.activityRef.get(), "purchase_unsuccessfull");
    String ret_2 =
      ResourceLoader.getString(
        (android.content.Context) toplevel.activityRef.get(), "purchase_init_fail");
    String _temp_1;
    if ((toplevel.paymentSession.getSessionInfo() == null) ||
        !toplevel.paymentSession.getSessionInfo().getStatus().equals(IntervalType.STATUS_INIT_ERROR)) {
      _temp_1 = ret_2;
    } else {
      _temp_1 =
        ResourceLoader.getString(
          (android.content.Context) toplevel.activityRef.get(),
          "purchase_init_error_status");
    }
    String _temp_2 =
      new StringBuilder(_temp_1).append(
        "\n").append(ResourceLoader.getString(
          (android.content.Context) toplevel.activityRef.get(), "nothing_charged_note"))
            .toString();
    ErrorDialogOperation op = new ErrorDialogOperation(toplevel.errorCallback,
      toplevel.paymentSession);
    op.setTitle(_temp);
    op.setMessage(_temp_2);
    toplevel.setCurrentOperation(op);
    op.run();
  }

  @Override
  public void onCancel() {
    Logger.debug("Get instructions operation CANCELED.");
    ErrorDialogOperation op = new ErrorDialogOperation(toplevel.cancelCallback,
      toplevel.paymentSession);
    op.setTitle(ResourceLoader.getString(
      (android.content.Context) toplevel.activityRef.get(), "purchase_canceled"));
    ErrorDialogOperation _temp = op;
    String _temp_2 =
      ResourceLoader.getString(
        (android.content.Context) toplevel.activityRef.get(),
        "purchase_has_been_canceled");
    String _temp_3 =
      new StringBuilder(_temp_2).append(
        "\n").append(ResourceLoader.getString(
          (android.content.Context) toplevel.activityRef.get(), "nothing_charged_note"))
            .toString();
    _temp.setMessage(_temp_3);
    toplevel.setCurrentOperation(op);
    op.run();
  }
}
