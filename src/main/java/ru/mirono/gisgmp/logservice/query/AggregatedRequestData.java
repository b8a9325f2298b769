/*
 * Serializable value holder for one aggregated log row: a date, a request type, a count and a URN,
 * all set by the constructor and each replaceable by a setter.
 */
package ru.mirono.gisgmp.logservice.query;

import java.io.Serializable;

public class AggregatedRequestData implements Serializable {

	private static final long serialVersionUID = 6355570396627390234L;

	private java.util.Date RequestDate;

	private String URN;

	private String RequestType;

	private int RequestsCount;

	/**
	 * Argument order differs from field order: date, type and count come first and the URN comes
	 * last, so callers passing positionally must put the URN fourth.
	 */
	public AggregatedRequestData(java.util.Date _RequestDate,
			String _RequestType, int _RequestsCount, String _URN) {

		RequestDate = _RequestDate;
		RequestType = _RequestType;
		RequestsCount = _RequestsCount;
		URN = _URN;
	}

	public void setRequestDate(java.util.Date _RequestDate) {
		RequestDate = _RequestDate;
	}

	public java.util.Date getRequestDate() {
		return RequestDate;
	}

	public void setRequestType(String _RequestType) {
		RequestType = _RequestType;
	}

	public String getRequestType() {
		return RequestType;
	}

	public void setRequestsCount(int _RequestsCount) {
		RequestsCount = _RequestsCount;
	}

	public int getRequestsCount() {
		return RequestsCount;
	}

	public String getURN() {
		return URN;
	}

	public void setURN(String _URN) {
		URN = _URN;
	}

}
