/*
 * Query contract over logged requests. Each method takes a LogEnvironment that chooses which log
 * to search, then returns aggregated rows, individual rows, or the request or response body for
 * one id.
 */
package ru.mirono.gisgmp.logservice.query;

import java.util.Collection;

public interface SearchService {

	public enum LogEnvironment {
		/**
		 * Each constant carries a fixed int from value(), which is kept apart from ordinal().
		 */
		SMEV(0), SED(1), FNS(2);

		private static final long serialVersionUID = 1L;

		private final int code;

		LogEnvironment(int value) {
			this.code = value;
		}

		public int value() {
			return code;
		}
	}

	public Collection<AggregatedRequestData> findAggregatedData(
			LogEnvironment _LogBase, SearchParameters _searchParameters);

	public Collection<RequestData> findData(LogEnvironment _LogBase,
			SearchParameters _searchParameters);

	public String findRequestBody(LogEnvironment _LogBase, String _idRequest);

	public String findResponseBody(LogEnvironment _LogBase, String _idRequest);

}
