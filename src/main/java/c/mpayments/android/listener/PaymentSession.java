/*
 * Holds the mutable state of one purchase flow: the PurchaseRequest, the responses built by
 * ResponseParser, the package or interval picked, SMS data, flags and a retry counter. Other code
 * fills it through setters as the flow advances and reads it back through getters; nothing here
 * checks the order of those calls. The context and the progress PaymentDialog are held only
 * through weak references, so the session does not keep them from being garbage collected, and
 * getDialog() rebuilds the dialog on demand from the stored processing message.
 */
package c.mpayments.android.listener;

import android.content.Context;
import android.telephony.SmsMessage;

import billing.mpayments.android.PurchaseRequest;
import c.mpayments.android.dialog.PaymentDialog;
import c.mpayments.android.listener.model.Instruction;
import c.mpayments.android.listener.model.IntervalInfo;
import c.mpayments.android.listener.model.ProductPackage;
import c.mpayments.android.listener.model.ServicePackagesResponse;
import c.mpayments.android.listener.model.StatusResponse;
import c.mpayments.android.listener.model.SubscriptionResponse;
import mpayments.android.util.DeviceInfo;
import mpayments.android.util.ResourceLoader;

import java.lang.ref.WeakReference;

public class PaymentSession {

	/**
	 * Weak, so a long-lived session does not pin the context; getContext() may return null once
	 * the context is collected.
	 */
	private WeakReference<Context> contextRef;
	private PurchaseRequest request;
	private ServicePackagesResponse serviceInfo;
	private SubscriptionResponse merchantInfo;

	private ProductPackage priceItem;
	private IntervalInfo intervalInfo;
	/**
	 * Filled lazily by getDialog() and cleared by setContext() when the context changes, because
	 * an Android dialog is tied to the context that built it.
	 */
	private WeakReference<PaymentDialog> dialogRef = null;
	private boolean dialogShown = false;
	
	/**
	 * Text for the progress dialog, kept here so that a dialog rebuilt later shows the latest
	 * message rather than the default.
	 */
	private String processingMessage = null;
	private String smsText = null;

	private Instruction sessionInfo;
	private Instruction secondarySession;
	private StatusResponse transactionResult;

	private String transactionData;

	private boolean smsHandled = false;
	private SmsMessage[] smsMessages = null;

	private boolean active = true;
	private boolean paymentSuccessful = false;

	/**
	 * Starts at zero and only grows through incrementRetryCount(); nothing in this class resets
	 * it.
	 */
	private int retryCount = 0;

	private String lastSmsText = null;

	public PaymentSession(PurchaseRequest request, Context context) {
		this.contextRef = new WeakReference<Context>(context);
		this.request = request;
		// The default message is loaded only when a context is available; with a null context
		// processingMessage stays null until setProcessingMessage is called.
		if (this.contextRef.get() != null)
			processingMessage = ResourceLoader.getString(this.contextRef.get(),
					"processing_please_wait");
	}
	
	public void setContext(Context context) {
		if (contextRef != null) {
			// Compares references: passing the same context object keeps the current dialog, while
			// any other object, including null or a new context after the old one was collected,
			// discards it.
			if (context != contextRef.get()) {
				// Context changed, so we need to recreate the dialog
				if (dialogRef != null) {
					dialogRef.clear();
					dialogRef = null;
				}
			}
		}
		this.contextRef = new WeakReference<Context>(context);
	}

	public void setRequest(PurchaseRequest request) {
		this.request = request;
	}

	public void setIntervalInfo(IntervalInfo intervalInfo) {
		this.intervalInfo = intervalInfo;
	}

	public void setPriceItem(ProductPackage priceItem) {
		this.priceItem = priceItem;
	}

	public void setTransactionResult(StatusResponse transactionResult) {
		this.transactionResult = transactionResult;
	}

	public void setServiceInfo(ServicePackagesResponse serviceInfo) {
		this.serviceInfo = serviceInfo;
	}

	public void setMerchantInfo(SubscriptionResponse merchantInfo) {
		this.merchantInfo = merchantInfo;
	}

	public void setSessionInfo(Instruction sessionInfo) {
		this.sessionInfo = sessionInfo;
	}

	public void setSecondarySession(Instruction secondarySession) {
		this.secondarySession = secondarySession;
	}

	public void setProcessingMessage(String msg) {
		// Updates a live dialog at once and also stores the text for any dialog built later.
		if (dialogRef != null && dialogRef.get() != null)
			dialogRef.get().setMessage(msg);
		this.processingMessage = msg;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setSmsMessages(SmsMessage[] msgs) {
		this.smsMessages = msgs;
	}

	public boolean isActive() {
		return active;
	}

	public void setPaymentSuccessful(boolean paymentSuccessful) {
		this.paymentSuccessful = paymentSuccessful;
	}

	public void setSmsText(String smsText) {
		this.smsText = smsText;
	}

	public void setSmsHandled(boolean smsHandled) {
		this.smsHandled = smsHandled;
	}

	public boolean isPaymentSuccessful() {
		return paymentSuccessful;
	}

	public Context getContext() {
		return this.contextRef.get();
	}

	public void setLastSmsText(String lastSmsText) {
		this.lastSmsText = lastSmsText;
	}

	public void setDialogShown(boolean dialogShown) {
		this.dialogShown = dialogShown;
	}

	public PurchaseRequest getRequest() {
		return request;
	}

	public void setTransactionData(String transactionData) {
		this.transactionData = transactionData;
	}

	public boolean isSmsHandled() {
		return smsHandled;
	}

	public ServicePackagesResponse getServiceInfo() {
		return serviceInfo;
	}

	public SubscriptionResponse getMerchantInfo() {
		return merchantInfo;
	}

	public ProductPackage getPriceItem() {
		return priceItem;
	}

	public IntervalInfo getIntervalInfo() {
		return intervalInfo;
	}

	public DeviceInfo getMessageManager() {
		return null;
	}

	/**
	 * Builds a PaymentDialog from the current context when none exists or the old one was
	 * collected, then applies processingMessage. Repeated calls return the same dialog for as long
	 * as it stays reachable.
	 */
	public PaymentDialog getDialog() {
		if (dialogRef == null || dialogRef.get() == null) {
			dialogRef = new WeakReference<PaymentDialog>(new PaymentDialog(contextRef.get()));
			dialogRef.get().setMessage(processingMessage);
		}
		return dialogRef.get();
	}

	public boolean isDialogShown() {
		return dialogShown;
	}

	public Instruction getSessionInfo() {
		return sessionInfo;
	}

	public Instruction getSecondarySession() {
		return secondarySession;
	}

	/**
	 * Dismisses only a dialog that still exists and is showing; the reference is kept, so a later
	 * getDialog() can return the same dialog.
	 */
	public void dismissDialog() {
		if (dialogRef != null) {
			PaymentDialog dialog = dialogRef.get();
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
		}
	}

	public String getSmsText() {
		return smsText;
	}

	/**
	 * The id of the transaction in progress: the stored one that is checked again (the SMS text), else the
	 * instruction's.
	 */
	public String getTransactionId() {
		// Example: with smsText "abc" stored, "abc" is returned even if sessionInfo carries its
		// own id; with neither set the result is null.
		if (smsText != null)
			return smsText;
		return sessionInfo == null ? null : sessionInfo.getTransactionId();
	}

	public SmsMessage[] getSmsMessages() {
		return smsMessages;
	}
	
	public StatusResponse getTransactionResult() {
		return transactionResult;
	}
	
	public String getLastSmsText() {
		return lastSmsText;
	}
	
	public String getTransactionData() {
		return transactionData;
	}
	
	public int getRetryCount() {
		return retryCount;
	}
	
	public void incrementRetryCount() {
		retryCount++;
	}

}
