/*
 * Checks how ResponseParser turns the server's JSON replies into model objects: service packages,
 * subscription intervals and country pricing. Each test passes a literal JSON string with
 * single-quoted keys, which the org.json parser accepts, and then asserts on the returned model.
 * The ids helper turns a package list into one string, so a single assertion checks both
 * membership and order.
 */
package c.mpayments.android.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import c.mpayments.android.listener.model.ProductPackage;
import c.mpayments.android.listener.model.ServicePackagesResponse;
import c.mpayments.android.listener.model.SubscriptionResponse;

import java.util.List;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

    @Test
    public void packagesAreSplitIntoMobileAndWalletAndSortedByPrice() throws Exception {
        // Package 1 has no type but lands in the mobile list, so an absent type counts as mobile.
        // Each list is sorted by price: mobile is 0.99 then 4.99, giving [1, 2], and wallet is
        // 1.99 then 9.99, giving [5, 3].
        ServicePackagesResponse r = ResponseParser.parseServicePackages("{'status':'PACKAGE_AVAILABLE','name':'Rune Hero','packages':["
                + "{'id':2,'price':4.99,'amount':500,'type':'MOBILE'},{'id':3,'price':9.99,'type':'wallet'},"
                + "{'id':1,'price':0.99,'amount':100},{'id':5,'price':1.99,'type':'wallet'}]}");
        assertEquals("Rune Hero", r.getName());
        assertEquals("[1, 2]", ids(r.getPackages()));
        assertEquals("[5, 3]", ids(r.getWalletPackages()));
        // The JSON field "amount" becomes the quantity, and package 1 comes first after sorting,
        // so its 100 is expected.
        assertEquals(Integer.valueOf(100), r.getPackages().get(0).getQuantity());
    }

    @Test
    public void statuses() throws Exception {
        // A status other than PACKAGE_AVAILABLE keeps only the status: name and packages stay null
        // even though the JSON has both.
        ServicePackagesResponse r = ResponseParser.parseServicePackages("{'status':'UNEXISTING_SERVICE','name':'x','packages':[{'id':1}]}");
        assertEquals("UNEXISTING_SERVICE", r.getStatus());
        assertNull(r.getName());
        assertNull(r.getPackages());
        // Empty input gives null rather than an exception.
        assertNull(ResponseParser.parseServicePackages(""));
        try {
            // A reply without a status must throw JSONException; if it returns, fail() ends the
            // test.
            ResponseParser.parseIntervals("{'name':'no status'}");
            fail();
        } catch (JSONException expected) {
        }
        // An empty intervals array gives an empty list, not null.
        SubscriptionResponse s = ResponseParser.parseIntervals("{'status':'SUBSCRIPTION_AVAILABLE','intervals':[]}");
        assertEquals(0, s.getIntervals().size());
        s = ResponseParser.parseIntervals("{'status':'SUBSCRIPTION_AVAILABLE','intervals':[{'id':7,'interval':'WEEKLY','price':1.5}]}");
        assertEquals("WEEKLY", s.getIntervals().get(0).getInterval());
        // Pricing is looked up by MCC among the countries and then by MNC among that country's
        // mnos. 262/01 matches both, 262/02 finds the country but no operator, and 310/01 finds no
        // country.
        String pricing = "{'apiKey':'k','countries':[{'mccs':['262'],'mnos':[{'mncs':['01'],'prices':[{'id':1,'price':2}]}]}]}";
        assertEquals("PRICING_OK", ResponseParser.parseCountryPricing(pricing, "262", "01").getStatus());
        assertEquals("UNSUPPORTED_MNO", ResponseParser.parseCountryPricing(pricing, "262", "02").getStatus());
        assertEquals("UNSUPPORTED_COUNTRY", ResponseParser.parseCountryPricing(pricing, "310", "01").getStatus());
    }

    /**
     * Writes "[" before the first id and ", " before each later one, so two ids give "[1, 2]". An
     * empty list gives just "]".
     */
    private static String ids(List<ProductPackage> packages) {
        StringBuilder s = new StringBuilder();
        for (ProductPackage p : packages) {
            s.append(s.length() == 0 ? "[" : ", ").append(p.getId());
        }
        return s.append("]").toString();
    }
}
