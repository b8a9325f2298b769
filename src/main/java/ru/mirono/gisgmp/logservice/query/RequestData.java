/*
 * Serializable value holder for one logged request: when it was sent, its id, its result code and
 * when the response arrived. The constructor sets every field, and each one can be replaced later
 * by a setter.
 */
package ru.mirono.gisgmp.logservice.query;

import java.io.Serializable;

public class RequestData implements Serializable {

	private static final long serialVersionUID = 5634907042204022185L;

	private java.util.Date RequestDateTime;

	private String RequestId;

	private String ResultCode;

	/**
	 * Nothing here checks that this comes after RequestDateTime, or that either date is non-null.
	 */
	private java.util.Date ResponseDateTime;

	/**
	 * Parameter order matches field order: request time, id, result code, then response time.
	 */
	public RequestData(java.util.Date _RequestDateTime, String _RequestId,
			String _ResultCode, java.util.Date _ResponseDateTime) {
		RequestDateTime = _RequestDateTime;
		RequestId = _RequestId;
		ResultCode = _ResultCode;
		ResponseDateTime = _ResponseDateTime;
	}

	public void setRequestDateTime(java.util.Date _RequestDateTime) {
		RequestDateTime = _RequestDateTime;
	}

	public java.util.Date getRequestDateTime() {
		return RequestDateTime;
	}

	public void setRequestId(String _RequestId) {
		RequestId = _RequestId;
	}

	public String getRequestId() {
		return RequestId;
	}

	public void setResultCode(String _ResultCode) {
		ResultCode = _ResultCode;
	}

	public String getResultCode() {
		return ResultCode;
	}

	public void setResponseDateTime(java.util.Date _ResponseDateTime) {
		ResponseDateTime = _ResponseDateTime;
	}

	public java.util.Date getResponseDateTime() {
		return ResponseDateTime;
	}

}
