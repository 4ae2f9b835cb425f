/*
 * Fetches the available subscription intervals on a worker thread while an indeterminate progress
 * dialog is on screen. The dialog is built in the constructor unless showDialog is false, and
 * ProgressDialog.show both creates and displays it. run starts IntervalsRequestRunnable on a new
 * thread, and an IntervalsHandler is created alongside on the looper of the constructing thread.
 * stop dismisses the dialog and interrupts the worker, destroy only dismisses the dialog, and
 * recreate builds a fresh dialog.
 */
package c.mpayments.android.subscription;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Handler;
import android.widget.TextView;

import c.mpayments.android.operation.Operation;
import c.mpayments.android.operation.OperationContext;
import c.mpayments.android.listener.PaymentSession;
import mpayments.android.util.ArabicShaper;
import mpayments.android.util.Logger;
import mpayments.android.util.ResourceLoader;
import mpayments.android.util.TypefaceCache;

import java.lang.ref.WeakReference;

/**
 * Object that handles fetching of subscription intervals 
 * from the server.
 * 
 *
 */
public class GetSubscriptionIntervalsOperation extends Operation
{
	private static final int POLL_LIMIT = 5;
	private static final int POLL_INTERVAL_MS = 5000;
	private static final String INTERVALS_URL =
			"https://api.acmepay.example/1/api/android/subscription/";
	private static final String INTERVALS_URL_HTTP =
			"http://api.acmepay.example/1/api/android/subscription/";
	private static final String PARAM_MCC = "mcc";
	private static final String PARAM_MNC = "mnc";
	
	private Thread worker=null;
	/**
	 * Defaults to true, and only the three-argument constructor can turn it off; when it is off,
	 * dialogRef stays null and neither run nor recreate shows anything.
	 */
	private boolean showDialog = true;
	
	Handler handler=new IntervalsHandler(this);
	
	WeakReference dialogRef;
	/**
	 * Instantiates a GetSubscriptionIntervalsOperation.
	 */
	public GetSubscriptionIntervalsOperation(OperationContext context,
			PaymentSession session) {
		super(context, session);
		dialogRef = new WeakReference(createDialog());
	}
	public GetSubscriptionIntervalsOperation(boolean showDialog,
			OperationContext context, PaymentSession session) {
		super(context, session);
		this.showDialog = showDialog;
		if (showDialog)
			dialogRef = new WeakReference(createDialog());
	}
	


	/**
	 * The right_to_left string resource, compared with 'true' while ignoring case, picks the
	 * branch. The right-to-left branch shapes the message with ArabicShaper and applies a cached
	 * Arabic typeface.
	 */
	private Dialog createDialog() {
        if("true".equalsIgnoreCase(ResourceLoader.
        		getString2(getSession().getContext(), "right_to_left"))) {
        	// The arguments after the message are indeterminate true and cancelable false, so the
        	// back key does not cancel the dialog; setCanceledOnTouchOutside(false) also makes
        	// touches outside it have no effect.
        	ProgressDialog dlg =
        		ProgressDialog.show(
        				getSession().getContext(),
        				"",
        				ArabicShaper.shapeArabic(ResourceLoader.getString2(
        						getSession().getContext(),
        						"processing_please_wait")),
        				true, false);
        	dlg.setCanceledOnTouchOutside(false);
			DialogInterface.OnCancelListener ocl =  
				new RtlDialogCancelListener(this);
			dlg.setOnCancelListener(ocl);
			Typeface tf = TypefaceCache.getTypeface(getSession().getContext(),
					"DroidSansArabic.ttf");
			ArabicShaper.setTypeface(tf);
			// The message view is looked up only after ProgressDialog.show, once the dialog's
			// views exist.
			TextView tv = (TextView) dlg.findViewById(android.R.id.message);
			tv.setTypeface(tf);
			return dlg;

        }
        else {
        	ProgressDialog dlg = 
        		ProgressDialog.show(getSession().getContext(), "",
        				ResourceLoader.getString2(getSession().getContext(), "processing_please_wait"), true, false);
        	dlg.setCanceledOnTouchOutside(false);
        	DialogInterface.OnCancelListener ocl = 
        		new RtlDialogCancelListener(this);
        	dlg.setOnCancelListener(ocl);
        	return dlg;
        }
    
      }
	
	@Override
	public void stop() {
		Logger.log("Stopping.", "GetSubscriptionIntervalsOperation");
		// A dialog is dismissed, and its reference dropped, only if it is still referenced and
		// showing; otherwise dialogRef is kept.
		if (dialogRef != null && dialogRef.get() != null &&
				((Dialog)dialogRef.get()).isShowing()) {
			((Dialog)dialogRef.get()).dismiss();
			dialogRef.clear();
			dialogRef = null;
		}
		if (worker!=null&&worker.isAlive()){
			worker.interrupt();
		}
	}

	@Override
	public void destroy() {
		Logger.log("Destroying.", "GetSubscriptionIntervalsOperation");
		if (dialogRef != null && dialogRef.get() != null &&
				((Dialog)dialogRef.get()).isShowing()) {
			((Dialog)dialogRef.get()).dismiss();
			dialogRef.clear();
			dialogRef = null;
		}
	}

	@Override
	public void pause() {
		//do nothing
	}

	@Override
	public void resume() {
		//do nothing
	}

	@Override
	public void recreate() {
		Logger.log("Recreating.", "GetSubscriptionIntervalsOperation");
		if (showDialog) {
			// This replaces any earlier reference. ProgressDialog.show has already put the new
			// dialog on screen before the show call that follows.
			dialogRef = new WeakReference(createDialog());
			((Dialog) (dialogRef.get())).show();
		}
	}

	

	@Override
	public void run() {
		// The dialog is shown before the worker starts, so it is up before any result can come
		// back.
		worker=new Thread (new IntervalsRequestRunnable(this));
		if (showDialog)
			((Dialog) (dialogRef.get())).show();
        worker.start();         
	}
}
