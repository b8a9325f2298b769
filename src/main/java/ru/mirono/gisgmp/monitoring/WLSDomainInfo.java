/*
 * Serializable snapshot of a domain: its name, a list of Server entries with address, state,
 * health, heap, socket and thread figures, and an optional ExternalAccessPing result. Fields are
 * package-private and have getters only, so only code in this package can fill them. toString
 * prints the domain name and then each server's multi-line dump.
 */
package ru.mirono.gisgmp.monitoring;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class WLSDomainInfo implements Serializable {

	/**
	 * Figures use boxed types, so any value never filled in stays null and its getter returns null
	 * rather than zero.
	 */
	public static final class Server implements Serializable {
		String name;
		String listenAddress;
		Integer listenPort;
		Date activationTime;
		String machine;
		String state;
		String healthState;
		String jtaHealthState;
		String jmsHealthState;
		Long heapSizeCurrent;
		Long heapFreeCurrent;
		Long heapSizeMax;
		Integer currentOpenSockets;
		Integer restartCount;
		Double throughput;
		Integer queueLength;
		Integer hoggingThreadCount;
		Integer standbyThreadCount;

		public String getName() {
			return this.name;
		}

		public String getListenAddress() {
			return this.listenAddress;
		}

		public Integer getListenPort() {
			return this.listenPort;
		}

		public Date getActivationTime() {
			return this.activationTime;
		}

		public String getMachine() {
			return this.machine;
		}

		public String getState() {
			return this.state;
		}

		public String getHealthState() {
			return this.healthState;
		}

		public String getJtaHealthState() {
			return this.jtaHealthState;
		}

		public String getJmsHealthState() {
			return this.jmsHealthState;
		}

		public Long getHeapSizeCurrent() {
			return this.heapSizeCurrent;
		}

		public Long getHeapFreeCurrent() {
			return this.heapFreeCurrent;
		}

		public Long getHeapSizeMax() {
			return this.heapSizeMax;
		}

		public Integer getCurrentOpenSockets() {
			return this.currentOpenSockets;
		}

		public Integer getRestartCount() {
			return this.restartCount;
		}

		public Double getThroughput() {
			return this.throughput;
		}

		public Integer getQueueLength() {
			return this.queueLength;
		}

		public Integer getHoggingThreadCount() {
			return this.hoggingThreadCount;
		}

		public Integer getStandbyThreadCount() {
			return this.standbyThreadCount;
		}

		@Override
		public String toString() {
			// MessageFormat fills placeholders by index, so adding a field needs a placeholder and
			// an argument at the same position. {3, date} prints activationTime in the default
			// locale's date style, nulls print as the text null, and numbers get locale grouping,
			// for example a heapSizeMax of 1073741824 prints as 1,073,741,824 in an English
			// locale.
			return MessageFormat
					.format("\nname {0}\n\tlistenAddress {1}\n\tlistenPort {2}\n\tactivationTime {3, date}\n\tmachine {4}\n\tstate {5}\n\thealthState {6}\n\tjtaHealthState {7}\n\tjmsHealthState {8}\n\theapSizeCurrent {9}\n\theapFreeCurrent {10}\n\theapSizeMax {11}\n\tcurrentOpenSockets {12}\n\trestartCount {13}\n\tthroughput {14}\n\tqueueLength {15}\n\thoggingThreadCount {16}\n\tstandbyThreadCount {17}\n\t",
							this.name, this.listenAddress, this.listenPort,
							this.activationTime, this.machine, this.state,
							this.healthState, this.jtaHealthState,
							this.jmsHealthState, this.heapSizeCurrent,
							this.heapFreeCurrent, this.heapSizeMax,
							this.currentOpenSockets, this.restartCount,
							this.throughput, this.queueLength,
							this.hoggingThreadCount, this.standbyThreadCount);
		}
	}

	/**
	 * Counts of ping packets sent and received plus a loss figure; nothing in this class ties loss
	 * to the two counts.
	 */
	public static class ExternalAccessPing implements Serializable{
		Integer transmitted;
		Integer received;
		Float loss;

		public Integer getTransmitted() {
			return transmitted;
		}

		public Integer getReceived() {
			return received;
		}

		public Float getLoss() {
			return loss;
		}
	}


	String name;
	/**
	 * Starts null and is created on the first getServers call.
	 */
	private List<Server> servers = null;
	ExternalAccessPing accessPing = null;

	/**
	 * Package-private constructor, so only code in this package can create an instance.
	 */
	WLSDomainInfo() {
	}

    /**
     * Creates an empty list on first use, so callers never get null. The returned list is the
     * stored one, so adding servers to it changes this object.
     */
    public final List<Server> getServers() {
		if (this.servers == null) {
			this.servers = new ArrayList<Server>();
		}
		return this.servers;
	}

	public ExternalAccessPing getAccessPing() {
		return accessPing;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		// Goes through getServers rather than the field, so a domain with no servers prints only
		// this header line.
		String info = MessageFormat.format("Домен: {0}\n", this.name);
		for (Server server : getServers()) {
			info += server.toString();
		}
		return info;
	}

}
