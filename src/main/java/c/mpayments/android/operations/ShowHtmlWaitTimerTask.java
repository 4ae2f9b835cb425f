package c.mpayments.android.operations;

import c.mpayments.android.dialog.AlertDialogBuilder;
import mpayments.android.util.Logger;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

class ShowHtmlWaitTimerTask extends TimerTask {
	final ShowHtmlWidgetOperation owner;

    ShowHtmlWaitTimerTask(ShowHtmlWidgetOperation owner) {
		super();
		this.owner=owner;
	}

	@Override
    public void run() {
    	if (!owner.waitDialogShown) {
            Logger.log("Received message 'OPERATION_SHOW_WAIT_DIALOG'.",
            		"ShowHtmlWidgetOperation");			
           owner.waitDialogRef2 = new WeakReference(owner.createWaitDialog());
          
            ((AlertDialogBuilder) (owner.waitDialogRef2.get())).show();
            
            owner.waitDialogShown = true;
    	}
    }
}
