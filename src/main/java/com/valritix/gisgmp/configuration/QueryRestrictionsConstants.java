/*
 * Holds the setting keys and fallback values that bound log-query results. Each nested interface
 * groups the property names for one record kind, and the top-level ints give the defaults used for
 * them.
 */
package com.valritix.gisgmp.configuration;

public interface QueryRestrictionsConstants {

    public interface PaymentProperties {
        /**
         * The same page-size key string is repeated in all four groups, while each group has its
         * own timeout key.
         */
        String MAX_COUNT_QUERY_RESULT = "MaxLenghPage";
        String MAX_QUERY_TIMEOUT = "max.payments.query.timeout";
        String LIMIT_SERVICES_COUNT = "payments.query.limit_cnt_services";
    }

    public interface ChargeProperties {
        String MAX_COUNT_QUERY_RESULT = "MaxLenghPage";
        String MAX_QUERY_TIMEOUT = "max.charge.query.timeout";
    }

    public interface QuittanceProperties {
        String MAX_COUNT_QUERY_RESULT = "MaxLenghPage";
        String MAX_QUERY_TIMEOUT = "max.quittance.query.timeout";
    }

    public interface IncomeProperties {
        String MAX_COUNT_QUERY_RESULT = "MaxLenghPage";
        String MAX_QUERY_TIMEOUT = "max.income.query.timeout";
    }

    /**
     * Interface fields are implicitly public static final; one timeout default covers every kind,
     * while each result-count default belongs to one kind, and the services limit belongs to
     * payments only.
     */
    public static final int DEFAULT_QUERY_TIMEOUT = 56;
    public static final int DEFAULT_COUNT_CHARGES_IN_QUERY_RESULT = 630;
    public static final int DEFAULT_COUNT_PAYMENTS_IN_QUERY_RESULT = 730;
    public static final int DEFAULT_COUNT_INCOMES_IN_QUERY_RESULT = 700;
    public static final int DEFAULT_COUNT_QUITTANCES_IN_QUERY_RESULT = 3100;
    public static final int DEFAULT_PAYMENTS_LIMIT_SERVICES_COUNT = 100;
}
