/*
 * Drives a purchase through a chain of operations. purchase() first checks device conditions, then
 * creates a fresh PaymentSession and starts one of three operations: a condition-failure dialog, a
 * dialog about stored pending transactions, or the product fetch. Each operation reports to one of
 * the callback objects held here. Each callback stores its next operation in currentOperation
 * before running it, while cancel paths destroy both that and pendingOperation. Ids of started
 * transactions are kept in private SharedPreferences as one ';'-joined string, appended at the end
 * and read from the front.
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
import c.mpayments.android.failure.AirplaneModeFailure;
import c.mpayments.android.failure.FetchFailure;
import c.mpayments.android.failure.NoMccMncFailure;
import c.mpayments.android.failure.NoSimFailure;
import c.mpayments.android.operation.FlowCallback;
import c.mpayments.android.operation.Operation;
import c.mpayments.android.operation.OperationContext;
import c.mpayments.android.operation.common.FallbackOperation;
import c.mpayments.android.operation.common.ConditionFailureOperation;
import c.mpayments.android.operation.common.PurchaseWaitOperation;
import c.mpayments.android.operations.ShowPendingTransactionDialogOperation;
import c.mpayments.android.listener.PaymentSession;
import c.mpayments.android.listener.model.ProductPackage;
import mpayments.android.util.IntervalType;
import mpayments.android.util.Logger;
import mpayments.android.util.ResourceLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Starts purchases and keeps the ids of pending transactions.
 */
public class PurchaseManager implements ActivityCallbacks
{
    /**
     * These are the file and key under which transaction ids persist; the store, remove and read
     * methods and hasPendingTransactions all use this pair.
     */
    private static final String prefsName = "c.mpayments.android";
    private static final String transactionIdsKey = "centili.transaction.ids";

    /**
     * Weak references let the activity and listener be garbage-collected while a flow runs, so any
     * get() may return null. listenerRef stays null until setListener is called.
     */
    WeakReference<PurchaseListener> listenerRef = null;
    WeakReference<Activity> activityRef;  // Weak reference to the activity in which the payment flow runs

    /**
     * findUnmetCondition checks these in insertion order, so the first unmet one decides the
     * failure shown.
     */
    private List<FetchFailure> conditions = new ArrayList<FetchFailure>();

    PaymentSession    paymentSession  = null;           // session of the purchase in progress

    /**
     * Each callback replaces currentOperation with the step it starts; the cancel listener
     * destroys and clears both slots.
     */
    Operation         currentOperation  	= null;  // Current operation of the transaction process in progress
    Operation         pendingOperation  	= null;  // Pending operation

    public PurchaseManager(Activity activity)
    {
        this.activityRef = new WeakReference<Activity>(activity);

        // The condition checks receive this activity and are built only here.
        conditions.add(new NoSimFailure(activity));
        conditions.add(new AirplaneModeFailure(activity));
        conditions.add(new NoMccMncFailure(activity));
    }

    /**
     * false selects the current operation and true the pending one; setOperation uses the same
     * flag.
     */
    Operation selectOperation(boolean isAdditionalNotification)
    {
        if(isAdditionalNotification == false)
            return getCurrentOperation();
        else
            return pendingOperation;
    }

    void setCurrentOperation(Operation operation)
    {
        this.currentOperation = operation;
    }

    final void setOperation(Operation operation, boolean isAdditionalNotification)
    {
        if(isAdditionalNotification == false)
            setCurrentOperation(operation);
        else pendingOperation = operation;
    }

    /**
     * Appends the id, so the oldest id stays first: a stored 'a' plus 'b' gives 'a;b', and an
     * empty or missing list gives just 'b'. An id must not contain ';', because reads split on it.
     * commit() writes synchronously.
     */
    void storeTransactionId(String transactionId)
    {
        Logger.log("Storing transaction id: " + transactionId);

        SharedPreferences prefs = paymentSession.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String oldIds = prefs.getString(transactionIdsKey, null);

        String newIds = oldIds;

        if(TextUtils.isEmpty(oldIds))
            newIds = transactionId;
        else
        {
            newIds = oldIds + ";" + transactionId;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(transactionIdsKey, newIds);
        editor.commit();
    }

    /**
     * Rewrites the list without every entry equal to the id: 'a;b;c' minus 'b' is built as 'a;c;'
     * and trimmed to 'a;c'. Duplicates of the id all go. Removing the only id leaves an empty
     * string, which hasPendingTransactions treats as none.
     */
    void removeTransactionId(String transactionId)
    {
        Logger.log("Removing transaction id: " + transactionId);

        SharedPreferences prefs = paymentSession.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String oldIds = prefs.getString(transactionIdsKey, null);
        String newIds = "";

        // Nothing is written only when both the list and the id are empty.
        if(TextUtils.isEmpty(oldIds) && TextUtils.isEmpty(transactionId))
        {
            Logger.log("Transaction id not found!");
        }
        else
        {
            // Read up all available transaction ids
            String[] ids = TextUtils.isEmpty(oldIds) ? new String[0] : oldIds.split(";");

            // Remove transaction id from the list if it exists
            for(String id : ids)
            {
                if( ! id.equals(transactionId))
                {
                    newIds = newIds + id + ";";
                }
            }

            // Strip the trailing separator
            if(newIds.length() > 0)
            {
                newIds = newIds.substring(0, newIds.length() - 1);
            }

            SharedPreferences.Editor editor = prefs.edit();
            // When the stored list was empty but an id was given, null is written, which
            // SharedPreferences treats as removing the key.
            editor.putString(transactionIdsKey, TextUtils.isEmpty(oldIds) ? null : newIds);
            editor.commit();
        }
    }

    /**
     * Returns the first condition whose isMet() is false, after logging it, or null when every
     * condition passes.
     */
    private FetchFailure findUnmetCondition()
    {
        FetchFailure c;

        Iterator<FetchFailure> it = conditions.iterator();
        while(it.hasNext())
        {
            c = it.next();

            if(c.isMet() == false)
            {
                Logger.log("Payment condition not met: " + c.getDescription());
                return c;
            }
        }

        return null;
    }

    /**
     * Starts the product fetch; its result goes to fallbackCallback, a GetProductsCallback.
     */
    void runFallbackOperation()
    {
        Operation operation = new FallbackOperation(fallbackCallback, paymentSession);

        setCurrentOperation(operation);
        operation.run();
    }

    /**
     * The callback objects are field initializers, created before the constructor body runs, and
     * each keeps this manager to read the session and chain the next operation. Operations receive
     * them by field, so replacing one changes every step that passes it on.
     */
    private OperationContext conditionCallback = new FailedCallback(this);

    private OperationContext fallbackCallback = new GetProductsCallback(this);

    /**
     * getProductsCallback and fallbackCallback are separate instances of the same class; the code
     * here starts the fetch only with fallbackCallback.
     */
    OperationContext getProductsCallback = new GetProductsCallback(this);

    OperationContext productChosenCallback = new ProductChosenCallback(this);

    /**
     * This receives the outcome of test-mode runs and of the wait operation in
     * checkPreviousPurchase.
     */
    FlowCallback initCallback = new PurchaseResultCallback(this);

    /**
     * This receives the outcome of the payment operation: it moves on to instructions, asks for a
     * phone number, or shows an error.
     */
    OperationContext paymentCallback = new PaymentInitCallback(this);

    /**
     * This is attached to the progress dialog before the dialog is shown.
     */
    DialogInterface.OnCancelListener cancelListener = new DialogCancelListener(this);

    /**
     * This receives the PIN-submit result; on success it fetches instructions again.
     */
    OperationContext pinCallback = new InitRetryCallback(this);

    /**
     * This receives the phone-number entry result; on success it restarts the payment.
     */
    OperationContext msisdnCallback = new PaymentCallback(this);

    OperationContext normalFlowCallback = new NormalFlowCallback(this);

    /**
     * This receives the instruction fetch that follows a successful payment initialization or PIN
     * submit.
     */
    OperationContext instructionCallback = new PurchaseFlowCallback(this);

    /**
     * errorCallback and cancelCallback receive the end of the error and cancellation dialogs.
     */
    OperationContext errorCallback = new FailureResultCallback(this);

    OperationContext cancelCallback = new CancelResultCallback(this);

    // the callbacks of the flows that an instruction names
    OperationContext premiumFlowCallback = new SmsPendingCallback(this);
    OperationContext directChargeFlowCallback = new SmsSentCallback(this);
    OperationContext altFlowCallback = new MobileDataStepCallback(this);
    OperationContext serviceFlowCallback = new PinCallback(this);
    OperationContext instructionFlowCallback = new SmsPendingCallback(this);

    // the callbacks of the flows' steps
    OperationContext expectSmsContext = new ProcessingStepCallback(this);
    OperationContext sendSmsContext = new SuccessStepCallback(this);
    OperationContext htmlContext = new SuccessStepCallback(this);
    OperationContext mobileDataContext = new ActivationStepCallback(this);
    OperationContext activationContext = new MobileDataStepCallback(this);
    OperationContext chargeStartContext = new ChargeResultCallback(this);
    OperationContext chargeContext = new SmsPendingCallback(this);
    OperationContext cancelContext = new CancelResultCallback(this);

    final Operation getCurrentOperation()
    {
        return currentOperation;
    }

    /**
     * Creates an instance of <code>PurchaseResponse</code> from the current session.
     */
    final PurchaseResponse buildResponse()
    {
        // Fields are filled only from parts of the session that exist. The request's item name is
        // overwritten by the service name once service info was fetched, and price data needs both
        // service info and a chosen package. It needs paymentSession, so it can only follow
        // purchase().
        PurchaseResponse response = new PurchaseResponse();

        if(paymentSession.getRequest() != null)
        {
            response.setApiKey(paymentSession.getRequest().getApiKey());
            response.setClientId(paymentSession.getRequest().getClientId());
            response.setItemName(paymentSession.getRequest().getItemName());
        }

        if(paymentSession.getServiceInfo() != null)
        {
            response.setItemName(paymentSession.getServiceInfo().getName());

            if(paymentSession.getPriceItem() != null)
            {
                ProductPackage item = paymentSession.getPriceItem();

                response.setCurrency(item.getCurrency());
                response.setPrice(item.getPrice());
                response.setItemAmount(item.getItemAmount());
            }
        }

        if(paymentSession.getTransactionId() != null)
        {
            response.setTransactionId(paymentSession.getTransactionId());
        }

        // An error message is copied only when a secondary session exists and its status equals
        // STATUS_FAILED.
        if(paymentSession.getSecondarySession() != null && paymentSession.getSecondarySession().getStatus().equals(IntervalType.STATUS_FAILED))
            response.setErrorMessage(paymentSession.getSecondarySession().getErrorMessage());

        return response;
    }

    /**
     * Returns the first, oldest stored id, or null when none is stored; for 'a;b' it returns 'a'.
     * It needs paymentSession for the context.
     */
    String readTransactionId()
    {
        Logger.log("Reading transaction id...");

        SharedPreferences prefs = paymentSession.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String ids = prefs.getString(transactionIdsKey, null);
        String id = null;

        if(TextUtils.isEmpty(ids) == false)
        {
            // Read up all available transaction ids
            String[] array = ids.split(";");

            Logger.log("Found id: " + array[0]);

            id = array[0];
        }
        else
            Logger.log("Found no ids!");

        return id;
    }

    /**
     * The lifecycle hooks do no work; notifyOnPause and notifyOnResume only forward to them.
     */
    @Override
    public void onResume(Activity activity)
    {
    }

    @Override
    public void onPause(Activity activity)
    {
    }

    @Override
    public void onDestroy(Activity activity)
    {
    }

    @Override
    public void onStart(Activity activity) {}

    @Override
    public void onStop(Activity activity) {}

    @Override
    public void release() {}

    /**
     * Returns 1 when a device condition failed and 0 otherwise; every other outcome arrives
     * through the listener.
     */
    @Override
    public long purchase(PurchaseRequest request)
    {
        long result = 0;

        // Conditions are checked before the session exists, but the session is created in every
        // case because each branch's operation needs it. A new call replaces any previous session.
        FetchFailure c = findUnmetCondition();

        this.paymentSession = new PaymentSession(request, activityRef.get());
        this.paymentSession.setSmsHandled(true);

        if(c != null)
        {
            result = 1;

            Operation operation = new ConditionFailureOperation(c, conditionCallback, this.paymentSession);

            setCurrentOperation(operation);
            operation.run();
        }
        else if(hasPendingTransactions(activityRef.get()))
        {
            // Stored ids take precedence over a new fetch; the pending-transaction dialog reports
            // to normalFlowCallback.
            Operation operation = new ShowPendingTransactionDialogOperation(normalFlowCallback, this.paymentSession);

            setCurrentOperation(operation);
            operation.run();
        }
        else
        {
            runFallbackOperation();
            result = 0;
        }

        return result;
    }

    @Override
    public long startPurchase(PurchaseRequest request)
    {
        return purchase(request);
    }

    /**
     * This only dismisses the session's dialog; the operation slots are not touched.
     */
    @Override
    public void cleanup()
    {
        if(paymentSession != null)
            paymentSession.dismissDialog();
    }

    @Override
    public void setActivity(Activity activity)
    {
        this.activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public void notifyConfigurationChanging(Activity activity) {}

    /**
     * After a configuration change, the new activity replaces the weak reference that string
     * lookups and the session creation read.
     */
    @Override
    public void notifyConfigurationChanged(Activity activity)
    {
        setActivity(activity);
    }

    @Override
    public void notifyOnPause(Activity activity)
    {
        onPause(activity);
    }

    @Override
    public void notifyOnResume(Activity activity)
    {
        onResume(activity);
    }

    /**
     * Asks the server for the status of the first stored transaction, in place of a new purchase.
     */
    final void checkPreviousPurchase()
    {
        Logger.log("Checking the state of the previous transaction.");

        // This needs a session from purchase(). The first stored id is handed over in the
        // session's SMS-text field, and with no stored id that field becomes null.
        paymentSession.setSmsText(readTransactionId());
        paymentSession.getDialog().setOnCancelListener(cancelListener);
        paymentSession.setDialogShown(true);

        // The dialog gets the back-press listener and is marked shown before the wait operation
        // runs; its result goes to initCallback, the same callback as test mode.
        Operation operation = new PurchaseWaitOperation(initCallback, paymentSession, true, ResourceLoader.getString(activityRef.get(), "purchase_wait"));

        setCurrentOperation(operation);
        operation.run();
    }

    public void setListener(PurchaseListener listener)
    {
        this.listenerRef = new WeakReference<PurchaseListener>(listener);
    }

    /**
     * Checks pending transactions.
     */
    public boolean hasPendingTransactions(Context context)
    {
        // Any non-empty stored string counts as pending; the empty string left by
        // removeTransactionId counts as none.
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String ids = prefs.getString(transactionIdsKey, null);

        if(TextUtils.isEmpty(ids) == false)
        {
            Logger.log("Transactions: " + ids);
            return true;
        }

        return false;
    }

    /**
     * Call this only after setListener, since listenerRef starts null; the result is null once the
     * listener has been collected.
     */
    public PurchaseListener getListener()
    {
        return listenerRef.get();
    }
}
