/*
 * Groups the server's string values into statuses, errors, flows and intervals, with several names
 * per value.
 */
package mpayments.android.util;

/**
 * The values the billing server answers with (statuses, availability and error codes, flows and subscription
 * intervals), compared with equals. Names that the SDK's parts use for one server value hold the same string.
 */
public final class IntervalType {
    public static final String STATUS_SERVICE_PACKAGES = "PACKAGE_AVAILABLE";
    /**
     * Aliases are the same constant strings, so equals matches whichever name a caller uses:
     * PACKAGE_AVAILABLE.equals(STATUS_SERVICE_PACKAGES) is true.
     */
    public static final String PACKAGE_AVAILABLE = STATUS_SERVICE_PACKAGES;
    public static final String STATUS_INTERVALS = "SUBSCRIPTION_AVAILABLE";
    public static final String SUBSCRIPTION_AVAILABLE = STATUS_INTERVALS;
    public static final String STATUS_PRICING_OK = "PRICING_OK";

    public static final String STATUS_UNSUPPORTED_MNO = "UNSUPPORTED_MNO";
    public static final String UNSUPPORTED_MNO = STATUS_UNSUPPORTED_MNO;
    /**
     * NETWORK_UNSUPPORTED is a third name for "UNSUPPORTED_MNO", just as COUNTRY_UNSUPPORTED is
     * for "UNSUPPORTED_COUNTRY".
     */
    public static final String NETWORK_UNSUPPORTED = STATUS_UNSUPPORTED_MNO;
    public static final String STATUS_UNSUPPORTED_COUNTRY = "UNSUPPORTED_COUNTRY";
    public static final String UNSUPPORTED_COUNTRY = STATUS_UNSUPPORTED_COUNTRY;
    public static final String COUNTRY_UNSUPPORTED = STATUS_UNSUPPORTED_COUNTRY;
    /** The API key (service) is unknown to the server: its integrator is not registered. */
    public static final String STATUS_UNEXISTING_SERVICE = "UNEXISTING_SERVICE";
    public static final String UNEXISTING_SERVICE = STATUS_UNEXISTING_SERVICE;
    public static final String INTEGRATOR_UNREGISTERED = STATUS_UNEXISTING_SERVICE;
    public static final String STATUS_DISABLED_SERVICE = "DISABLED_SERVICE";
    public static final String DISABLED_SERVICE = STATUS_DISABLED_SERVICE;
    /**
     * Has no alias and differs from INTEGRATOR_UNREGISTERED, which is "UNEXISTING_SERVICE".
     */
    public static final String OPERATOR_UNREGISTERED = "OPERATOR_UNREGISTERED";

    public static final String STATUS_COMPLETED = "COMPLETED";
    public static final String STATUS_PENDING = "PENDING";
    public static final String STATUS_FAILED = "FAILED";
    /**
     * STATUS_ERROR holds "FAILED", so a check against it also matches a failed status.
     */
    public static final String STATUS_ERROR = STATUS_FAILED;
    public static final String STATUS_UNKNOWN = "UNKNOWN";
    public static final String STATUS_INIT_ERROR = "INIT_ERROR";
    public static final String INIT_ERROR = STATUS_INIT_ERROR;
    /**
     * Two distinct values: a check for MSISDN_REQUIRED does not match "MSISDN_MISSING".
     */
    public static final String MSISDN_REQUIRED = "MSISDN_REQUIRED";
    public static final String MSISDN_MISSING = "MSISDN_MISSING";

    /**
     * Each flow name is a separate value with no alias.
     */
    public static final String FLOW_PREMIUM = "PREMIUM";
    public static final String FLOW_ALTERNATIVE = "ALTERNATIVE";
    public static final String FLOW_DIRECT_CHARGE = "DIRECT_CHARGE";
    public static final String FLOW_SERVICE = "SERVICE";
    public static final String FLOW_INSTRUCTION = "INSTRUCTION";

    /**
     * DAILY has no INTERVAL_ alias, unlike the weekly, monthly and annual values.
     */
    public static final String DAILY = "DAILY";
    public static final String WEEKLY = "WEEKLY";
    public static final String INTERVAL_WEEK = WEEKLY;
    public static final String MONTHLY = "MONTHLY";
    public static final String INTERVAL_MONTH = MONTHLY;
    public static final String ANNUALLY = "ANNUALLY";
    public static final String INTERVAL_YEAR = ANNUALLY;

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private IntervalType() {
    }
}
