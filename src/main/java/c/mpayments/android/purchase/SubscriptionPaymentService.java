/*
 * Runs a subscription purchase as a chain of Operation objects, where each step's callback object
 * holds this service and starts the next step. startPurchase checks device conditions, then either
 * asks about pending transactions or fetches intervals; later steps choose an interval, fetch
 * instructions, charge and wait for the result. currentOperation is the step that receives
 * lifecycle, configuration and cancel events, and additionalOperation holds a charge running
 * beside it. Transaction ids are kept in SharedPreferences as one semicolon-separated string, and
 * any stored id counts as a pending transaction.
 */
package c.mpayments.android.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;

import billing.mpayments.android.PurchaseListener;
import billing.mpayments.android.PurchaseRequest;
import billing.mpayments.android.PurchaseResponse;
import billing.mpayments.android.SubscriptionManager;
import c.mpayments.android.failure.AirplaneModeFailure;
import c.mpayments.android.failure.FetchFailure;
import c.mpayments.android.failure.NoMccMncFailure;
import c.mpayments.android.failure.NoNetworkFailure;
import c.mpayments.android.failure.NoSimFailure;
import c.mpayments.android.operation.FlowCallback;
import c.mpayments.android.operation.Operation;
import c.mpayments.android.operation.OperationContext;
import c.mpayments.android.operation.common.ConditionFailureOperation;
import c.mpayments.android.operation.common.PurchaseWaitOperation;
import c.mpayments.android.operations.ShowPendingTransactionDialogOperation;
import c.mpayments.android.subscription.GetSubscriptionIntervalsOperation;
import c.mpayments.android.listener.PaymentSession;
import mpayments.android.util.IntervalType;
import mpayments.android.util.Logger;
import mpayments.android.util.ResourceLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SubscriptionPaymentService implements ActivityCallbacks {

    private static final String LOG_TAG = "CentiliSubscriptionService";
    private static final String PREFS_NAME = "c.mpayments.android";
    /**
     * All ids are stored as one string under this key, for example two ids a and b as "a;b"; an
     * absent or empty value means no pending transactions.
     */
    private static final String SUBSCRIPTION_IDS_KEY = "centili.subscription.ids";

    /** Reference to listener which will be called after payment is finished. */
    WeakReference listenerRef = null;
    /**
     * List of {@link FetchFailure} conditions that have to be met in order to
     * try to purchase.
     */
    private List paymentConditions= new ArrayList();

    /**
     * Session for the purchase in progress; startPurchase and checkPreviousPurchase each replace
     * it, and the callbacks read it through their service field.
     */
    PaymentSession transaction = null;

    /**
     * Step that gets cancel, pause, resume and configuration events; the callbacks replace it
     * through accessSetCurrentOperation as the flow advances.
     */
    private Operation currentOperation = null;
    /**
     * Set through setOperation with additional true, as InstructionsCallback does for the charge;
     * nothing in this class resets it.
     */
    private Operation additionalOperation = null;


  	/**
  	 * Length of the chosen interval in days, set by ProductChoiceCallback; it stays 0 until then
  	 * and is copied into the response only when interval info exists.
  	 */
  	int subscriptionInterval;

    /**
     * Weak so the service does not keep an activity alive; callbacks cast its referent to Context
     * for string lookups, and it is replaced on setActivity and on configuration change.
     */
    WeakReference activityRef;

    /**
     * Callback objects are created once per service and reused across purchases; each holds this
     * service and reads its current session when invoked.
     */
    private OperationContext failureCallback = new PurchaseFailedCallback(this);
    private OperationContext paymentCallback = new PaymentStepCallback(this);
    private OperationContext productsCallback = new ProductsCallback(this);
    OperationContext productChoiceCallback = new ProductChoiceCallback(this);
    OperationContext instructionsCallback = new InstructionsCallback(this);
    OperationContext smsCallback = new SmsCallback(this);
    FlowCallback purchaseCallback = new SubscriptionResultCallback(this);
    OperationContext failedCallback = new FailedStepCallback(this);
    OperationContext canceledCallback = new CanceledStepCallback(this);

    /**
     * Attached to the session's progress dialog at several steps, so the back key cancels whatever
     * operations are set at that moment.
     */
    DialogInterface.OnCancelListener cancelListener = new ProgressCancelListener(this);

    /**
     * Conditions are checked in insertion order, so a missing SIM is reported before airplane
     * mode, network or MCC/MNC problems.
     */
    public SubscriptionPaymentService(Activity activity) {
        activityRef = new WeakReference(activity);
        this.paymentConditions.add(new NoSimFailure(activity));
        this.paymentConditions.add(new AirplaneModeFailure(activity));
        this.paymentConditions.add(new NoNetworkFailure(activity));
        this.paymentConditions.add(new NoMccMncFailure(activity));
    }

    // Accessors for the private members used by the callback classes.
    static Operation accessSelectOperation(SubscriptionPaymentService service, boolean additional) {
        return service.selectOperation(additional);
    }

    /**
     * false gives currentOperation; true gives additionalOperation.
     */
    private Operation selectOperation(boolean additional) {
        if (!additional) {
            return getCurrentOperation();
        }
        return additionalOperation;
    }

    private void setCurrentOperation(Operation toplevel) {
        this.currentOperation = toplevel;
    }

    /**
     * Only one slot changes, so storing the charge as additional leaves the current step and its
     * callback in place.
     */
    final void setOperation(Operation operation, boolean additional) {
        if (!additional) {
            setCurrentOperation(operation);
        } else {
            additionalOperation = operation;
        }
    }

    static void accessSetCurrentOperation(SubscriptionPaymentService service, Operation operation) {
        service.setCurrentOperation(operation);
    }

    static void accessStoreTransactionId(SubscriptionPaymentService service, String id) {
        service.storeTransactionId(id);
    }

    /**
     * Appends without checking for duplicates: with "a" stored, id b gives "a;b", and with nothing
     * stored it gives "b". commit writes synchronously, and the session must have a context.
     */
    private void storeTransactionId(String id)
    {
        Logger.debug("Storing transaction id: " + id);
        SharedPreferences prefs = transaction.getContext().getSharedPreferences(
                          PREFS_NAME, Context.MODE_PRIVATE);
        String idsString = prefs.getString(SUBSCRIPTION_IDS_KEY, null);
        if (!TextUtils.isEmpty(idsString))
            idsString += (";" + id);
        else
            idsString = id;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SUBSCRIPTION_IDS_KEY, idsString);
        editor.commit();
    }

    static void accessRemoveTransactionId(SubscriptionPaymentService service, String id) {
        service.removeTransactionId(id);
    }

    /**
     * Drops every entry equal to id and rejoins the rest; for example, removing b from "a;b;c"
     * builds "a;c;", and the trailing separator is cut to give "a;c". Removing the only id stores
     * an empty string, which hasPendingTransactions treats as none.
     */
    private void removeTransactionId(String id)
    {
        Logger.debug("Removing transaction id: " + id);
        SharedPreferences prefs = transaction.getContext().getSharedPreferences(
                          PREFS_NAME, Context.MODE_PRIVATE);
        String idsString = prefs.getString(SUBSCRIPTION_IDS_KEY, null);
        if (!TextUtils.isEmpty(idsString)) {
          String[] ids = idsString.split(";");
          String remaining = "";
          for(String s : ids) {
            if (!s.equals(id))
              remaining += (s + ";");
          }
          // The length check avoids calling substring on an empty result when nothing remains.
          if (remaining.length() > 0)
            remaining = remaining.substring(0, remaining.length() - 1);
          // make editable object
          SharedPreferences.Editor editor = prefs.edit();
          editor.putString(SUBSCRIPTION_IDS_KEY,
                          TextUtils.isEmpty(idsString) ? null : remaining);
          editor.commit();
        }
        else {
          Logger.debug("Transaction id not found!");
        }
    }

    /**
     * Method iterates through a list of possible payment {@link FetchFailure}
     * conditions and determines whether or not to continues purchase process
     * with the next step.
     *
     * @return null if no problems with payment were detected or Failure object containing information about the problem
     */
    private FetchFailure findUnmetCondition() {
        Iterator i = paymentConditions.iterator();
        FetchFailure ret = null;
        while (i.hasNext()) {
          ret = (FetchFailure)i.next();
          // Returns at the first unmet condition, so later conditions are not evaluated.
          if (!ret.isMet()) {
            Logger.debug("Payment condition not met: "
              + ret.getTitle());
            return ret;
          }
        }
        return null;
    }

    /**
     * Entry to the normal purchase path, also reached from PaymentStepCallback when the user skips
     * pending transactions.
     */
    final void startPurchaseFlow() {
        //inner purchase start point
        GetSubscriptionIntervalsOperation op;
        op = new GetSubscriptionIntervalsOperation(productsCallback, transaction);
        setCurrentOperation(op);
        op.run();
    }

    /**
     * Fills only the fields the session has: request fields need a request, and price, amount and
     * interval need both merchant and interval info. The merchant's item name overrides the
     * request's when both exist. The error message comes from the secondary session only when its
     * status is the error value.
     */
    final PurchaseResponse buildPurchaseResponse() {
        PurchaseResponse ret = new PurchaseResponse();
        if (transaction.getRequest() != null) {
            ret.setApiKey(transaction.getRequest().getApiKey());
            ret.setClientId(transaction.getRequest().getClientId());
            ret.setItemName(transaction.getRequest().getItemName());
        }
        if (transaction.getMerchantInfo() != null) {
            ret.setCurrency(transaction.getMerchantInfo().getCurrency());
            ret.setItemName(transaction.getMerchantInfo().getItemName());
            if (transaction.getIntervalInfo() != null) {
                ret.setPrice(transaction.getIntervalInfo().getPrice());
                ret.setItemAmount(1);
                ret.setInterval(subscriptionInterval);
            }
        }
        if (transaction.getTransactionId() != null) {
          ret.setTransactionId(transaction.getTransactionId());
        }
        if (transaction.getSecondarySession() != null && transaction
                        .getSecondarySession().getStatus().equals(IntervalType.STATUS_ERROR)) {
                ret.setErrorMessage(transaction.getSecondarySession().getMessage());
        }

        return ret;
    }

    final Operation getCurrentOperation() {
        return currentOperation;
    }

    /**
     * Returns the first stored id, for example "a" from "a;c", or null when none are stored; the
     * stored list is left unchanged.
     */
    private String readTransactionId()
    {
        Logger.debug("Reading transaction id...");
        SharedPreferences prefs = transaction.getContext().getSharedPreferences(
                          PREFS_NAME, Context.MODE_PRIVATE);
        String idsString = prefs.getString(SUBSCRIPTION_IDS_KEY, null);
        String firstId = null;
        if (!TextUtils.isEmpty(idsString)) {
          firstId=idsString.split(";")[0];
          Logger.debug("Found id: " + firstId);
        }
        else {
          Logger.debug("Found no ids!");
        }
        return firstId;
    }

    /**
     * <p>
     * Starts purchase process.
     *
     * @param request purchase request containing required information
     *        for purchase
     * @return <code>1</code> if a payment condition is not met,
     *         <code>0</code> otherwise.
     */
    @Override
    public long startPurchase(PurchaseRequest request) {
        // First step, check for failure conditions.
        FetchFailure failure = findUnmetCondition();
        // The session is created after the condition check but before branching, so the failure
        // path also has a session for its dialog.
        transaction = new PaymentSession(request, (Context)activityRef.get());
        if (failure != null) {
            ConditionFailureOperation cfOp =
                new ConditionFailureOperation(failure, failureCallback,
                                                            transaction);
            setCurrentOperation(cfOp);
            cfOp.run();
            // 1 signals an unmet device condition; the purchase does not proceed.
            return 1;
        }

        // If there are pending transactions, let the user decide how to
        // handle them
        if (SubscriptionManager.isPendingTransactionHandlingEnabled() &&
                hasPendingTransactions((Context)activityRef.get())) {
            Logger.debug("There are PENDING transactions!");
            ShowPendingTransactionDialogOperation op =
                new ShowPendingTransactionDialogOperation(paymentCallback,
                                                            transaction);
            setCurrentOperation(op);
            op.run();
        }
        else {
            //if no failure is present then continue with purchase process
            startPurchaseFlow();
        }

        // 0 is returned whether the pending-transaction dialog or the interval fetch was started.
        return 0;
    }

    @Override
    public long purchase(PurchaseRequest request) {
        return startPurchase(request);
    }

    @Override
    public void onStart(Activity activity) {}

    @Override
    public void onResume(Activity activity) {
        notifyOnResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        notifyOnPause(activity);
    }

    @Override
    public void onStop(Activity activity) {}

    @Override
    public void onDestroy(Activity activity) {}

    @Override
    public void release() {
        // Release only dismisses the dialog; the current and additional operations are kept.
        cleanup();
    }

    @Override
    public void cleanup() {
        Logger.debugTagged("Cleanup", LOG_TAG);
        if (transaction != null)
          transaction.dismissDialog();
    }

    /**
     * Unlike notifyConfigurationChanged, this only swaps the reference; the session context and
     * the dialog are not rebound.
     */
    @Override
    public void setActivity(Activity updatedActivity) {
        activityRef = new WeakReference(updatedActivity);
    }

    /**
     * Sets listener for purchase process.
     *
     * @see PurchaseListener
     */
    public void setPurchaseListener(PurchaseListener listener) {
        this.listenerRef = new WeakReference(listener);
    }

    /**
     * Any non-empty stored string counts as pending, however many ids it holds.
     */
    public boolean hasPendingTransactions(Context context)
    {
        boolean ret = false;
        SharedPreferences prefs = context.getSharedPreferences(
                          PREFS_NAME, Context.MODE_PRIVATE);
        String idsString = prefs.getString(SUBSCRIPTION_IDS_KEY, null);
        if (!TextUtils.isEmpty(idsString))
        {
            Logger.debug("Transactions: " + idsString);
            ret = true;
        }

        return ret;
    }

    public void checkPreviousPurchase() {
        Logger.debug("Continuing with 'CheckPurchaseStatusOperation' to check"
            +" state of previous transaction.");
        // A new session without a request replaces the current one, so buildPurchaseResponse later
        // skips the request fields.
        transaction = new PaymentSession(null, (Context) activityRef.get());
        // The first stored id goes into the session's SMS text, where the wait step finds it
        // through the session.
        transaction.setSmsText(readTransactionId());

        transaction.getDialog().setOnCancelListener(cancelListener);
        transaction.getDialog().show();
        transaction.setDialogShown(true);
        String processingMessage = ResourceLoader.getString((Context)activityRef.get(),
                        "processing_please_wait") + "\n" + ResourceLoader.getString((Context)activityRef.get(), "processing_subscription");
        transaction.setProcessingMessage(processingMessage);

        // The wait step reports to the same purchaseCallback as a normal subscription.
        String waitingMessage = ResourceLoader.getString((Context)activityRef.get(), "purchase_wait");
        PurchaseWaitOperation op = new PurchaseWaitOperation(purchaseCallback, transaction, true, waitingMessage);
        setCurrentOperation(op);
        op.run();
    }

    /**
     *@param updatedActivity - Due to configuration change observed activity has changed.
     *    Store new reference (owerwrite existing reference) and continue work of payment service.
     */
    @Override
    public void notifyConfigurationChanged(Activity updatedActivity) {
        // The cancel listener is reattached and the dialog reshown only when the session marks it
        // as shown; only currentOperation is told about the change, not additionalOperation.
        Logger.debug("Centili payment service notified of configuration CHANGE.");
        activityRef = new WeakReference(updatedActivity);
        if (transaction != null) {
            transaction.setContext(updatedActivity);
            if (transaction.isDialogShown()) {
                transaction.getDialog().setOnCancelListener(cancelListener);
                transaction.getDialog().show();
            }
        }

        if (currentOperation != null) {
            Logger.debug("Resuming current operation...");
            currentOperation.onConfigurationChanged();
        }
    }

    public PurchaseListener getPurchaseListener() {
        // Returns null once the listener has been garbage-collected.
        return (PurchaseListener)listenerRef.get();
    }

    @Override
    public void notifyConfigurationChanging(Activity activity) {
        if (currentOperation != null) {
            Logger.debug("Pausing current operation...");
            // The dialog is dismissed only when a current operation exists;
            // notifyConfigurationChanged reshows it if the session still marks it as shown.
            transaction.dismissDialog();
            currentOperation.onConfigurationChanging();
        }
    }

    @Override
    public void notifyOnPause(Activity activity) {
        // Pauses the current and the additional operation independently; either may be null.
        if ((currentOperation != null) || (additionalOperation != null)) {
            if (currentOperation != null) {
                Logger.debug("Pausing current operation...");
                currentOperation.pause();
            }
            if (additionalOperation != null) {
                Logger.debug("Pausing additional operation...");
                additionalOperation.pause();
            }
        }
    }

    @Override
    public void notifyOnResume(Activity updatedActivity) {
        Logger.debug("CentiliSubscriptionService.notifyOnResume() called.");

        // Resumes in the same order as pause: current first, then additional.
        if ((currentOperation != null) || (additionalOperation != null)) {
            if (currentOperation != null) {
                Logger.debug("Resuming current operation...");
                currentOperation.resume();
            }
            if (additionalOperation != null) {
                Logger.debug("Resuming additional operation...");
                additionalOperation.resume();
            }
        }
    }
}
