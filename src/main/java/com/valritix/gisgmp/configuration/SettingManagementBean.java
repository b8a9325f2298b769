/*
 * Manages settings kept in two stores: a properties file, whose path comes from the system
 * property named by SETTINGS_FILE, and the settings table. getAll merges both, and a file value
 * wins over a database value with the same key. Every change re-reads the whole file and writes it
 * back. setProperties changes a key in the file when the file already has it, and otherwise
 * replaces its database row. The add methods reject a batch before writing anything if any key is
 * already in the target store.
 */
package com.valritix.gisgmp.configuration;

import static com.valritix.gisgmp.Jdbc.sql;

import java.io.*;
import java.util.*;

import javax.annotation.Resource;
import javax.ejb.*;
import javax.sql.DataSource;

@Stateless
public class SettingManagementBean implements SettingManagement {

    /**
     * Name of the system property holding the settings file path; the file must exist, or every
     * file read ends in EJBException.
     */
    public static final String SETTINGS_FILE = "gisgmp.settings.file";

    @Resource
    private DataSource dataSource;

    private Properties loadFile() {
        Properties file = new Properties();
        try (InputStream in = new FileInputStream(System.getProperty(SETTINGS_FILE))) {
            file.load(in);
        } catch (IOException e) {
            throw new EJBException(e);
        }
        return file;
    }

    private void storeFile(Properties file) {
        try (OutputStream out = new FileOutputStream(System.getProperty(SETTINGS_FILE))) {
            file.store(out, null);
        } catch (IOException e) {
            throw new EJBException(e);
        }
    }

    /**
     * Any overlap rejects the batch. The exception message lists every requested key, not only the
     * clashing ones.
     */
    private static void checkAbsent(Collection<String> keys, Map<?, ?> store) throws DuplicateKeyException {
        if (!Collections.disjoint(keys, store.keySet())) {
            throw new DuplicateKeyException(keys.toString());
        }
    }

    private void insert(String key, Property property) {
        sql(dataSource, "INSERT INTO settings (name, val, category, active) VALUES (?, ?, ?, ?)", null, key,
                property.getValue(), property.getCategory(), property.isActive());
    }

    public void setProperty(String key, Property value) {
        setProperties(Collections.singletonMap(key, value));
    }

    public void setProperties(Map<String, Property> properties) {
        // The file is loaded once before the loop and written once after it, so all file changes
        // in the batch land in a single store.
        Properties file = loadFile();
        properties.forEach((key, property) -> {
            if (file.containsKey(key)) {
                // For a key already in the file only the value is written; the category and active
                // flag passed in are dropped.
                file.setProperty(key, property.getValue());
            } else {
                // Delete then insert replaces the value, category and active flag of the row, and
                // creates it if it was absent.
                sql(dataSource, "DELETE FROM settings WHERE name = ?", null, key);
                insert(key, property);
            }
        });
        storeFile(file);
    }

    public void removeProperty(String key) {
        removeProperties(Collections.singleton(key));
    }

    public void removeProperties(Collection<String> keys) {
        // The file is rewritten before the database rows are deleted; keys missing from either
        // store are ignored.
        Properties file = loadFile();
        file.keySet().removeAll(keys);
        storeFile(file);
        keys.forEach(key -> sql(dataSource, "DELETE FROM settings WHERE name = ?", null, key));
    }

    public void addPropertyToFile(String setting, Property property) throws DuplicateKeyException {
        addPropertiesToFile(Collections.singletonMap(setting, property));
    }

    public void addPropertiesToFile(Map<String, Property> properties) throws DuplicateKeyException {
        Properties file = loadFile();
        checkAbsent(properties.keySet(), file);
        properties.forEach((key, property) -> file.setProperty(key, property.getValue()));
        storeFile(file);
    }

    public void addPropertyToDb(String setting, Property property) throws DuplicateKeyException {
        addPropertiesToDb(Collections.singletonMap(setting, property));
    }

    public void addPropertiesToDb(Map<String, Property> properties) throws DuplicateKeyException {
        // The whole settings table is read for the check, so nothing is inserted when even one key
        // already exists.
        checkAbsent(properties.keySet(), getSettingFromDatabase());
        properties.forEach(this::insert);
    }

    public Map<String, Property> getAll() {
        // The database map is filled first and file entries then overwrite it. Example: with "m.a"
        // as "db" in the table and "file2" in the file, the result holds "file2".
        Map<String, Property> all = getSettingFromDatabase();
        all.putAll(getSettingFromFile());
        return all;
    }

    public Map<String, Property> getSettingFromFile() {
        Map<String, Property> settings = new HashMap<String, Property>();
        // Every file entry gets a null category and active set to true, whatever was stored
        // before.
        loadFile().forEach((key, value) -> settings.put((String) key, new Property((String) value, null, true)));
        return settings;
    }

    public Map<String, Property> getSettingFromDatabase() {
        Map<String, Property> settings = new HashMap<String, Property>();
        sql(dataSource, "SELECT name, val, category, active FROM settings",
                row -> settings.put(row.getString(1), new Property(row.getString(2), row.getString(3), row.getBoolean(4))));
        return settings;
    }

    public Map<String, String> getSettingsCategories() {
        Map<String, String> categories = new HashMap<String, String>();
        sql(dataSource, "SELECT code, name FROM categories", row -> categories.put(row.getString(1), row.getString(2)));
        return categories;
    }
}
