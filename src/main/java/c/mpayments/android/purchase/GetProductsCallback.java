/*
 * Handles the end of the product-fetch step that purchase() starts. On success it either lets the
 * user pick a package, when the request preselects neither price nor index, or picks one itself.
 * When it picks one, it shows the processing dialog and starts the test-mode or real payment
 * operation. When nothing matches, it tears down running operations and shows an error instead.
 * Failure shows an error whose text depends on the fetched service status, and cancel shows a
 * cancellation dialog. Each branch stores its next operation as the manager's current one before
 * running it.
 */
package c.mpayments.android.purchase;

import c.mpayments.android.operation.OperationContext;
import c.mpayments.android.operation.common.PaymentOperation;
import c.mpayments.android.operations.ProductsOperation;
import c.mpayments.android.operation.common.ErrorDialogOperation;
import c.mpayments.android.operation.common.TestModeOperation;
import c.mpayments.android.listener.model.ProductPackage;
import mpayments.android.util.IntervalType;
import mpayments.android.util.Logger;
import mpayments.android.util.ResourceLoader;
import mpayments.android.util.Utils;

class GetProductsCallback implements OperationContext
    {
        final PurchaseManager session;


        GetProductsCallback(PurchaseManager purchaseFlow)
        {
            session = purchaseFlow;
        }

        @Override
        public void onSuccess()
        {
            Logger.log("Get products operation COMPLETED.");

            Double price = session.paymentSession.getRequest().getPrice();
            int index    = session.paymentSession.getRequest().getPackageIndex();
            // A price of -1.0 and an index of -1 both mean "not preselected"; only when both are
            // unset is the user asked to choose. The boxed price is unboxed for Double.compare.
            if(Double.compare(price, -1.0) == 0 && index == -1)
            {
                // The product-chosen callback shows the processing dialog once the user picks, so
                // this path does not show it.
                ProductsOperation operation = new ProductsOperation(session.productChosenCallback, session.paymentSession);

                session.setCurrentOperation(operation);
                operation.run();
            }
            else
            {
                // Show "processing, please wait" dialog
                String message = ResourceLoader.getString(session.activityRef.get(), "processing_please_wait") + "\n" + ResourceLoader.getString(session.activityRef.get(), "processing1");

                // The cancel listener is attached before show, so a back press on the processing
                // dialog tears down the operations started below.
                session.paymentSession.getDialog().setOnCancelListener(session.cancelListener);

                session.paymentSession.setProcessingMessage(message);
                session.paymentSession.setDialogShown(true);
                session.paymentSession.getDialog().show();

                int prices   = session.paymentSession.getServiceInfo().getPackages().size();
                int packages = session.paymentSession.getServiceInfo().getPackages().size();

                ProductPackage selectedProduct = null;

                // An index in range wins over the price: with index 2 and three packages, package
                // 2 is taken whatever the price. Index 5 with three packages falls through to the
                // price lookup. With price -1.0 as well, nothing is selected.
                if(index > -1 && index < prices)
                {
                    selectedProduct = session.paymentSession.getServiceInfo().getPackages().get(index);
                }
                else if(index > -1 && index < packages)
                {
                    selectedProduct = session.paymentSession.getServiceInfo().getPackages().get(index);
                }
                else if(Double.compare(price, -1.0) != 0 && prices > 0)
                {
                    // Any negative result from indexOfPrice is treated as no matching package and
                    // leaves the selection null.
                    index = Utils.indexOfPrice(price, session.paymentSession.getServiceInfo());
                    selectedProduct = index < 0 ? null : session.paymentSession.getServiceInfo().getPackages().get(index);
                }
                else if(Double.compare(price, -1.0) != 0 && packages > 0)
                {
                    index = Utils.indexOfPrice(price, session.paymentSession.getServiceInfo());
                    selectedProduct = index < 0 ? null : session.paymentSession.getServiceInfo().getPackages().get(index);
                }

                // The package is stored on the session before payment starts, so buildResponse can
                // later report its currency, price and amount.
                if(selectedProduct != null)
                {
                    session.paymentSession.setPriceItem(selectedProduct);

                    Logger.log("Product chosen and payment confirmed.");

                    // If Test Mode is enabled
                    if(session.paymentSession.getRequest().isTestModeEnabled())
                    {
                        // Test mode reports to the init callback, the same one
                        // checkPreviousPurchase uses; the real payment reports to the payment-init
                        // callback.
                        TestModeOperation operation = new TestModeOperation(session.initCallback, session.paymentSession);

                        session.setCurrentOperation(operation);
                        operation.run();
                    }
                    else
                    {
                        PaymentOperation operation = new PaymentOperation(session.paymentCallback, session.paymentSession);

                        session.setCurrentOperation(operation);
                        operation.run();
                    }
                }
                else
                {
                    Logger.log("Pre-selection - There is no price point or package index for that service", "CentiliPaymentService");

                    // The progress dialog is dismissed and the existing operations destroyed only
                    // when at least one of the two slots is set.
                    if(session.currentOperation != null || session.pendingOperation != null)
                    {
                        session.paymentSession.dismissDialog();

                        if(session.currentOperation != null)
                        {
                            Logger.log("Destroying current operation...");
                            session.currentOperation.destroy();
                        }

                        if(session.pendingOperation != null)
                        {
                            Logger.log("Destroying additional operation...");
                            session.pendingOperation.destroy();
                        }
                    }

                    // This error reports to the error callback and adds the nothing-charged note,
                    // as no payment operation was started on this path.
                    ErrorDialogOperation operation = new ErrorDialogOperation(session.errorCallback, session.paymentSession);

                    operation.setTitle(ResourceLoader.getString(session.activityRef.get(), "purchase_unsuccessfull"));
                    operation.setMessage(ResourceLoader.getString(session.activityRef.get(), "please_try_again") + "\n" + ResourceLoader.getString(session.activityRef.get(), "nothing_charged_note"));

                    session.setCurrentOperation(operation);
                    operation.run();
                }
            }
        }

        @Override
        public void onFailure()
        {
            Logger.log("Get products operation FAILED.");

            // Show generic error
            String title = ResourceLoader.getString(session.activityRef.get(), "purchase_unsuccessfull");
            // The generic fetch message is the default. It is replaced only when service info
            // exists and its status equals one of the four values checked below.
            String message = ResourceLoader.getString(session.activityRef.get(), "fetching_fail_generic");

            // Check the error cause
            if(session.paymentSession.getServiceInfo() != null)
            {
                // MNO not supported
                if(session.paymentSession.getServiceInfo().getStatus().equals(IntervalType.UNSUPPORTED_MNO))
                {
                    message = ResourceLoader.getString(session.activityRef.get(), "fetching_fail_unsupported_mno");
                }
                else
                if(session.paymentSession.getServiceInfo().getStatus().equals(IntervalType.UNSUPPORTED_COUNTRY))
                {
                    message = ResourceLoader.getString(session.activityRef.get(), "fetching_fail_unsupported_country");
                }
                else
                if(session.paymentSession.getServiceInfo().getStatus().equals(IntervalType.UNEXISTING_SERVICE))
                {
                    message = ResourceLoader.getString(session.activityRef.get(), "fetching_fail_unexisting_service");
                }
                else
                if(session.paymentSession.getServiceInfo().getStatus().equals(IntervalType.DISABLED_SERVICE))
                {
                    message = ResourceLoader.getString(session.activityRef.get(), "fetching_fail_disabled_service");
                }
            }

            // The title stays the generic one on every failure; only the message varies with the
            // status.
            ErrorDialogOperation error = new ErrorDialogOperation(session.errorCallback, session.paymentSession);

            error.setTitle(title);
            error.setMessage(message);

            session.setCurrentOperation(error);

            error.run();
        }

        @Override
        public void onCancel()
        {
            Logger.log("Get products operation CANCELED.");

            // Cancel of the fetch reports to the cancel callback and uses the nothing-charged
            // note.
            ErrorDialogOperation error = new ErrorDialogOperation(session.cancelCallback, session.paymentSession);

            error.setTitle(ResourceLoader.getString(session.activityRef.get(), "purchase_canceled"));
            error.setMessage(ResourceLoader.getString(session.activityRef.get(), "purchase_has_been_canceled") + "\n" + ResourceLoader.getString(session.activityRef.get(), "nothing_charged_note"));

            session.setCurrentOperation(error);

            error.run();
        }
    }
