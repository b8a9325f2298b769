package com.valritix.gisgmp;

import java.io.File;
import java.util.Properties;

import javax.ejb.embeddable.EJBContainer;
import javax.naming.Context;

import com.valritix.gisgmp.configuration.Property;
import com.valritix.gisgmp.configuration.SettingManagement;
import com.valritix.gisgmp.configuration.SettingManagementBean;
import com.valritix.gisgmp.configuration.SystemSettings;

import ru.mirono.gisgmp.logservice.LogService;
import ru.mirono.gisgmp.logservice.query.RequestData;
import ru.mirono.gisgmp.logservice.query.SearchParameters;
import ru.mirono.gisgmp.logservice.query.SearchService;
import ru.mirono.gisgmp.logservice.query.SearchService.LogEnvnvironment;

/** Does what a deployment's host configuration does, then calls each bean as a client. */
public class Start {

    private static Context context;

    private static synchronized Context boot() throws Exception {
        if (context == null) {
            System.setProperty(SettingManagementBean.SETTINGS_FILE, File.createTempFile("settings", "").getPath());
            Properties host = new Properties();
            host.put("gisgmpDb", "new://Resource?type=DataSource");
            host.put("gisgmpDb.JdbcDriver", "org.h2.Driver");
            host.put("gisgmpDb.JdbcUrl", "jdbc:h2:mem:gisgmp;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:schema.sql'");
            context = EJBContainer.createEJBContainer(host).getContext();
        }
        return context;
    }

    @SuppressWarnings("unchecked")
    public static <T> T bean(String name) throws Exception {
        return (T) boot().lookup("java:global/gisgmp/" + name);
    }

    public static void main(String[] args) throws Exception {
        SettingManagement management = bean("SettingManagementBean");
        management.addPropertyToFile("http.request.read.timeout", new Property("5000", null, true));
        management.addPropertyToDb("check.certificate.value", new Property("true", "check", true));
        SystemSettings settings = bean("SystemSettingsBean");
        System.out.println("file: " + settings.getSettingFromFile());
        System.out.println("database: " + settings.getSettingFromDatabase());
        System.out.println("active in check: " + settings.getActiveByCategory("check"));
        String id = Start.<LogService>bean("LogServiceBean").logRequestSMEV("<request/>");
        SearchParameters search = new SearchParameters();
        search.setIdRequest(id);
        for (RequestData found : Start.<SearchService>bean("SearchServiceBean").findData(LogEnvnvironment.SMEV, search)) {
            System.out.println("logged: " + found.getRequestId() + " at " + found.getRequestDateTime());
        }
        System.exit(0);
    }
}
