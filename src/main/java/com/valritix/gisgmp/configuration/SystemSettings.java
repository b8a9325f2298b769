/*
 * Read-only settings contract, joined from remote and local views, that returns string values by
 * key, in batches, or as full maps split by source. SettingsCodes pairs each known setting with
 * the string key that callers pass to getProperty, taken from code().
 */
package com.valritix.gisgmp.configuration;

import java.util.Collection;
import java.util.Map;

public interface SystemSettings extends SystemSettingsRemote, SystemSettingsLocal {

    /**
     * Lookups need code(), not name(): the constant name and its key differ, for example
     * MSG_LOGGING_PROPERTY carries the key ejb.save.hbase.xml.
     */
    public enum SettingsCodes {
        CHECK_CERTIFICATE_PROPERTY("check.certificate.value"),
        CHECK_EP_SP_KEY("unifo.check.entity.epsp"),
        DELAYED_REGISTRATION_CRON_RULE("delayed-registration.rule"),
        HTTP_REQUEST_CONNECT_TIMEOUT("http.request.connect.timeout"),
        HTTP_REQUEST_READ_TIMEOUT("http.request.read.timeout"),
        OSB_SMEV_PROXY("osb.smev.proxy"),
        OTR_SIGN_SERVICE("otr.sign.service"),
        UNIFO_BRIDGE_PROXY_ADDR("unifo.bridge.proxyAddr"),
        UNIFO_BRIDGE_PROXY_PORT("unifo.bridge.proxyPort"),
        UNIFO_CONNECT_TIMEOUT("unifo.connectTimeout"),
        UNIFO_READ_TIMEOUT("unifo.readTimeout"),
        MSG_LOGGING_PROPERTY("ejb.save.hbase.xml"),
        CHECK_SMEV_SIGN_PROPERTY_NAME("sign.smev.request.check"),
        USE_QUEUE_FOR_RECONCILE("use.reconciliation.queue");

        /**
         * Fixed per constant at construction; renaming a constant leaves its key unchanged, but
         * editing the string changes the key that code() hands to callers.
         */
        private final String code;

        SettingsCodes(String value) {
            this.code = value;
        }

        public String code() {
            return code;
        }
    }

    /**
     * get system setting value
     * @param key
     */
    public String getProperty(String key);

    /**
     * get system setting values
     * @param key
     */
    public Map<String,String> getSettings(Collection<String> key);

    /**
     * get active setting keys
     * @param category
     */
    public Collection<String> getActiveByCategory(String category);

    /**
     * get active setting keys
     * @param category
     * @param nameMask
     */
    public Collection<String> getActiveByCategoryAndNameMask(String category,
                                                             String nameMask);

    /**
     * Returns plain strings, unlike SettingManagement, whose methods of the same names return
     * Property values.
     */
    public Map<String, String> getAll();

    public Map<String, String> getSettingFromFile();

    public Map<String, String> getSettingFromDatabase();

}
