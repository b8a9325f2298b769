/*
 * Mutable, serializable filter passed to SearchService queries. It is built only through setters
 * and has no explicit constructor, so any field never set stays null, or zero for the result
 * limit.
 */
package ru.mirono.gisgmp.logservice.query;

import java.io.Serializable;

public class SearchParameters implements Serializable {
	private static final long serialVersionUID = 8599232455938438209L;

	private String idRequest;
	private String idParticipant;

	/**
	 * Period bounds are independent fields; nothing here requires start before end or requires
	 * both to be set.
	 */
	private java.util.Date startPeriod;

	private java.util.Date endPeriod;

	private String requestType;

	private String idAuth;

	/**
	 * Boxed Boolean, so it has three states: true, false, or null when never set, which lets a
	 * filter leave error status unconstrained.
	 */
	private Boolean isError;

	private String idError;

	/**
	 * Primitive int that stays 0 when setCntResultLimit is never called; what a limit of 0 means
	 * is left to the search implementation.
	 */
	private int cntResultLimit;

	public void setIdParticipant(String _idParticipant) {
		idParticipant = _idParticipant;
	}

	public String getIdParticipant() {
		return idParticipant;
	}

	public void setStartPeriod(java.util.Date _startPeriod) {
		startPeriod = _startPeriod;
	}

	public java.util.Date getStartPeriod() {
		return startPeriod;
	}

	public void setEndPeriod(java.util.Date _endPeriod) {
		endPeriod = _endPeriod;
	}

	public java.util.Date getEndPeriod() {
		return endPeriod;
	}

	public void setRequestType(String _requestType) {
		requestType = _requestType;
	}

	public String getRequestType() {
		return requestType;
	}

	public void setIdAuth(String _idAuth) {
		idAuth = _idAuth;
	}

	public String getIdAuth() {
		return idAuth;
	}

	public void setIdError(String _idError) {
		idError = _idError;
	}

	public String getIdError() {
		return idError;
	}

	public void setCntResultLimit(int _cntResultLimit) {
		cntResultLimit = _cntResultLimit;
	}

	public int getCntResultLimit() {
		return cntResultLimit;
	}

	public void setIdRequest(String idRequest) {
		this.idRequest = idRequest;
	}

	public String getIdRequest() {
		return idRequest;
	}

	public void setIsError(Boolean isError) {
		this.isError = isError;
	}

	public Boolean getIsError() {
		return isError;
	}

}
