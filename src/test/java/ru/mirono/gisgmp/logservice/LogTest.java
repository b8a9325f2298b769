package ru.mirono.gisgmp.logservice;

import static com.valritix.ejb.log.LogExportAware.*;
import static org.junit.Assert.*;
import static ru.mirono.gisgmp.logservice.query.SearchService.LogEnvnvironment.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.valritix.ejb.log.LogExportAware;
import com.valritix.gisgmp.Start;

import ru.mirono.gisgmp.logservice.query.AggregatedRequestData;
import ru.mirono.gisgmp.logservice.query.RequestData;
import ru.mirono.gisgmp.logservice.query.SearchParameters;
import ru.mirono.gisgmp.logservice.query.SearchService;

public class LogTest {

	private static final long DAY = 86400000L;

	private static List<Object> found(SearchParameters _parameters) throws Exception {
		List<Object> found = new ArrayList<Object>();
		for (RequestData data : Start.<SearchService>bean("SearchServiceBean").findData(SMEV, _parameters)) {
			found.addAll(Arrays.asList(data.getRequestId(), data.getResultCode(), data.getRequestDateTime().getTime()));
		}
		return found;
	}

	private static void export(String _id, String _type, String _error, long _time) throws Exception {
		Map<String, String> attributes = new HashMap<String, String>();
		attributes.put(SENDERID, "urn:s");
		attributes.put(REQ_TYPE, _type);
		attributes.put(ERROR_CODE, _error);
		attributes.put(TIME, String.valueOf(_time));
		Start.<LogExportAware>bean("LogExportAwareBean").saveFull(_id, attributes);
	}

	@Test
	public void logsExchange() throws Exception {
		LogService log = Start.bean("LogServiceBean");
		SearchService search = Start.bean("SearchServiceBean");
		assertEquals("<ask/>", search.findRequestBody(SMEV, log.logRequestSMEV("<ask/>")));
		assertEquals("<answer/>", search.findResponseBody(SMEV, log.logResponseSMEV("<answer/>")));
		assertEquals("f1", log.logRequestFileAdapter("f1", "in".getBytes("UTF-8")));
		log.logResponseFileAdapter("f1", "out".getBytes("UTF-8"));
		assertEquals("in", search.findRequestBody(SED, "f1"));
		assertEquals("out", search.findResponseBody(SED, "f1"));
		assertNull(search.findRequestBody(SMEV, "f1"));
	}

	@Test
	public void exportsFullAndFns() throws Exception {
		export("e1", "B", "E1", DAY);
		SearchParameters parameters = new SearchParameters();
		parameters.setIdRequest("e1");
		assertEquals(Arrays.asList("e1", "E1", DAY), found(parameters));

		Map<String, String> attributes = new HashMap<String, String>();
		attributes.put(UUIDPARAM, "e2");
		LogExportAware export = Start.bean("LogExportAwareBean");
		export.saveFns("<q/>".getBytes("UTF-8"), attributes);
		attributes.put(INBOUND, "true");
		export.saveFns("<r/>".getBytes("UTF-8"), attributes);
		SearchService search = Start.bean("SearchServiceBean");
		assertEquals("<q/>", search.findRequestBody(FNS, "e2"));
		assertEquals("<r/>", search.findResponseBody(FNS, "e2"));
	}

	@Test
	public void searchesWithFilters() throws Exception {
		export("s1", "A", "E", 10 * DAY);
		export("s2", "A", null, 10 * DAY + 1);
		export("s3", "A", null, 11 * DAY);
		SearchParameters parameters = new SearchParameters();
		parameters.setRequestType("A");
		parameters.setStartPeriod(new Date(10 * DAY + 1));
		parameters.setEndPeriod(new Date(11 * DAY));
		assertEquals(Arrays.asList("s2", null, 10 * DAY + 1, "s3", null, 11 * DAY), found(parameters));
		parameters.setStartPeriod(new Date(10 * DAY));
		parameters.setIsError(true);
		assertEquals(Arrays.asList("s1", "E", 10 * DAY), found(parameters));
		parameters.setIsError(false);
		parameters.setCntResultLimit(1);
		assertEquals(Arrays.asList("s2", null, 10 * DAY + 1), found(parameters));

		parameters = new SearchParameters();
		parameters.setIdParticipant("urn:s");
		parameters.setRequestType("A");
		List<Integer> counts = new ArrayList<Integer>();
		for (AggregatedRequestData data : Start.<SearchService>bean("SearchServiceBean").findAggregatedData(SMEV, parameters)) {
			counts.add(data.getRequestsCount());
		}
		assertEquals(Arrays.asList(2, 1), counts);
		parameters.setIdRequest("never");
		assertTrue(found(parameters).isEmpty());
	}
}
