/*
 * Runs filtered queries over exchange_log for one base. find appends one condition per non-null
 * search parameter and an optional error filter. It then adds the caller's GROUP BY or ORDER BY
 * tail and an optional row limit, and feeds each row to the caller's callback. findData lists
 * single exchanges and findAggregatedData counts them per day, type and participant. findBody
 * returns one stored body.
 */
package ru.mirono.gisgmp.logservice.query;

import static com.valritix.gisgmp.Jdbc.sql;

import java.util.*;

import javax.annotation.Resource;
import javax.ejb.*;
import javax.sql.DataSource;

import com.valritix.gisgmp.Jdbc.Row;

@Stateless
@Local(SearchService.class)
public class SearchServiceBean implements SearchService {

	@Resource
	private DataSource dataSource;

	private void find(String _select, LogEnvironment _LogBase, SearchParameters _parameters, String _tail, Row _row) {
		// conditions and values are parallel arrays: entry i of each forms one filter, so both
		// must be kept in the same order.
		String[] conditions = {"id =", "participant =", "request_type =", "auth_id =", "result_code =", "request_time >=",
				"request_time <="};
		Object[] values = {_parameters.getIdRequest(), _parameters.getIdParticipant(), _parameters.getRequestType(),
				_parameters.getIdAuth(), _parameters.getIdError(), _parameters.getStartPeriod(), _parameters.getEndPeriod()};
		String query = _select + " FROM exchange_log WHERE base = ?";
		// The base value binds the first "?", which comes before every optional filter.
		List<Object> args = new ArrayList<Object>(Collections.singleton(_LogBase.value()));
		for (int i = 0; i < values.length; i++) {
			if (values[i] != null) {
				query += " AND " + conditions[i] + " ?";
				args.add(values[i]);
			}
		}
		if (_parameters.getIsError() != null) {
			// true keeps only rows with a result code, false only rows without one, and null
			// applies no filter.
			query += _parameters.getIsError() ? " AND result_code IS NOT NULL" : " AND result_code IS NULL";
		}
		// The tail goes after the WHERE filters and before FETCH FIRST, the order SQL requires.
		query += _tail;
		// A limit of zero or less means no limit. With ORDER BY request_time, a limit of 1 keeps
		// the earliest row.
		if (_parameters.getCntResultLimit() > 0) {
			query += " FETCH FIRST ? ROWS ONLY";
			args.add(_parameters.getCntResultLimit());
		}
		sql(dataSource, query, _row, args.toArray());
	}

	public Collection<AggregatedRequestData> findAggregatedData(LogEnvironment _LogBase,
			SearchParameters _searchParameters) {
		List<AggregatedRequestData> found = new ArrayList<AggregatedRequestData>();
		// CAST to DATE drops the time of day, so requests from the same day are grouped, and ORDER
		// BY 1 sorts by that date.
		find("SELECT CAST(request_time AS DATE), request_type, COUNT(*), participant", _LogBase, _searchParameters,
				" GROUP BY CAST(request_time AS DATE), request_type, participant ORDER BY 1",
				row -> found.add(new AggregatedRequestData(row.getDate(1), row.getString(2), row.getInt(3), row.getString(4))));
		return found;
	}

	public Collection<RequestData> findData(LogEnvironment _LogBase, SearchParameters _searchParameters) {
		List<RequestData> found = new ArrayList<RequestData>();
		find("SELECT request_time, id, result_code, response_time", _LogBase, _searchParameters, " ORDER BY request_time",
				row -> found.add(new RequestData(row.getTimestamp(1), row.getString(2), row.getString(3), row.getTimestamp(4))));
		return found;
	}

	private String findBody(String _column, LogEnvironment _LogBase, String _idRequest) {
		List<String> bodies = new ArrayList<String>();
		sql(dataSource, "SELECT " + _column + " FROM exchange_log WHERE base = ? AND id = ?",
				row -> bodies.add(row.getString(1)), _LogBase.value(), _idRequest);
		// Only the first row is used; when no row matches, null is returned.
		return bodies.isEmpty() ? null : bodies.get(0);
	}

	public String findRequestBody(LogEnvironment _LogBase, String _idRequest) {
		return findBody("request_body", _LogBase, _idRequest);
	}

	public String findResponseBody(LogEnvironment _LogBase, String _idRequest) {
		return findBody("response_body", _LogBase, _idRequest);
	}
}
