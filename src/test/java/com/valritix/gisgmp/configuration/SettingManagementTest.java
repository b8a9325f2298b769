package com.valritix.gisgmp.configuration;

import static org.junit.Assert.*;

import java.sql.DriverManager;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.DuplicateKeyException;

import org.junit.Test;

import com.valritix.gisgmp.Start;

public class SettingManagementTest {

    @Test
    public void managesBothStores() throws Exception {
        SettingManagement management = Start.bean("SettingManagementBean");
        management.addPropertyToDb("m.both", new Property("db", "m", true));
        management.addPropertyToFile("m.both", new Property("file", null, true));
        assertEquals("file", management.getAll().get("m.both").getValue());
        management.setProperty("m.both", new Property("file2", null, true));
        management.setProperty("m.new", new Property("new", "m", false));
        assertEquals("file2", management.getSettingFromFile().get("m.both").getValue());
        assertEquals("db", management.getSettingFromDatabase().get("m.both").getValue());
        assertFalse(management.getSettingFromDatabase().get("m.new").isActive());
        management.removeProperty("m.both");
        assertFalse(management.getAll().containsKey("m.both"));

        DriverManager.getConnection("jdbc:h2:mem:gisgmp", "sa", "").createStatement()
                .execute("INSERT INTO categories VALUES ('m', 'Management')");
        assertEquals(Collections.singletonMap("m", "Management"), management.getSettingsCategories());
    }

    @Test
    public void duplicateKeyAddsNothing() throws Exception {
        SettingManagement management = Start.bean("SettingManagementBean");
        management.addPropertyToDb("d.taken", new Property("old", "d", true));
        Map<String, Property> batch = new HashMap<String, Property>();
        batch.put("d.free", new Property("new", "d", true));
        batch.put("d.taken", new Property("new", "d", true));
        try {
            management.addPropertiesToDb(batch);
            fail();
        } catch (DuplicateKeyException expected) {
        }
        assertEquals("old", management.getAll().get("d.taken").getValue());
        assertFalse(management.getAll().containsKey("d.free"));
    }
}
