/*
 * Stores request and response bodies in exchange_log, keyed by base and id. The static save method
 * is the upsert shared with LogExportAwareBean: it runs an UPDATE, and if no row matched it
 * inserts a bare (base, id) row and repeats the UPDATE. The SMEV methods draw a new random UUID
 * per call, so a request and a response land in different rows. The file-adapter methods use the
 * caller's id, so both sides share one row.
 */
package ru.mirono.gisgmp.logservice;

import static com.valritix.gisgmp.Jdbc.sql;

import java.nio.charset.StandardCharsets;
import java.util.*;

import javax.annotation.Resource;
import javax.ejb.Stateless;
import javax.sql.DataSource;

import ru.mirono.gisgmp.logservice.query.SearchService.LogEnvironment;

@Stateless
public class LogServiceBean implements LogService {

	@Resource
	private DataSource dataSource;

	/**
	 * _columns is a SET clause with one "?" per value. The values bind in order, followed by base
	 * and id for the WHERE clause.
	 */
	public static void save(DataSource _dataSource, int _base, String _id, String _columns, Object... _values) {
		String update = "UPDATE exchange_log SET " + _columns + " WHERE base = ? AND id = ?";
		// copyOf adds two slots at the end; with 2 values, args[2] is the base and args[3] is the
		// id.
		Object[] args = Arrays.copyOf(_values, _values.length + 2);
		args[_values.length] = _base;
		args[_values.length + 1] = _id;
		if (sql(_dataSource, update, null, args) == 0) {
			sql(_dataSource, "INSERT INTO exchange_log (base, id) VALUES (?, ?)", null, _base, _id);
			sql(_dataSource, update, null, args);
		}
	}

	private String log(LogEnvironment _base, String _id, String _side, String _body) {
		// Body and time are overwritten outright with no COALESCE, and the time is the moment of
		// logging.
		save(dataSource, _base.value(), _id, _side + "_body = ?, " + _side + "_time = ?", _body, new Date());
		return _id;
	}

	public String logRequestSMEV(String request) {
		return log(LogEnvironment.SMEV, UUID.randomUUID().toString(), "request", request);
	}

	public String logResponseSMEV(String response) {
		return log(LogEnvironment.SMEV, UUID.randomUUID().toString(), "response", response);
	}

	public String logRequestFileAdapter(String idRequest, byte[] file) {
		// The file bytes are decoded as UTF-8 before storing.
		return log(LogEnvironment.SED, idRequest, "request", new String(file, StandardCharsets.UTF_8));
	}

	public String logResponseFileAdapter(String idRequest, byte[] file) {
		return log(LogEnvironment.SED, idRequest, "response", new String(file, StandardCharsets.UTF_8));
	}
}
