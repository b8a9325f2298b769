package com.valritix.gisgmp.configuration;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import com.valritix.gisgmp.Start;
import com.valritix.gisgmp.configuration.SystemSettings.SettingsCodes;

public class SystemSettingsTest {

    @Test
    public void readsSettings() throws Exception {
        SettingManagement management = Start.bean("SettingManagementBean");
        SystemSettings settings = Start.bean("SystemSettingsBean");
        String key = SettingsCodes.CHECK_EP_SP_KEY.code();
        management.addPropertyToFile(key, new Property("yes", null, true));
        management.addPropertyToDb("s.check.a", new Property("1", "s", true));
        management.addPropertyToDb("s.check.off", new Property("2", "s", false));
        management.addPropertyToDb("s.checkXb", new Property("3", "s", true));
        management.addPropertyToDb("t.check.c", new Property("4", "t", true));

        assertEquals("yes", settings.getProperty(key));
        assertEquals(Collections.singletonMap("s.check.a", "1"), settings.getSettings(Arrays.asList("s.check.a", "s.unset")));
        assertEquals("yes", settings.getSettingFromFile().get(key));
        assertEquals("4", settings.getSettingFromDatabase().get("t.check.c"));
        assertEquals(2, settings.getActiveByCategory("s").size());
        assertEquals(Collections.singletonList("s.check.a"), settings.getActiveByCategoryAndNameMask("s", "s.check.%"));
    }
}
