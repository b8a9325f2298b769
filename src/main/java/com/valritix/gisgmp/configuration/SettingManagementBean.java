package com.valritix.gisgmp.configuration;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.annotation.Resource;
import javax.ejb.DuplicateKeyException;
import javax.ejb.EJBException;
import javax.ejb.Stateless;
import javax.sql.DataSource;

import static com.valritix.gisgmp.Jdbc.sql;

@Stateless
public class SettingManagementBean implements SettingManagement {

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

    private static void checkAbsent(Collection<String> keys, Map<?, ?> store) throws DuplicateKeyException {
        for (String key : keys) {
            if (store.containsKey(key)) {
                throw new DuplicateKeyException(key);
            }
        }
    }

    public void setProperty(String key, Property value) {
        setProperties(Collections.singletonMap(key, value));
    }

    public void setProperties(Map<String, Property> properties) {
        Properties file = loadFile();
        for (Map.Entry<String, Property> entry : properties.entrySet()) {
            Property property = entry.getValue();
            if (file.containsKey(entry.getKey())) {
                file.setProperty(entry.getKey(), property.getValue());
            } else if (sql(dataSource, "UPDATE settings SET val = ?, category = ?, active = ? WHERE name = ?", null,
                    property.getValue(), property.getCategory(), property.isActive(), entry.getKey()) == 0) {
                insert(entry.getKey(), property);
            }
        }
        storeFile(file);
    }

    private void insert(String key, Property property) {
        sql(dataSource, "INSERT INTO settings (name, val, category, active) VALUES (?, ?, ?, ?)", null, key,
                property.getValue(), property.getCategory(), property.isActive());
    }

    public void removeProperty(String key) {
        removeProperties(Collections.singleton(key));
    }

    public void removeProperties(Collection<String> keys) {
        Properties file = loadFile();
        for (String key : keys) {
            file.remove(key);
            sql(dataSource, "DELETE FROM settings WHERE name = ?", null, key);
        }
        storeFile(file);
    }

    public void addPropertyToFile(String setting, Property property) throws DuplicateKeyException {
        addPropertiesToFile(Collections.singletonMap(setting, property));
    }

    public void addPropertiesToFile(Map<String, Property> properties) throws DuplicateKeyException {
        Properties file = loadFile();
        checkAbsent(properties.keySet(), file);
        for (Map.Entry<String, Property> entry : properties.entrySet()) {
            file.setProperty(entry.getKey(), entry.getValue().getValue());
        }
        storeFile(file);
    }

    public void addPropertyToDb(String setting, Property property) throws DuplicateKeyException {
        addPropertiesToDb(Collections.singletonMap(setting, property));
    }

    public void addPropertiesToDb(Map<String, Property> properties) throws DuplicateKeyException {
        checkAbsent(properties.keySet(), getSettingFromDatabase());
        for (Map.Entry<String, Property> entry : properties.entrySet()) {
            insert(entry.getKey(), entry.getValue());
        }
    }

    public Map<String, Property> getAll() {
        Map<String, Property> all = getSettingFromDatabase();
        all.putAll(getSettingFromFile());
        return all;
    }

    public Map<String, Property> getSettingFromFile() {
        Properties file = loadFile();
        Map<String, Property> settings = new HashMap<String, Property>();
        for (String key : file.stringPropertyNames()) {
            settings.put(key, new Property(file.getProperty(key), null, true));
        }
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
