/*
 * Joins the remote and local views into one settings-administration contract that writes, removes
 * and reads Property values by string key. Adds come in file-only and database-only variants and
 * may throw DuplicateKeyException, while setProperty and setProperties name no store. Reads return
 * either the full map or the file or database part, and getSettingsCategories returns a separate
 * string-to-string map.
 */
package com.valritix.gisgmp.configuration;

import java.util.Collection;
import java.util.Map;

import javax.ejb.DuplicateKeyException;

public interface SettingManagement extends SettingManagementRemote, SettingManagementLocal {


    public void setProperty(String key, Property value);

    public void setProperties(Map<String, Property> properties);

    public void removeProperty(String key);

    public void removeProperties(Collection<String> keys);

    /*
     * addPropertyToFile for file only
     * @param setting
     */
    public void addPropertyToFile(String setting, Property property) throws DuplicateKeyException;

    /*
     * addPropertiesToFile for file only
     * @param properties
     */
    public void addPropertiesToFile(Map<String, Property> properties) throws DuplicateKeyException;

    /*
     * addPropertyToDb for DB only
     * @param setting
     */
    public void addPropertyToDb(String setting, Property property) throws DuplicateKeyException;

    /*
     * addPropertiesToDb for DB only
     * @param properties
     */
    public void addPropertiesToDb(Map<String, Property> properties) throws DuplicateKeyException;

    public Map<String, Property> getAll();


    public Map<String, Property> getSettingFromFile();

    public Map<String, Property> getSettingFromDatabase();

    public Map<String, String> getSettingsCategories();



}
