/*
 * Shows a yes/no dialog about the last purchase and maps the answer onto the session callback
 * through three listener classes: Yes to onSuccess, No to onCancel, Back to onFailure. run builds
 * and shows the dialog and sets dialogShown, and each listener clears that flag when the user
 * answers. recreate rebuilds the dialog only while the flag is still set, and destroy dismisses it
 * and drops the weak reference.
 */
package c.mpayments.android.operations;

import c.mpayments.android.operation.Operation;
import c.mpayments.android.operation.OperationContext;
import c.mpayments.android.dialog.AlertDialogBuilder;
import c.mpayments.android.listener.PaymentSession;
import mpayments.android.util.Logger;
import mpayments.android.util.ResourceLoader;

import java.lang.ref.WeakReference;

/**
 * Ask user about result of transaction with 'Yes' and 'No' buttons
 *
 */
public class ShowPendingTransactionDialogOperation extends Operation{
	
	private WeakReference dialogRef = null;
	
	/**
	 * Package-private so the listeners can clear it once the user answers.
	 */
	boolean dialogShown = false;
	
	public ShowPendingTransactionDialogOperation(OperationContext cntx,
			PaymentSession h) {
		super(cntx, h);
	}
	
	/**
	 * Builds a new dialog from the session's current context each time; each listener receives
	 * this builder so it can dismiss it.
	 */
	private AlertDialogBuilder createPendingDialog(){
		AlertDialogBuilder builder = new AlertDialogBuilder(getSession().getContext());
		builder.setTitle(ResourceLoader.getString(getSession().getContext(), "check_last_purchase"));
		builder.setMessage(ResourceLoader.getString(getSession().getContext(), "pending_purchase_message"));
		builder.setPositiveButton(ResourceLoader.getString(getSession().getContext(), "yes"), new YesClickListener(this, builder));
		builder.setNegativeButton(ResourceLoader.getString(getSession().getContext(), "no"), new NoClickListener(this, builder));
		builder.setOnCancelListener(new PendingCancelListener(this, builder));
		return builder;
	}
	
	@Override
	public void stop() {
		// no action required
		
		Logger.debug("Stopping.", "ShowPendingTransactionDialogOperation");
	}

	@Override
	public void run() {
		AlertDialogBuilder builder = createPendingDialog();
		dialogRef = new WeakReference(builder);
		((AlertDialogBuilder)dialogRef.get()).show();
		dialogShown = true;
	}

	@Override
	public void destroy() {
		Logger.debug("Destroying.", "ShowPendingTransactionDialogOperation");
		// The weak reference may already be empty, and a dialog that is no longer showing is not
		// dismissed again.
		if(dialogRef != null && dialogRef.get() != null){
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
		Logger.debug("Recreating.", "ShowPendingTransactionDialogOperation");
		if(dialogShown){
			AlertDialogBuilder builder = createPendingDialog();
			dialogRef = new WeakReference(builder);
			((AlertDialogBuilder)dialogRef.get()).show();
		}
		
	}

	@Override
	public void pause() {
		// no op
		
	}

}
