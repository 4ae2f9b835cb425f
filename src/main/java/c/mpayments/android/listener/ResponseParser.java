/*
 * Turns JSON response strings into model objects using org.json. Each public parse method returns
 * null for a null or empty string, and the JSONObject constructor throws JSONException on
 * malformed text; keys that are present are copied, and absent ones are left unset.
 * parseServicePackages, parseIntervals, parseSessionResponse and parseStatusResponse throw when
 * status is missing, parseCountryPricing instead requires countries and apiKey, and
 * parseTransaction and parseSmsResponse require nothing. Package and interval entries go through
 * the private parseItem and parseInterval helpers, and service packages are split by type and
 * sorted by price with ItemComparator.
 */
package c.mpayments.android.listener;

import android.text.TextUtils;

import c.mpayments.android.listener.model.IntervalInfo;
import c.mpayments.android.listener.model.ProductPackage;
import c.mpayments.android.listener.model.ServicePackagesResponse;
import c.mpayments.android.listener.model.SmsResponse;
import c.mpayments.android.listener.model.StatusResponse;
import c.mpayments.android.listener.model.SubscriptionResponse;
import c.mpayments.android.listener.model.Instruction;
import c.mpayments.android.listener.model.TransactionResponse;
import mpayments.android.util.IntervalType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

	private static final String KEY_ERROR_MESSAGE = "errorMessage";
	private static final String KEY_MCC = "mcc";
	private static final String KEY_MNC = "mnc";

	/**
	 * Two spellings of the transaction id key: parseTransaction, parseSmsResponse and
	 * parseStatusResponse read the lowercase one, and parseSessionResponse reads the camel-case
	 * one.
	 */
	private static final String KEY_TRANSACTION_ID = "transactionid";
	private static final String KEY_TRANSACTION_ID_CAMEL = "transactionId";

	/**
	 * In the same way, parseSessionResponse reads the lowercase api key, while parseCountryPricing
	 * requires the camel-case one.
	 */
	private static final String KEY_API_KEY_LOWER = "apikey";
	private static final String KEY_API_KEY = "apiKey";

	private static final String KEY_ACTION = "action";

	private static final String KEY_CURRENCY_SIGN = "currencySign";

	private static final String KEY_CLIENT_ID = "clientid";
	private static final String KEY_PARAMS = "params";

	private static final String KEY_SERVICE_NAME = "serviceName";
	private static final String KEY_MERCHANT_NAME = "merchantName";

	private static final String KEY_COUNTRIES = "countries";
	private static final String KEY_MCCS = "mccs";
	private static final String KEY_MNOS = "mnos";
	private static final String KEY_MNCS = "mncs";
	private static final String KEY_PRICES = "prices";
	private static final String KEY_BILLING_TYPE = "billingType";
	private static final String KEY_KEYWORD = "keyword";
	private static final String KEY_SHORTCODE = "shortcode";

	private static final String KEY_NAME = "name";
	private static final String KEY_PACKAGES = "packages";
	private static final String KEY_CURRENCY = "currency";
	private static final String KEY_ITEM = "item";
	private static final String KEY_STATUS = "status";

	private static final String KEY_SESSION_STATUS = "sessionStatus";

	private static final String KEY_MERCHANT = "merchant";
	private static final String KEY_SUPPORT = "support";
	private static final String KEY_UUID = "uuid";

	private static final String KEY_INTERVAL = "interval";
	private static final String KEY_INTERVALS = "intervals";
	private static final String KEY_ID = "id";
	private static final String KEY_UNIT = "unit";
	private static final String KEY_AMOUNT = "amount";
	private static final String KEY_PRICE = "price";
	private static final String KEY_OPERATOR_CODE = "operatorCode";
	private static final String KEY_OPERATOR_NAME = "operatorName";

	private static final String KEY_TYPE = "type";
	private static final String KEY_COUNTRY = "country";

	private static final String KEY_URL = "url";
	private static final String KEY_URL_REDIRECT = "urlRedirect";
	private static final String KEY_FLOW = "flow";
	private static final String KEY_SHORT_CODE = "shortCode";
	private static final String KEY_SMS_BODY = "smsBody";
	private static final String KEY_MT_SHORT_CODE = "mtShortCode";
	private static final String KEY_MESSAGE = "message";

	/**
	 * 
	 * @return null when no item is found
	 */
	private static ProductPackage parseItem(JSONObject json)
			throws JSONException {

		// Null only for a null argument; both callers pass objects from getJSONObject, which
		// throws rather than returning null, so they always get a package.
		if (json == null)
			return null;

		ProductPackage pkg = new ProductPackage();

		// Numeric fields are skipped when the key is absent or holds JSON null, because getInt and
		// getDouble throw on a null value.
		if (json.has(KEY_ID) && !json.isNull(KEY_ID)) {
			pkg.setId(json.getInt(KEY_ID));
		}

		if (json.has(KEY_UNIT)) {
			pkg.setUnit(json.getString(KEY_UNIT));
		}

		if (json.has(KEY_AMOUNT) && !json.isNull(KEY_AMOUNT)) {
			pkg.setAmount(json.getInt(KEY_AMOUNT));
		}

		if (json.has(KEY_PRICE) && !json.isNull(KEY_PRICE)) {
			pkg.setPrice(json.getDouble(KEY_PRICE));
		}

		if (json.has(KEY_CURRENCY)) {
			pkg.setCurrency(json.getString(KEY_CURRENCY));
		}

		if (json.has(KEY_BILLING_TYPE)) {
			pkg.setBillingType(json.getString(KEY_BILLING_TYPE));
		}

		if (json.has(KEY_KEYWORD)) {
			pkg.setKeyword(json.getString(KEY_KEYWORD));
		}

		if (json.has(KEY_SHORTCODE)) {
			pkg.setShortcode(json.getString(KEY_SHORTCODE));
		}

		// Runs after the lowercase shortcode key, so when an entry has both and shortCode is not
		// null, its value overwrites the other.
		if (json.has(KEY_SHORT_CODE) && !json.isNull(KEY_SHORT_CODE)) {
			String shortcode = json.getString(KEY_SHORT_CODE);
			pkg.setShortcode(shortcode);
		}

		if (json.has(KEY_OPERATOR_CODE) && !json.isNull(KEY_OPERATOR_CODE)) {
			pkg.setOperatorCode(json.getString(KEY_OPERATOR_CODE));
		}

		if (json.has(KEY_OPERATOR_NAME) && !json.isNull(KEY_OPERATOR_NAME)) {
			pkg.setOperatorName(json.getString(KEY_OPERATOR_NAME));
		}

		if (json.has(KEY_CURRENCY_SIGN) && !json.isNull(KEY_CURRENCY_SIGN)) {
			pkg.setCurrencySign(json.getString(KEY_CURRENCY_SIGN));
		}

		// Lowercasing with Locale.US turns "Wallet" into "wallet" whatever the device locale is; a
		// missing or null type defaults to "mobile", which parseServicePackages files with the
		// product packages.
		if (json.has(KEY_TYPE) && !json.isNull(KEY_TYPE)) {
			pkg.setType(json.getString(KEY_TYPE).toLowerCase(Locale.US));
		} else {
			pkg.setType("mobile");
		}

		if (json.has(KEY_COUNTRY) && !json.isNull(KEY_COUNTRY)) {
			pkg.setCountry(json.getString(KEY_COUNTRY));
		}

		return pkg;

	}

	/**
	 * 
	 * @return null for an empty response
	 */
	public static ServicePackagesResponse parseServicePackages(String response)
			throws JSONException {
		ServicePackagesResponse pricing = null;

		// TextUtils.isEmpty is true for null as well as "", so both give a null result without any
		// parsing.
		if (TextUtils.isEmpty(response))
			return pricing;

		JSONObject json = new JSONObject(response);

		pricing = new ServicePackagesResponse();

		// A missing status is treated as malformed input.
		if (json.has(KEY_STATUS)) {
			pricing.setStatus(json.getString(KEY_STATUS));
		} else {
			throw new JSONException("Bad JSON format");
		}

		// Any other status returns a response that carries only the status, so callers must check
		// it before reading names or packages.
		if (pricing.getStatus().equals(IntervalType.STATUS_SERVICE_PACKAGES)) {

			ItemComparator cmp = new ItemComparator();

			if (json.has(KEY_NAME)) {
				pricing.setName(json.getString(KEY_NAME));
			}

			if (json.has(KEY_ITEM)) {
				pricing.setItem(json.getString(KEY_ITEM));
			}

			if (json.has(KEY_MERCHANT)) {
				pricing.setMerchant(json.getString(KEY_MERCHANT));
			}

			if (json.has(KEY_SUPPORT)) {
				pricing.setSupport(json.getString(KEY_SUPPORT));
			}

			if (json.has(KEY_UUID)) {
				pricing.setUuid(json.getString(KEY_UUID));
			}

			// Without a packages key neither package list is set.
			if (json.has(KEY_PACKAGES)) {
				JSONArray packages = json.getJSONArray(KEY_PACKAGES);
				List<ProductPackage> productPackages, walletPackages;
				productPackages = new ArrayList<ProductPackage>();
				walletPackages = new ArrayList<ProductPackage>();

				for (int i = 0; i < packages.length(); i++) {

					JSONObject packageObject = packages.getJSONObject(i);
					ProductPackage pack = parseItem(packageObject);

					// Entries whose type is "wallet" go to the wallet list; every other type,
					// including the "mobile" default, goes to the product list.
					if ("wallet".equals(pack.getType())) {
						walletPackages.add(pack);
					} else {
						productPackages.add(pack);
					}

				}

				// Both lists are sorted ascending by price: for example, prices 4.99, 0.99, 1.99
				// come out as 0.99, 1.99, 4.99. Collections.sort is stable, so equal prices keep
				// their response order.
				Collections.sort(productPackages, cmp);
				Collections.sort(walletPackages, cmp);
				pricing.setPackages(productPackages);
				pricing.setWalletPackages(walletPackages);
			}

		}

		return pricing;

	}

	/**
	 * 
	 * @return null for an empty response
	 */
	public static ServicePackagesResponse parseCountryPricing(String response,
			String mcc, String mnc) throws JSONException {

		ServicePackagesResponse pricing = null;

		if (TextUtils.isEmpty(response))
			return pricing;

		JSONObject json = new JSONObject(response);
		pricing = new ServicePackagesResponse();

		// Records whether any country listed the device mcc; when no mnc matches, this flag
		// chooses the failure status.
		boolean mccFound = false;
		// Both countries and apiKey must be present or the whole response is rejected. The api key
		// is stored before any matching, so every non-null result carries it.
		if (json.has(KEY_COUNTRIES) && json.has(KEY_API_KEY)) {

			JSONArray countries = json.getJSONArray(KEY_COUNTRIES);
			pricing.setApiKey(json.getString(KEY_API_KEY));
			for (int i = 0; i < countries.length(); i++) {
				JSONObject obj = countries.getJSONObject(i);
				// Each country needs an mccs array and, once its mcc matches, a mnos array;
				// getJSONArray throws JSONException when either is missing.
				JSONArray mccs = obj.getJSONArray(KEY_MCCS);

				for (int j = 0; j < mccs.length(); j++) {
					// Matching ignores case, and a null mcc or mnc never matches, because
					// equalsIgnoreCase(null) is false.
					if (mccs.getString(j).equalsIgnoreCase(mcc)) {
						mccFound = true;
						JSONArray mnos = obj.getJSONArray(KEY_MNOS);

						for (int k = 0; k < mnos.length(); k++) {
							JSONObject mno = mnos.getJSONObject(k);
							JSONArray mncs = mno.getJSONArray(KEY_MNCS);

							for (int l = 0; l < mncs.length(); l++) {
								// The first mno in the first matching country that lists the mnc
								// wins; later countries are not searched.
								if (mncs.getString(l).equalsIgnoreCase(mnc)) {

									// Service and merchant names come from the top level of the
									// response, not from the country or the mno.
									if (json.has(KEY_SERVICE_NAME)) {
										pricing.setName(json
												.getString(KEY_SERVICE_NAME));
									}

									if (json.has(KEY_MERCHANT_NAME)) {
										pricing.setMerchant(json
												.getString(KEY_MERCHANT_NAME));
									}

									JSONArray prices = mno
											.getJSONArray(KEY_PRICES);
									List<ProductPackage> productPackages;
									List<ProductPackage> walletPackages;
									productPackages = new ArrayList<ProductPackage>();
									walletPackages = new ArrayList<ProductPackage>();

									// Unlike parseServicePackages, every price goes into the
									// product list in response order, with no sorting and no
									// wallet split, and the wallet list is set empty.
									for (int m = 0; m < prices.length(); m++) {
										JSONObject priceObject = prices
												.getJSONObject(m);
										productPackages.add(parseItem(priceObject));
									}

									// Returns here with STATUS_PRICING_OK, so the unsupported
									// statuses below are never reached for a match.
									pricing.setPackages(productPackages);
									pricing.setWalletPackages(walletPackages);
									pricing.setStatus(IntervalType.STATUS_PRICING_OK);
									return pricing;
								}

							}

						}

					}
				}

			}

			// Example: mcc "123" is listed by a country whose mnos list only "45", while the
			// device mnc is "67", so the result is STATUS_UNSUPPORTED_MNO; an mcc that no country
			// lists gives STATUS_UNSUPPORTED_COUNTRY.
			if (mccFound) {
				pricing.setStatus(IntervalType.STATUS_UNSUPPORTED_MNO);
			} else {
				pricing.setStatus(IntervalType.STATUS_UNSUPPORTED_COUNTRY);
			}

		} else {
			throw new JSONException("Bad JSON format");
		}

		return pricing;

	}

	/**
	 * 
	 * @return null when no interval has been found
	 */
	private static IntervalInfo parseInterval(JSONObject json)
			throws JSONException {
		// Same contract as parseItem: null only for a null argument, and id and price are skipped
		// when absent or JSON null.
		if (json == null)
			return null;

		IntervalInfo interval = new IntervalInfo();

		if (json.has(KEY_ID) && !json.isNull(KEY_ID)) {
			interval.setId(json.getInt(KEY_ID));
		}

		if (json.has(KEY_INTERVAL)) {
			interval.setInterval(json.getString(KEY_INTERVAL));
		}

		if (json.has(KEY_PRICE) && !json.isNull(KEY_PRICE)) {
			interval.setPrice(json.getDouble(KEY_PRICE));
		}

		return interval;
	}

	public static SubscriptionResponse parseIntervals(final String response)
			throws JSONException {
		SubscriptionResponse pricing = null;

		if (TextUtils.isEmpty(response))
			return pricing;

		JSONObject json = new JSONObject(response);

		pricing = new SubscriptionResponse();

		if (json.has(KEY_STATUS)) {
			pricing.setStatus(json.getString(KEY_STATUS));
		} else {
			throw new JSONException("Bad JSON format");
		}

		// Only a status equal to STATUS_INTERVALS fills the remaining fields; any other status
		// gives a response that holds just the status.
		if (pricing.getStatus().equals(IntervalType.STATUS_INTERVALS)) {

			if (json.has(KEY_NAME)) {
				pricing.setName(json.getString(KEY_NAME));
			}

			if (json.has(KEY_CURRENCY)) {
				pricing.setCurrency(json.getString(KEY_CURRENCY));
			}

			if (json.has(KEY_ITEM)) {
				pricing.setItem(json.getString(KEY_ITEM));
			}

			if (json.has(KEY_MERCHANT)) {
				pricing.setMerchant(json.getString(KEY_MERCHANT));
			}

			if (json.has(KEY_SUPPORT)) {
				pricing.setSupport(json.getString(KEY_SUPPORT));
			}

			if (json.has(KEY_UUID)) {
				pricing.setUuid(json.getString(KEY_UUID));
			}

			// Intervals keep the response order; unlike service packages they are not sorted by
			// price.
			if (json.has(KEY_INTERVALS)) {
				JSONArray array = json.getJSONArray(KEY_INTERVALS);
				List<IntervalInfo> intervals = new ArrayList<IntervalInfo>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject pkg = array.getJSONObject(i);
					IntervalInfo interval = parseInterval(pkg);
					intervals.add(interval);
				}
				pricing.setIntervals(intervals);

			}

		}

		return pricing;
	}

	public static TransactionResponse parseTransaction(final String response)
			throws JSONException {
		TransactionResponse transaction = null;
		if (TextUtils.isEmpty(response))
			return transaction;

		JSONObject json = new JSONObject(response);
		transaction = new TransactionResponse();
		// Unlike parseStatusResponse, a missing status is accepted here and left unset, although
		// both methods read the same set of keys.
		if (json.has(KEY_STATUS)) {
			transaction.setStatus(json.getString(KEY_STATUS));
		}
		if (json.has(KEY_ERROR_MESSAGE)) {
			transaction.setErrorMessage(json.getString(KEY_ERROR_MESSAGE));
		}
		if (json.has(KEY_TRANSACTION_ID)) {
			transaction.setTransactionId(json.getString(KEY_TRANSACTION_ID));
		}
		if (json.has(KEY_CLIENT_ID)) {
			transaction.setClientId(json.getString(KEY_CLIENT_ID));
		}
		if (json.has(KEY_URL_REDIRECT)) {
			transaction.setUrlRedirect(json.getString(KEY_URL_REDIRECT));
		}
		if (json.has(KEY_PARAMS)) {
			transaction.setParams(json.getString(KEY_PARAMS));
		}
		return transaction;
	}

	public static SmsResponse parseSmsResponse(final String response)
			throws JSONException {
		SmsResponse smsResponse = null;

		if (TextUtils.isEmpty(response))
			return smsResponse;

		JSONObject json = new JSONObject(response);

		// No key is required, so an empty JSON object gives an SmsResponse on which no setter was
		// called.
		smsResponse = new SmsResponse();

		if (json.has(KEY_MESSAGE)) {
			smsResponse.setMessage((json.getString(KEY_MESSAGE)));
		}

		if (json.has(KEY_URL)) {
			smsResponse.setUrl(json.getString(KEY_URL));
		}

		if (json.has(KEY_STATUS)) {
			smsResponse.setStatus((json.getString(KEY_STATUS)));
		}

		if (json.has(KEY_TRANSACTION_ID)) {
			smsResponse.setTransactionId((json.getString(KEY_TRANSACTION_ID)));
		}

		if (json.has(KEY_FLOW)) {
			smsResponse.setFlow((json.getString(KEY_FLOW)));
		}

		// The short codes are skipped when they hold JSON null, while the other keys are copied
		// whenever present.
		if (json.has(KEY_SHORT_CODE) && !json.isNull(KEY_SHORT_CODE)) {
			smsResponse.setShortCode(json.getString(KEY_SHORT_CODE));
		}

		if (json.has(KEY_MT_SHORT_CODE) && !json.isNull(KEY_MT_SHORT_CODE)) {
			smsResponse.setMtShortCode(json.getString(KEY_MT_SHORT_CODE));
		}

		return smsResponse;
	}

	/**
	 * 
	 * @return null for an empty response
	 */
	public static Instruction parseSessionResponse(
			final String response) throws JSONException {

		Instruction session = null;

		if (TextUtils.isEmpty(response))
			return session;

		JSONObject json = new JSONObject(response);
		
		session = new Instruction();

		// A missing status rejects the response before any other field is read.
		if (json.has(KEY_STATUS)) {
			session.setStatus(json.getString(KEY_STATUS));
		} else {
			throw new JSONException("Bad JSON format");
		}

		if (json.has(KEY_STATUS)) {
			session.setStatus(json.getString(KEY_STATUS));
		}
		if (json.has(KEY_MESSAGE)) {
			session.setMessage(json.getString(KEY_MESSAGE));
		}
		if (json.has(KEY_SESSION_STATUS)) {
			session.setSessionStatus(json.getString(KEY_SESSION_STATUS));
		}
		if (json.has(KEY_MCC)) {
			session.setMcc(json.getString(KEY_MCC));
		}
		if (json.has(KEY_MNC)) {
			session.setMnc(json.getString(KEY_MNC));
		}
		// This method reads the camel-case transactionId and the lowercase apikey, the opposite
		// casing from parseStatusResponse and parseCountryPricing respectively.
		if (json.has(KEY_TRANSACTION_ID_CAMEL)) {
			session.setTransactionId(json.getString(KEY_TRANSACTION_ID_CAMEL));
		}
		if (json.has(KEY_API_KEY_LOWER)) {
			session.setApiKey(json.getString(KEY_API_KEY_LOWER));
		}
		if (json.has(KEY_ACTION)) {
			session.setAction(json.getString(KEY_ACTION));
		}

		if (json.has(KEY_SHORT_CODE) && !json.isNull(KEY_SHORT_CODE)) {
			session.setShortCode(json.getString(KEY_SHORT_CODE));
		}

		if (json.has(KEY_MT_SHORT_CODE) && !json.isNull(KEY_MT_SHORT_CODE)) {
			session.setMtShortCode(json.getString(KEY_MT_SHORT_CODE));
		}

		if (json.has(KEY_SMS_BODY)) {
			session.setSmsBody(json.getString(KEY_SMS_BODY));
		}

		if (json.has(KEY_URL_REDIRECT)) {
			session.setUrlRedirect(json.getString(KEY_URL_REDIRECT));
		}
		if (json.has(KEY_FLOW)) {
			session.setFlow(json.getString(KEY_FLOW));
		}
		if (json.has(KEY_URL)) {
			session.setUrl(json.getString(KEY_URL));
		}
		if (json.has(KEY_ERROR_MESSAGE)) {
			session.setErrorMessage(json.getString(KEY_ERROR_MESSAGE));
		}

		return session;

	}

	public static StatusResponse parseStatusResponse(
			final String response) throws JSONException {
		StatusResponse transaction = null;

		if (TextUtils.isEmpty(response))
			return transaction;

		JSONObject json = new JSONObject(response);

		transaction = new StatusResponse();

		// Status is required here, so this parser rejects input that parseTransaction would
		// accept; the other fields are optional and copied when present.
		if (json.has(KEY_STATUS)) {
			transaction.setStatus(json.getString(KEY_STATUS));
		} else {
			throw new JSONException("Bad JSON format");
		}

		if (json.has(KEY_ERROR_MESSAGE)) {
			transaction.setErrorMessage(json.getString(KEY_ERROR_MESSAGE));
		}

		if (json.has(KEY_TRANSACTION_ID)) {
			transaction.setTransactionId(json.getString(KEY_TRANSACTION_ID));
		}

		if (json.has(KEY_CLIENT_ID)) {
			transaction.setClientId(json.getString(KEY_CLIENT_ID));
		}

		if (json.has(KEY_URL_REDIRECT)) {
			transaction.setUrlRedirect(json.getString(KEY_URL_REDIRECT));
		}

		if (json.has(KEY_PARAMS)) {
			transaction.setParams(json.getString(KEY_PARAMS));
		}

		return transaction;
	}

}
