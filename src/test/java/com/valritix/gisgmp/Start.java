/*
 * Boots one embeddable EJB container per JVM on first use. The container gets an in-memory H2 data
 * source initialised from schema.sql, a JMX resource built by WebLogicStub's domainRuntime
 * factory, and an empty temporary settings file. bean looks up components by name under
 * java:global/gisgmp/. main runs each bean once and prints the results.
 */
package com.valritix.gisgmp;

import static com.valritix.gisgmp.configuration.SystemSettings.SettingsCodes.*;

import java.io.File;
import java.util.Properties;

import javax.ejb.embeddable.EJBContainer;
import javax.naming.Context;

import com.valritix.ejb.fns.*;
import com.valritix.gisgmp.configuration.*;

import ru.mirono.gisgmp.logservice.LogService;
import ru.mirono.gisgmp.logservice.query.SearchService;
import ru.mirono.gisgmp.monitoring.*;

public class Start {

    /**
     * Cached container context; boot is synchronized so concurrent first calls start only one
     * container.
     */
    private static Context context;

    private static synchronized Context boot() throws Exception {
        if (context == null) {
            // Set before the container starts, because SettingManagementBean reads the path on
            // every call; the new temporary file is empty, so file settings start empty.
            System.setProperty(SettingManagementBean.SETTINGS_FILE, File.createTempFile("settings", "").getPath());
            Properties host = new Properties();
            host.put("gisgmpDb", "new://Resource?type=DataSource");
            host.put("gisgmpDb.JdbcDriver", "org.h2.Driver");
            // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection
            // closes. H2 runs the INIT script each time a connection opens.
            host.put("gisgmpDb.JdbcUrl", "jdbc:h2:mem:gisgmp;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:schema.sql'");
            host.put("jmx/domainRuntime", "new://Resource?class-name=" + WebLogicStub.class.getName() + "&factory-name=domainRuntime");
            context = EJBContainer.createEJBContainer(host).getContext();
            // Points OSB_SMEV_PROXY at the URL returned by FnsServiceStub.start; the file is
            // empty, so setProperty stores it in the table.
            Start.<SettingManagement>bean("SettingManagementBean")
                    .setProperty(OSB_SMEV_PROXY.code(), new Property(FnsServiceStub.start(), null, true));
        }
        return context;
    }

    public static <T> T bean(String name) throws Exception {
        // Unchecked cast: T comes from the caller's target type, and a wrong type fails with
        // ClassCastException at the assignment.
        return (T) boot().lookup("java:global/gisgmp/" + name);
    }

    public static void main(String[] args) throws Exception {
        SettingManagement management = bean("SettingManagementBean");
        // Throws DuplicateKeyException if the key is already in the file, so main expects freshly
        // booted stores.
        management.addPropertyToFile(HTTP_REQUEST_READ_TIMEOUT.code(), new Property("5000", null, true));
        management.addPropertyToDb(UNIFO_BRIDGE_PROXY_ADDR.code(), new Property("127.0.0.1", "monitoring", true));
        SystemSettings settings = bean("SystemSettingsBean");
        System.out.println("file: " + settings.getSettingFromFile() + "\ndatabase: " + settings.getSettingFromDatabase());

        String id = Start.<LogService>bean("LogServiceBean").logRequestSMEV("<request/>");
        System.out.println("logged " + id + ": " + Start.<SearchService>bean("SearchServiceBean").findRequestBody(SearchService.LogEnvironment.SMEV, id));

        FnsRemote fns = bean("FnsRemoteBean");
        fns.setEbpp("7707083893", "770701001");
        System.out.println("FNS: " + fns.sendInn("fns-1", new InnKppPair[] {new InnKppPair("500100732259", "500101001"),
                new InnKppPair("7707083894", "770701001")}));

        WLSDomainInfo info = Start.<WLSDomainMonitoring>bean("WLSDomainMonitoringBean").getDomainInfo();
        // Not null here, because the ping address was added to the database above.
        WLSDomainInfo.ExternalAccessPing ping = info.getAccessPing();
        System.out.println(info + "\nping: " + ping.getTransmitted() + " sent, " + ping.getReceived() + " received, "
                + ping.getLoss() + "% lost");
        // Ends the JVM explicitly without closing the container.
        System.exit(0);
    }
}
