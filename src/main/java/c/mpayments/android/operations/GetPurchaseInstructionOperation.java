/*
 * Runs the purchase-instruction work as an InstructionPoller on its own worker thread and manages
 * a dialog that offers to keep waiting or to cancel. run starts the thread, and stop interrupts it
 * and raises the flag that isStopRequested reports. createWaitDialog builds the dialog with
 * Purchase listener classes bound to this operation; the operation holds it only through a weak
 * reference, and destroy dismisses it. dialogShown records whether the dialog was on screen, so
 * recreate can rebuild and show it on a new context.
 */
package c.mpayments.android.operations;

import android.os.Handler;

import c.mpayments.android.operation.Operation;
import c.mpayments.android.operation.OperationContext;
import c.mpayments.android.dialog.AlertDialogBuilder;
import c.mpayments.android.listener.PaymentSession;
import mpayments.android.util.Logger;
import mpayments.android.util.ResourceLoader;

import java.lang.ref.WeakReference;

/**
 * Operation that gets purchase instructions on a worker thread; while waiting it can show
 * a dialog that offers to continue waiting or to cancel.
 *
 */
public class GetPurchaseInstructionOperation extends Operation{
	
	private static final String TRANSACTION_PATH = "/api/payment/1_2/transaction/";
	
	private static final int POLL_LIMIT = 50;
	
	private static final int POLL_INTERVAL_MS = 2000;
	
	private static final long TIMEOUT_MS = 60000;
	
	Thread worker = null;
	
	long waitingForSms;
	
	/**
	 * Set only by stop, and only when the worker was alive; nothing in this class clears it again.
	 */
	private boolean stopRequested = false;
	
	/**
	 * Weak, so get() can return null once the dialog has been collected, which destroy checks
	 * before touching it.
	 */
	WeakReference dialogRef = null;
	
	boolean dialogShown = false;
	
	Handler handler = new TimeoutCallback(this);

	public GetPurchaseInstructionOperation(OperationContext cntx, PaymentSession h) {
		super(cntx, h);
	}
	
	/**
	 * Tells whether stop was requested.
	 * @return - true if stop was requested.
	 */
	public boolean isStopRequested(){
		return stopRequested;
	}
	
	/**
	 * Creates new dialog instance.
	 * @return - Dialog instance.
	 */
	final AlertDialogBuilder createWaitDialog(){
		Logger.debug("Construction wait dialog.", "GetPurchaseInstructionOperation");
		// Each call builds a fresh dialog from the session's current context, which is why
		// recreate calls this again instead of reusing the old dialog.
		AlertDialogBuilder builder = new AlertDialogBuilder(getSession().getContext());
		builder.setPositiveButton(ResourceLoader.getString(getSession().getContext(), "wait"), new PurchaseWaitClickListener(this, builder));
		builder.setNegativeButton(ResourceLoader.getString(getSession().getContext(), "cancel"), new PurchaseCancelClickListener(this, builder));
		builder.setOnCancelListener(new PurchaseWaitBackListener(this));
		
		builder.setTitle(ResourceLoader.getString(getSession().getContext(), "continue_waiting"));
		builder.setMessage(ResourceLoader.getString(getSession().getContext(), "purchase_wait"));
		return builder;
	}
	
	@Override
	public void stop() {
		Logger.debug("Stopping.", "GetPurchaseInstructionOperation");
		// A worker that has finished or never started leaves stopRequested unchanged.
		if(worker != null && worker.isAlive()){
			worker.interrupt();
			stopRequested = true;
		}
	}

	@Override
	public void run() {
		// Each call creates and starts a new thread and overwrites the previous worker reference.
		worker = new Thread(new InstructionPoller(this));
		worker.start();
	}

	@Override
	public void destroy() {
		Logger.debug("Destroying.", "GetPurchaseInstructionOperation");
		if(dialogRef != null && dialogRef.get() != null){
			Logger.debug("Wait dialog is shown. Dismissing it...");
			if(((AlertDialogBuilder)dialogRef.get()).isShowing())
				((AlertDialogBuilder)dialogRef.get()).dismiss();
			dialogRef.clear();
			dialogRef = null;
		}
	}

	@Override
	public void resume() {
		// no op
	}

	@Override
	public void recreate() {
		Logger.debug("Recreating.", "GetPurchaseInstructionOperation");
		if(dialogShown){
			Logger.debug("Wait dialog was shown. Recreating...", "GetPurchaseInstructionOperation");
			dialogRef = new WeakReference(createWaitDialog());
			((AlertDialogBuilder)dialogRef.get()).show();
		}
	}

	@Override
	public void pause() {
		
	}

}
