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
import c.mpayments.android.flow.FlowCallback;
import c.mpayments.android.flow.Operation;
import c.mpayments.android.flow.OperationContext;
import c.mpayments.android.flow.net.FallbackOperation;
import c.mpayments.android.flow.ui.ConditionFailureOperation;
import c.mpayments.android.listener.PaymentSession;
import c.mpayments.android.listener.model.ProductPackage;
import mpayments.android.util.IntervalType;
import mpayments.android.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Starts purchases and keeps the ids of pending transactions.
 */
public class PurchaseManager implements ActivityCallbacks
{
    private static final String prefsName = "c.mpayments.android";
    private static final String transactionIdsKey = "centili.transaction.ids";

    WeakReference<PurchaseListener> listenerRef = null;
    WeakReference<Activity> activityRef;  // Weak reference to the activity in which the payment flow runs

    private List<FetchFailure> conditions = new ArrayList<FetchFailure>();

    PaymentSession    request         = null;           // session of the purchase in progress

    Operation         currentOperation  	= null;  // Current operation of the transaction process in progress
    Operation         pendingOperation  	= null;  // Pending operation

    public PurchaseManager(Activity activity)
    {
        this.activityRef = new WeakReference<Activity>(activity);

        conditions.add(new NoSimFailure(activity));
        conditions.add(new AirplaneModeFailure(activity));
        conditions.add(new NoMccMncFailure(activity));
    }

    private Operation selectOperation(boolean isAdditionalNotification)
    {
        if(isAdditionalNotification == false)
            return getCurrentOperation();
        else
            return pendingOperation;
    }

    private void setCurrentOperation(Operation operation)
    {
        this.currentOperation = operation;
    }

    final void setOperation(Operation operation, boolean isAdditionalNotification)
    {
        if(isAdditionalNotification == false)
            setCurrentOperation(operation);
        else pendingOperation = operation;
    }

    private void storeTransactionId(String transactionId)
    {
        Logger.log("Storing transaction id: " + transactionId);

        SharedPreferences prefs = request.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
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

    private void removeTransactionId(String transactionId)
    {
        Logger.log("Removing transaction id: " + transactionId);

        SharedPreferences prefs = request.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String oldIds = prefs.getString(transactionIdsKey, null);
        String newIds = "";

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
            editor.putString(transactionIdsKey, TextUtils.isEmpty(oldIds) ? null : newIds);
            editor.commit();
        }
    }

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

    private void runFallbackOperation()
    {
        Operation operation = new FallbackOperation(fallbackCallback, request);

        setCurrentOperation(operation);
        operation.run();
    }

    private OperationContext conditionCallback = new ConditionFailureCallback(this);

    private OperationContext fallbackCallback = new FallbackOperationCallback(this);

    OperationContext getProductsCallback = new ProductsDownloadCallback(this);

    OperationContext productChosenCallback = new ProductSelectionCallback(this);

    FlowCallback initCallback = new InitFlowCallback(this);

    OperationContext paymentCallback = new PaymentResultCallback(this);

    DialogInterface.OnCancelListener cancelListener = new ProductsCancelListener(this);

    OperationContext pinCallback = new PinEntryCallback(this);

    OperationContext msisdnCallback = new MsisdnCallback(this);

    final Operation getCurrentOperation()
    {
        return currentOperation;
    }

    /**
     * Creates an instance of <code>PurchaseResponse</code> from the current session.
     */
    final PurchaseResponse buildResponse()
    {
        PurchaseResponse response = new PurchaseResponse();

        if(request.getRequest() != null)
        {
            response.setApiKey(request.getRequest().getApiKey());
            response.setClientId(request.getRequest().getClientId());
            response.setItemName(request.getRequest().getItemName());
        }

        if(request.getServiceInfo() != null)
        {
            response.setItemName(request.getServiceInfo().getName());

            if(request.getPriceItem() != null)
            {
                ProductPackage item = request.getPriceItem();

                response.setCurrency(item.getCurrency());
                response.setPrice(item.getPrice());
                response.setItemAmount(item.getItemAmount());
            }
        }

        if(request.getSessionInfo() != null)
        {
            response.setTransactionId(request.getSmsText());
        }

        if(request.getSecondarySession() != null && request.getSecondarySession().getStatus().equals(IntervalType.STATUS_FAILED))
            response.setErrorMessage(request.getSecondarySession().getErrorMessage());

        return response;
    }

    private String readTransactionId()
    {
        Logger.log("Reading transaction id...");

        SharedPreferences prefs = request.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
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

    @Override
    public long purchase(PurchaseRequest request)
    {
        long result = 0;

        FetchFailure c = findUnmetCondition();

        this.request = new PaymentSession(request, activityRef.get());
        this.request.setSmsHandled(true);

        if(c != null)
        {
            result = 1;

            Operation operation = new ConditionFailureOperation(c, conditionCallback, this.request);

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

    public void setListener(PurchaseListener listener)
    {
        this.listenerRef = new WeakReference<PurchaseListener>(listener);
    }

    /**
     * Checks pending transactions.
     */
    public boolean hasPendingTransactions(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String ids = prefs.getString(transactionIdsKey, null);

        if(TextUtils.isEmpty(ids) == false)
        {
            Logger.log("Transactions: " + ids);
            return true;
        }

        return false;
    }

    public PurchaseListener getListener()
    {
        return listenerRef.get();
    }
}
