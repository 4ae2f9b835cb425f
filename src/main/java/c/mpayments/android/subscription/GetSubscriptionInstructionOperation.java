/*
 * Polls the server on a worker thread for the outcome of a subscription and reports that outcome
 * through the callback. run starts InstructionRequestRunnable. The worker posts numbered messages
 * to InstructionHandler, which runs on the looper of the thread that constructed the operation;
 * the handler calls the callback and shows the wait dialog. The wait and cancel buttons share the
 * worker, waitDialogRef, waitDialogShown and lastRequestTime fields with the worker and the
 * handler.
 */
package c.mpayments.android.subscription;

import android.os.Handler;

import c.mpayments.android.operation.Operation;
import c.mpayments.android.operation.OperationContext;
import c.mpayments.android.dialog.AlertDialogBuilder;
import c.mpayments.android.listener.PaymentSession;
import mpayments.android.util.Logger;
import mpayments.android.util.ResourceLoader;

import java.lang.ref.WeakReference;

/**
 * Object that polls the payment server for subscription instructions.
 * 
 *
 */
public class GetSubscriptionInstructionOperation extends Operation {
	private static final String LOG_TAG = "GetSubscriptionInstructionOperation";
	private static final String SUBSCRIBE_URL =
		"https://api.acmepay.example/1/api/android/subscribe";
	private static final String SUBSCRIBE_URL_HTTP =
		"http://api.acmepay.example/1/api/android/subscribe";

	private static final int MAX_RETRY_COUNT=50;
	private static final int RETRY_DELAY_MS = 2 * 1000; //2 sec.
	
	private static final long WAIT_THRESHOLD_MS = 10000L;
	
	private static final String DEFAULT_LANGUAGE="EN";
	
	private static final String PARAM_API_KEY="apikey";
	private static final String PARAM_MCC="mcc";
	private static final String PARAM_MNC="mnc";
	private static final String PARAM_PACKAGE="package";
	private static final String PARAM_LANGUAGE="language";
	private static final String PARAM_UUID = "uuid";
	private static final String PARAM_CLIENT_ID = "clientid";
	
	Thread worker=null;
	private boolean cancelled = false;
	
	/**
	 * Start of the current wait period. It is set when polling starts and again when the user
	 * chooses to keep waiting, and the worker compares it with the 10000 ms threshold.
	 */
	long lastRequestTime;
	
	WeakReference waitDialogRef=null;
	/**
	 * True from the moment the handler shows the wait dialog until the user answers it; recreate
	 * relies on it.
	 */
	boolean waitDialogShown=false;
	
	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that constructs
	 * the operation.
	 */
	Handler handler=new InstructionHandler(this);
	
	/**
	 * Instantiates a new GetSubscriptionInstructionOperation
	 */
	public GetSubscriptionInstructionOperation (OperationContext context,
			PaymentSession session) {
		super(context, session);
	}
	
	final AlertDialogBuilder createWaitDialog() {
		Logger.log("Construction wait dialog.", LOG_TAG);
		AlertDialogBuilder bld = 
			new AlertDialogBuilder(getSession().getContext());
		bld.setPositiveButton(ResourceLoader.getString2(getSession().getContext(), "wait"),
				new WaitButtonListener(this, bld));
		bld.setNegativeButton(ResourceLoader.getString2(getSession().getContext(), "cancel"),
				new CancelButtonListener(this, bld));
		bld.setTitle(ResourceLoader.getString2(getSession().getContext(), "continue_waiting"));
		bld.setMessage(ResourceLoader.getString2(getSession().getContext(), "purchase_wait"));
		return bld;
	}
	

	@Override
	public void stop() {
		Logger.log("Stopping.", LOG_TAG);
		
		if (worker!=null&&worker.isAlive()){
			worker.interrupt();
			cancelled=true;
			getCallback().onCancel();
		}
	}

	/** stop() tells the callback itself that the operation was canceled: the callback hears it once. */
	@Override
	public void cancel() {
		stop();
	}

	@Override
	public void destroy() {
		Logger.log("Destroying.", LOG_TAG);
		pause();
	}

	@Override
	public void pause() {
		Logger.log("Pausing.", LOG_TAG);
		if (waitDialogRef != null && waitDialogRef.get() != null) {
			Logger.log("Wait dialog is shown. Dismissing it...");
			if(((AlertDialogBuilder)waitDialogRef.get()).isShowing()) {
				((AlertDialogBuilder)waitDialogRef.get()).dismiss();
			}
			waitDialogRef.clear();
			waitDialogRef=null;
		}
	}

	@Override
	public void resume() {
		//do nothing
	}

	@Override
	public void recreate() {
		// pause clears the reference but not waitDialogShown, so a dialog that was open at pause
		// time is rebuilt and shown here.
		if(waitDialogShown==true) {
			Logger.log("Wait dialog was shown. Recreating...", LOG_TAG);
			waitDialogRef=new WeakReference(createWaitDialog());
			((AlertDialogBuilder)waitDialogRef.get()).show();
		}
	}
	
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void run() {
		worker=new Thread(new InstructionRequestRunnable(this));
		worker.start();
	}
}
