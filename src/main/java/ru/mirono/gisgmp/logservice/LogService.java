/*
 * RMI interface that logs SMEV request and response text and file-adapter bytes under a request
 * id, returning a string from each call.
 */
package ru.mirono.gisgmp.logservice;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface LogService extends Remote {

	public String logRequestSMEV(String request) throws RemoteException;

	public String logResponseSMEV(String response) throws RemoteException;

	public String logRequestFileAdapter(String idRequest, byte[] file)
			throws RemoteException;

	public String logResponseFileAdapter(String idRequest, byte[] file)
			throws RemoteException;

}
