/*
 * Checks GoogleBillingUtils' store of unconsumed purchases, which init opens on the application
 * context. Purchases are saved under a uid, read back per uid with every field intact, and deleted
 * by order id.
 */
package com.lannorio.sdk.pay.googleplay.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The unconsumed purchases kept in the OAS database. */
@RunWith(RobolectricTestRunner.class)
public class GoogleBillingUtilsTest {

    private static Purchase purchase(String orderId) throws Exception {
        // The order id is repeated in the purchase token, so each saved row differs in both
        // fields. Product, payload and signature are the same for all rows.
        return new Purchase("inapp", "{\"orderId\":\"" + orderId + "\",\"productId\":\"gem60\",\"purchaseToken\":\"t-"
                + orderId + "\",\"developerPayload\":\"OAS1\"}", "sig");
    }

    @Test
    public void purchasesAreKeptPerUserUntilDeletedByTheirOrderOnce() throws Exception {
        GoogleBillingUtils.init(RuntimeEnvironment.getApplication());
        GoogleBillingUtils.save("u1", purchase("GPA.1"));
        GoogleBillingUtils.save("u1", purchase("GPA.2"));
        GoogleBillingUtils.save("u2", purchase("GPA.3"));
        // An order id that is already saved is refused, even under another uid.
        assertFalse(GoogleBillingUtils.save("u2", purchase("GPA.1")));
        assertEquals(2, GoogleBillingUtils.queryByUid("u1").size());
        Purchase kept = GoogleBillingUtils.queryByUid("u2").get(0);
        assertEquals("GPA.3 gem60 t-GPA.3 OAS1 sig", kept.getOrderId() + " " + kept.getSku() + " " + kept.getToken() + " "
                + kept.getDeveloperPayload() + " " + kept.getSignature());
        // The count removed: 1 the first time, then 0 once GPA.1 is gone.
        assertEquals(1, GoogleBillingUtils.deleteByOrderId("GPA.1"));
        assertEquals(0, GoogleBillingUtils.deleteByOrderId("GPA.1"));
        // With GPA.1 gone, u1 keeps only GPA.2.
        assertEquals("GPA.2", GoogleBillingUtils.queryByUid("u1").get(0).getOrderId());
    }
}
