package ru.mirono.gisgmp.logservice.query;

import static com.valritix.gisgmp.Jdbc.sql;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.sql.DataSource;

@Stateless
@Local(SearchService.class)
public class SearchServiceBean implements SearchService {

	@Resource
	private DataSource dataSource;

	private static void filter(StringBuilder _where, List<Object> _args, String _condition, Object _value) {
		if (_value != null) {
			_where.append(" AND ").append(_condition);
			_args.add(_value);
		}
	}

	private static String query(String _select, LogEnvnvironment _LogBase, SearchParameters _searchParameters,
			List<Object> _args, String _tail) {
		StringBuilder where = new StringBuilder(_select).append(" FROM exchange_log WHERE base = ?");
		_args.add(_LogBase.value());
		filter(where, _args, "id = ?", _searchParameters.getIdRequest());
		filter(where, _args, "participant = ?", _searchParameters.getIdParticipant());
		filter(where, _args, "request_type = ?", _searchParameters.getRequestType());
		filter(where, _args, "auth_id = ?", _searchParameters.getIdAuth());
		filter(where, _args, "result_code = ?", _searchParameters.getIdError());
		filter(where, _args, "request_time >= ?", _searchParameters.getStartPeriod());
		filter(where, _args, "request_time <= ?", _searchParameters.getEndPeriod());
		if (_searchParameters.getIsError() != null) {
			where.append(_searchParameters.getIsError() ? " AND result_code IS NOT NULL" : " AND result_code IS NULL");
		}
		where.append(_tail);
		if (_searchParameters.getCntResultLimit() > 0) {
			where.append(" FETCH FIRST ? ROWS ONLY");
			_args.add(_searchParameters.getCntResultLimit());
		}
		return where.toString();
	}

	public Collection<AggregatedRequestData> findAggregatedData(LogEnvnvironment _LogBase,
			SearchParameters _searchParameters) {
		List<Object> args = new ArrayList<Object>();
		List<AggregatedRequestData> found = new ArrayList<AggregatedRequestData>();
		sql(dataSource, query("SELECT CAST(request_time AS DATE), request_type, COUNT(*), participant", _LogBase,
				_searchParameters, args, " GROUP BY CAST(request_time AS DATE), request_type, participant ORDER BY 1"),
				row -> found.add(new AggregatedRequestData(row.getDate(1), row.getString(2), row.getInt(3), row.getString(4))),
				args.toArray());
		return found;
	}

	public Collection<RequestData> findData(LogEnvnvironment _LogBase, SearchParameters _searchParameters) {
		List<Object> args = new ArrayList<Object>();
		List<RequestData> found = new ArrayList<RequestData>();
		sql(dataSource, query("SELECT request_time, id, result_code, response_time", _LogBase, _searchParameters, args,
				" ORDER BY request_time"),
				row -> found.add(new RequestData(row.getTimestamp(1), row.getString(2), row.getString(3), row.getTimestamp(4))),
				args.toArray());
		return found;
	}

	private String findBody(String _column, LogEnvnvironment _LogBase, String _idRequest) {
		List<String> bodies = new ArrayList<String>();
		sql(dataSource, "SELECT " + _column + " FROM exchange_log WHERE base = ? AND id = ?",
				row -> bodies.add(row.getString(1)), _LogBase.value(), _idRequest);
		return bodies.isEmpty() ? null : bodies.get(0);
	}

	public String findRequestBody(LogEnvnvironment _LogBase, String _idRequest) {
		return findBody("request_body", _LogBase, _idRequest);
	}

	public String findResponseBody(LogEnvnvironment _LogBase, String _idRequest) {
		return findBody("response_body", _LogBase, _idRequest);
	}
}
