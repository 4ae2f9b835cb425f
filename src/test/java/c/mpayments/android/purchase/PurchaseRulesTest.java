/*
 * Fires PurchaseManager's instruction callback directly and checks which current and pending
 * operations it sets up for each flow name. It also checks how stored transaction ids are read and
 * removed. The server property points at loopback port 1 instead of a running server. Each stepsOf
 * call clears both operations before firing the callback, so the names it reads come from that
 * flow alone.
 */
package c.mpayments.android.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import billing.mpayments.android.PurchaseRequest;
import c.mpayments.android.listener.PaymentSession;
import c.mpayments.android.listener.model.Instruction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules of the purchase flow: the step that each instruction's flow starts, and the stored transaction ids. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRulesTest {
    /**
     * A new manager for every test. Its package-visible fields, such as paymentSession, are set
     * and read directly.
     */
    private PurchaseManager purchases;

    @Before
    public void flow() {
        System.setProperty("mpayments.server", "http://127.0.0.1:1");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        purchases = new PurchaseManager(activity);
        // The session goes straight into the field instead of being built by a purchase start.
        purchases.paymentSession = new PaymentSession(new PurchaseRequest("runehero-gems"), activity);
    }

    @Test
    public void flowChosenPerInstruction() {
        // Each string is "current pending", where "-" means no pending operation. Only PREMIUM and
        // ALTERNATIVE pair their first step with a PurchaseWaitOperation.
        assertEquals("SmsSendOperation PurchaseWaitOperation", stepsOf("PREMIUM"));
        assertEquals("SmsSendOperation -", stepsOf("DIRECT_CHARGE"));
        assertEquals("ShowHtmlWidgetOperation PurchaseWaitOperation", stepsOf("ALTERNATIVE"));
        assertEquals("ServiceFlowOperation -", stepsOf("SERVICE"));
        assertEquals("InstructionFlowOperation -", stepsOf("INSTRUCTION"));
        assertEquals("ErrorDialogOperation -", stepsOf("WAP"));
    }

    @Test
    public void storedTransactionIds() {
        // Nothing is stored at the start. hasPendingTransactions takes a context rather than
        // reading the manager's own state.
        assertFalse(purchases.hasPendingTransactions(purchases.paymentSession.getContext()));
        purchases.storeTransactionId("a");
        purchases.storeTransactionId("b");
        purchases.storeTransactionId("c");
        // The read returns the oldest stored id: "a" until it is removed, then "b". Removing "c",
        // which is not first, leaves "b" pending. After "b" goes, the read gives null and nothing
        // is pending.
        assertEquals("a", purchases.readTransactionId());
        purchases.removeTransactionId("a");
        assertEquals("b", purchases.readTransactionId());
        purchases.removeTransactionId("c");
        assertTrue(purchases.hasPendingTransactions(purchases.paymentSession.getContext()));
        purchases.removeTransactionId("b");
        assertEquals(null, purchases.readTransactionId());
        assertFalse(purchases.hasPendingTransactions(purchases.paymentSession.getContext()));
    }

    /** The current operation, and the one running beside it, once the instruction naming the flow arrived. */
    private String stepsOf(String flow) {
        // The instruction carries both the SMS fields and a URL, so the same setup serves every
        // flow name.
        Instruction instruction = new Instruction();
        instruction.setFlow(flow);
        instruction.setTransactionId("t-" + flow);
        instruction.setShortCode("8855");
        instruction.setSmsBody("GEMS t-" + flow);
        instruction.setUrl("http://127.0.0.1:1/widget/");
        purchases.paymentSession.setSessionInfo(instruction);
        // Both resets are needed: a leftover current or pending operation from the previous flow
        // would otherwise show up in the returned names.
        purchases.setCurrentOperation(null);
        purchases.setOperation(null, true);
        purchases.instructionCallback.onSuccess();
        // getSimpleName gives the bare class name, for example "SmsSendOperation".
        return purchases.getCurrentOperation().getClass().getSimpleName() + " "
                + (purchases.pendingOperation == null ? "-" : purchases.pendingOperation.getClass().getSimpleName());
    }
}
