/*
 * Gives a read-only view of settings as plain strings. Most reads go through SettingManagement and
 * keep only each property's value. The category queries ask the settings table directly, so they
 * see only database rows, and only active ones.
 */
package com.valritix.gisgmp.configuration;

import static com.valritix.gisgmp.Jdbc.sql;

import java.util.*;

import javax.annotation.Resource;
import javax.ejb.*;
import javax.sql.DataSource;

@Stateless
public class SystemSettingsBean implements SystemSettings {

    @EJB
    private SettingManagement management;

    @Resource
    private DataSource dataSource;

    private static Map<String, String> values(Map<String, Property> properties) {
        Map<String, String> values = new HashMap<String, String>();
        properties.forEach((key, property) -> values.put(key, property.getValue()));
        return values;
    }

    public String getProperty(String key) {
        // Each lookup reloads both stores through getAll.
        return getAll().get(key);
    }

    public Map<String, String> getSettings(Collection<String> keys) {
        Map<String, String> settings = getAll();
        // retainAll works on a freshly built map, so it changes no shared state. Requested keys
        // with no setting are simply absent: ["s.a.1", "s.x"] yields {s.a.1=1}.
        settings.keySet().retainAll(keys);
        return settings;
    }

    public Collection<String> getActiveByCategory(String category) {
        // The mask "%" matches every name, so all active settings of the category are returned.
        return getActiveByCategoryAndNameMask(category, "%");
    }

    public Collection<String> getActiveByCategoryAndNameMask(String category, String nameMask) {
        Collection<String> keys = new ArrayList<String>();
        // LIKE treats "%" and "_" in the mask as wildcards and "." literally. Mask "s.a.%"
        // therefore matches "s.a.1" but not "s.aX3", and inactive rows are dropped by the active
        // condition.
        sql(dataSource, "SELECT name FROM settings WHERE category = ? AND active AND name LIKE ?",
                row -> keys.add(row.getString(1)), category, nameMask);
        return keys;
    }

    public Map<String, String> getAll() {
        return values(management.getAll());
    }

    public Map<String, String> getSettingFromFile() {
        return values(management.getSettingFromFile());
    }

    public Map<String, String> getSettingFromDatabase() {
        return values(management.getSettingFromDatabase());
    }
}
