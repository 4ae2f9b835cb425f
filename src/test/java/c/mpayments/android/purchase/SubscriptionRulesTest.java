/*
 * Exercises SubscriptionPaymentService's product-choice callback and ShowIntervalsOperation on a
 * merchant response built by hand. The setup makes a test-mode PaymentSession and a EUR
 * SubscriptionResponse whose intervals list is a field of this test. Because of that, tests can
 * check by identity which interval object the session keeps. Only successful responses are
 * recorded, and the other listener callbacks do nothing.
 */
package c.mpayments.android.purchase;

import static billing.mpayments.android.PurchaseTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import billing.mpayments.android.PurchaseListener;
import billing.mpayments.android.PurchaseRequest;
import billing.mpayments.android.PurchaseResponse;
import c.mpayments.android.listener.PaymentSession;
import c.mpayments.android.listener.model.IntervalInfo;
import c.mpayments.android.listener.model.SubscriptionResponse;
import c.mpayments.android.subscription.ShowIntervalsOperation;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The rules of a subscription: the interval that the intervals dialog keeps, and the interval's length in days. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionRulesTest {
    /**
     * Filled only by onPurchaseSuccess. daysOf reads its newest entry.
     */
    private final List<PurchaseResponse> responses = new ArrayList<PurchaseResponse>();
    private final PurchaseListener listener = new PurchaseListener() {
        public void onPurchaseSuccess(PurchaseResponse r) { responses.add(r); }
        public void onPurchaseFailed(PurchaseResponse r) { }
        public void onPurchaseCanceled(PurchaseResponse r) { }
        public void onPurchasePending(PurchaseResponse r) { }
    };
    /**
     * The same list instance is handed to the merchant response, so assertSame on its elements
     * checks that the session holds that very object.
     */
    private final List<IntervalInfo> intervals = new ArrayList<IntervalInfo>();
    private SubscriptionPaymentService service;

    @Before
    public void flow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        service = new SubscriptionPaymentService(activity);
        service.setPurchaseListener(listener);
        PurchaseRequest request = new PurchaseRequest("runehero-vip");
        request.setTestModeEnabled(true);
        service.transaction = new PaymentSession(request, activity);
        SubscriptionResponse merchant = new SubscriptionResponse();
        merchant.setCurrency("EUR");
        merchant.setIntervals(intervals);
        // Index 0 is ANNUALLY, 1 is WEEKLY and 2 is MONTHLY, so the last one, MONTHLY at 4.99, is
        // the dialog's fallback.
        intervals.add(interval("ANNUALLY", 39.99));
        intervals.add(interval("WEEKLY", 1.99));
        intervals.add(interval("MONTHLY", 4.99));
        service.transaction.setMerchantInfo(merchant);
    }

    /** The dialog shows the session's interval, else the last one, and keeps the one it shows as the chosen one. */
    @Test
    public void chosenInterval() {
        // No interval is set on the session yet, so the dialog falls back to intervals.get(2) and
        // stores it in the session.
        new ShowIntervalsOperation(service.productChoiceCallback, service.transaction).run();
        assertSame(intervals.get(2), service.transaction.getIntervalInfo());
        // With WEEKLY chosen beforehand, the dialog shows its price 1.99 in the merchant's EUR and
        // leaves WEEKLY as the choice.
        service.transaction.setIntervalInfo(intervals.get(1));
        new ShowIntervalsOperation(service.productChoiceCallback, service.transaction).run();
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("Pay 1.99 EUR?"));
        assertSame(intervals.get(1), service.transaction.getIntervalInfo());
    }

    /** The response's interval in days (test mode: the subscription succeeds at once). */
    @Test
    public void intervalInDays() {
        // DAILY is not in the merchant's list, so the day count depends on the interval name alone
        // and not on membership in that list.
        assertEquals(365, daysOf("ANNUALLY"));
        assertEquals(30, daysOf("MONTHLY"));
        assertEquals(7, daysOf("WEEKLY"));
        assertEquals(1, daysOf("DAILY"));
    }

    /**
     * Sets a fresh interval priced 1, fires the choice callback as if the user accepted, and
     * returns the newest success response's interval. If no success was recorded, size() - 1 is -1
     * and get throws.
     */
    private int daysOf(String interval) {
        service.transaction.setIntervalInfo(interval(interval, 1));
        service.productChoiceCallback.onSuccess();
        return responses.get(responses.size() - 1).getInterval();
    }

    /**
     * Only the name and price are set; the other fields keep their defaults.
     */
    private static IntervalInfo interval(String interval, double price) {
        IntervalInfo info = new IntervalInfo();
        info.setInterval(interval);
        info.setPrice(price);
        return info;
    }
}
