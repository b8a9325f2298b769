/*
 * Integration tests that call the beans in an embedded container booted by Start. All tests share
 * one in-memory database, one temporary settings file and one JMX domain. Methods run in name
 * order, which matters twice: fnsUnreachable breaks the proxy setting only after fnsSendAndLog has
 * used it, and wlsMissingServerMBean unregisters a server only after wlsDomainInfo has read it.
 * Each test uses its own key or id prefix so rows left by earlier tests do not match later
 * queries.
 */
package com.valritix.gisgmp;

import static com.valritix.ejb.log.LogExportAware.*;
import static com.valritix.gisgmp.configuration.SystemSettings.SettingsCodes.*;
import static org.junit.Assert.*;
import static ru.mirono.gisgmp.logservice.query.SearchService.LogEnvironment.*;

import java.lang.reflect.Method;
import java.sql.DriverManager;
import java.util.*;

import javax.ejb.*;
import javax.management.*;

import org.junit.*;
import org.junit.runners.MethodSorters;

import com.valritix.ejb.fns.*;
import com.valritix.ejb.log.LogExportAware;
import com.valritix.gisgmp.configuration.*;

import ru.mirono.gisgmp.logservice.LogService;
import ru.mirono.gisgmp.logservice.query.*;
import ru.mirono.gisgmp.monitoring.*;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest {

    /**
     * Milliseconds per day; dividing a timestamp by DAY gives the day number shown by found.
     */
    private static final long DAY = 86400000L;

    /**
     * Looked up once in lookUp and shared by all tests.
     */
    private static SettingManagement management;
    private static SearchService search;

    @BeforeClass
    public static void lookUp() throws Exception {
        management = Start.bean("SettingManagementBean");
        search = Start.bean("SearchServiceBean");
    }

    @Test
    public void settingsManaged() throws Exception {
        management.addPropertyToDb("m.a", new Property("db", "m", true));
        management.addPropertyToFile("m.a", new Property("file", null, true));
        // "m.a" is already in the file, so only the file value becomes "file2" and the database
        // row keeps "db". "m.b" is in no store, so it is inserted into the database.
        management.setProperty("m.a", new Property("file2", null, true));
        management.setProperty("m.b", new Property("new", "m", true));
        assertEquals("file2", management.getAll().get("m.a").getValue());
        assertEquals("db", management.getSettingFromDatabase().get("m.a").getValue());
        assertEquals("new", management.getSettingFromDatabase().get("m.b").getValue());
        // Deletes both keys from the file and from the table.
        management.removeProperties(Arrays.asList("m.a", "m.b"));
        assertNull(management.getAll().get("m.a"));

        // Opens its own connection to the same named in-memory database to add a category row
        // directly.
        DriverManager.getConnection("jdbc:h2:mem:gisgmp", "sa", "").createStatement()
                .execute("INSERT INTO categories VALUES ('m', 'Management')");
        assertEquals(Collections.singletonMap("m", "Management"), management.getSettingsCategories());
    }

    @Test(expected = DuplicateKeyException.class)
    public void settingsDuplicateKeyAddsNothing() throws Exception {
        management.addPropertyToDb("d.a", new Property("old", "d", true));
        Map<String, Property> batch = new HashMap<String, Property>();
        batch.put("d.a", new Property("new", "d", true));
        batch.put("d.b", new Property("new", "d", true));
        try {
            management.addPropertiesToDb(batch);
        } finally {
            assertEquals("old", management.getAll().get("d.a").getValue());
            assertNull(management.getAll().get("d.b"));
        }
    }

    @Test
    public void settingsRead() throws Exception {
        SystemSettings settings = Start.bean("SystemSettingsBean");
        management.addPropertyToFile(CHECK_EP_SP_KEY.code(), new Property("yes", null, true));
        management.addPropertyToDb("s.a.1", new Property("1", "s", true));
        management.addPropertyToDb("s.a.2", new Property("2", "s", false));
        management.addPropertyToDb("s.aX3", new Property("3", "s", true));
        // The file value is seen both through the file-only view and through the merged lookup.
        assertEquals("yes yes", settings.getSettingFromFile().get(CHECK_EP_SP_KEY.code()) + " "
                + settings.getProperty(CHECK_EP_SP_KEY.code()));
        assertEquals(Collections.singletonMap("s.a.1", "1"), settings.getSettings(Arrays.asList("s.a.1", "s.x")));
        // "s.a.1" and "s.aX3" are active in category "s"; "s.a.2" is inactive.
        assertEquals(2, settings.getActiveByCategory("s").size());
        assertEquals(Arrays.asList("s.a.1"), settings.getActiveByCategoryAndNameMask("s", "s.a.%"));
    }

    @Test
    public void logExchange() throws Exception {
        LogService log = Start.bean("LogServiceBean");
        // logRequestSMEV returns the UUID it stored under, which is then used for the lookup.
        assertEquals("<ask/>", search.findRequestBody(SMEV, log.logRequestSMEV("<ask/>")));
        assertEquals("<answer/>", search.findResponseBody(SMEV, log.logResponseSMEV("<answer/>")));
        // Both calls use id "f1", so request and response end up in one row.
        log.logRequestFileAdapter("f1", "in".getBytes());
        assertEquals("f1", log.logResponseFileAdapter("f1", "out".getBytes()));
        assertEquals("in out", search.findRequestBody(SED, "f1") + " " + search.findResponseBody(SED, "f1"));
    }

    /**
     * Formats each SMEV row as "id resultCode day" for compact comparison.
     */
    private static List<String> found(SearchParameters parameters) {
        List<String> found = new ArrayList<String>();
        for (RequestData data : search.findData(SMEV, parameters)) {
            found.add(data.getRequestId() + " " + data.getResultCode() + " " + data.getRequestDateTime().getTime() / DAY);
        }
        return found;
    }

    /**
     * Exports one SMEV exchange with participant "urn:s", type "A", an optional error code and a
     * request time in epoch milliseconds.
     */
    private static void export(String id, String error, long time) throws Exception {
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put(SENDERID, "urn:s");
        attributes.put(REQ_TYPE, "A");
        attributes.put(ERROR_CODE, error);
        attributes.put(TIME, String.valueOf(time));
        Start.<LogExportAware>bean("LogExportAwareBean").saveFull(id, attributes);
    }

    @Test
    public void logExportAndSearch() throws Exception {
        // s1 carries error "E" at day 10, s2 has no error 1 ms later, and s3 has no error at day
        // 12.
        export("s1", "E", 10 * DAY);
        export("s2", null, 10 * DAY + 1);
        export("s3", null, 12 * DAY);
        SearchParameters parameters = new SearchParameters();
        parameters.setIdParticipant("urn:s");
        // The start bound is 1 ms after s1, so s1 is excluded. The end bound is inclusive, so s3
        // at exactly 12 * DAY is kept.
        parameters.setStartPeriod(new Date(10 * DAY + 1));
        parameters.setEndPeriod(new Date(12 * DAY));
        assertEquals(Arrays.asList("s2 null 10", "s3 null 12"), found(parameters));
        parameters.setStartPeriod(null);
        // With the start cleared, only s1 has a result code.
        parameters.setIsError(true);
        assertEquals(Arrays.asList("s1 E 10"), found(parameters));
        parameters.setIsError(false);
        // Non-error rows are s2 and s3, ordered by time, and the limit of 1 keeps s2.
        parameters.setCntResultLimit(1);
        assertEquals(Arrays.asList("s2 null 10"), found(parameters));
        // An id filter that matches nothing gives an empty list.
        parameters.setIdRequest("never");
        assertTrue(found(parameters).isEmpty());

        // The "urn:s" participant filter excludes the SMEV rows from logExchange, which have no
        // participant.
        parameters = new SearchParameters();
        parameters.setIdParticipant("urn:s");
        List<Integer> counts = new ArrayList<Integer>();
        for (AggregatedRequestData data : search.findAggregatedData(SMEV, parameters)) {
            counts.add(data.getRequestsCount());
        }
        // s1 and s2 fall on day 10 and s3 on day 12, giving counts 2 then 1 in date order.
        assertEquals(Arrays.asList(2, 1), counts);
    }

    @Test
    public void fnsSendAndLog() throws Exception {
        FnsRemote fns = Start.bean("FnsRemoteBean");
        // Must be set before sending; the stateful bean keeps it for both sends below.
        fns.setEbpp("7707083893", "770701001");
        String answer = fns.sendInn("t1", new InnKppPair[] {new InnKppPair("500100732259", "500101001"),
                new InnKppPair("7707083894", "77070100")});
        assertEquals("<answer id=\"t1\"><pair inn=\"500100732259\" innValid=\"true\" kppValid=\"true\"/>"
                + "<pair inn=\"7707083894\" innValid=\"false\" kppValid=\"false\"/></answer>", answer);
        // The request header carries the sender pair given to setEbpp.
        assertTrue(search.findRequestBody(FNS, "t1").contains("kind=\"inn\" inn=\"7707083893\""));
        // The logged response is the same string that send returned.
        assertEquals(answer, search.findResponseBody(FNS, "t1"));
        assertTrue(fns.sendOp("t2", "7707083893", "7707").contains("innValid=\"true\" kppValid=\"false\""));
    }

    @Test(expected = EJBException.class)
    public void fnsUnreachable() throws Exception {
        // Nothing is expected to listen on port 1, so the refused connection surfaces as
        // EJBException. The changed proxy URL stays in effect for later FNS calls.
        management.setProperty(OSB_SMEV_PROXY.code(), new Property("http://127.0.0.1:1", null, true));
        Start.<FnsRemote>bean("FnsRemoteBean").sendOp("t3", "7707083893", "770701001");
    }

    @Test
    public void wlsDomainInfo() throws Exception {
        WLSDomainMonitoring monitoring = Start.bean("WLSDomainMonitoringBean");
        WLSDomainInfo info = monitoring.getDomainInfo();
        // No ping address is set yet, so accessPing is null.
        assertNull(info.getAccessPing());
        WLSDomainInfo.Server server = info.getServers().get(1);
        // Calls every declared method of Server with no arguments and requires a non-null result,
        // so all of them must be no-argument getters.
        for (Method getter : WLSDomainInfo.Server.class.getDeclaredMethods()) {
            assertNotNull(getter.getName(), getter.invoke(server));
        }
        assertEquals(Arrays.asList("gisgmp_domain", "ManagedServer1", 7003, "HEALTH_WARN", Runtime.getRuntime().maxMemory(), 4),
                Arrays.asList(info.getName(), server.getName(), server.getListenPort(),
                        server.getJmsHealthState(), server.getHeapSizeMax(), server.getStandbyThreadCount()));

        // This key is not in the file, so setProperty stores it in the table; probing loopback
        // should reach the host 3 times out of 3.
        management.setProperty(UNIFO_BRIDGE_PROXY_ADDR.code(), new Property("127.0.0.1", null, true));
        WLSDomainInfo.ExternalAccessPing ping = monitoring.getDomainInfo().getAccessPing();
        assertEquals(Arrays.asList(3, 3, 0f), Arrays.asList(ping.getTransmitted(), ping.getReceived(), ping.getLoss()));
    }

    @Test(expected = InstanceNotFoundException.class)
    public void wlsMissingServerMBean() throws Exception {
        // With this server's MBean unregistered, reading its attributes throws
        // InstanceNotFoundException.
        WebLogicStub.domainRuntime().unregisterMBean(new ObjectName("com.bea:Name=ManagedServer1,Type=ServerRuntime"));
        Start.<WLSDomainMonitoring>bean("WLSDomainMonitoringBean").getDomainInfo();
    }
}
