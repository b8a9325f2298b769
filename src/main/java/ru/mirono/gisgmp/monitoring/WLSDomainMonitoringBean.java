/*
 * Builds a snapshot of the domain through the JMX connection bound at jmx/domainRuntime. It reads
 * the domain name and a set of runtime attributes for each server, then optionally probes a host
 * named in settings. get follows a chain of attributes in which each step is the ObjectName of a
 * nested MBean. A missing MBean or attribute aborts the whole call with the JMX exception.
 */
package ru.mirono.gisgmp.monitoring;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Date;

import javax.annotation.Resource;
import javax.ejb.*;
import javax.management.*;

import com.valritix.gisgmp.configuration.SystemSettings;
import com.valritix.gisgmp.configuration.SystemSettings.SettingsCodes;

@Stateless
public class WLSDomainMonitoringBean implements WLSDomainMonitoring {

	/**
	 * Number of reachability probes, also used as the transmitted count and as the divisor for
	 * loss.
	 */
	private static final int PINGS = 3;

	@Resource(name = "jmx/domainRuntime")
	private MBeanServerConnection connection;

	@EJB
	private SystemSettings settings;

	/**
	 * An empty path returns the name itself. Every step casts the previous value to ObjectName, so
	 * only the last attribute may be something else. Example: (runtime, "JVMRuntime",
	 * "HeapSizeMax") reads the JVMRuntime MBean name and then HeapSizeMax on it.
	 */
	private Object get(ObjectName _name, String... _path) throws AttributeNotFoundException,
			InstanceNotFoundException, MBeanException, ReflectionException, IOException {
		Object value = _name;
		for (String attribute : _path) {
			value = connection.getAttribute((ObjectName) value, attribute);
		}
		return value;
	}

	public WLSDomainInfo getDomainInfo() throws MalformedObjectNameException, AttributeNotFoundException,
			MBeanException, ReflectionException, InstanceNotFoundException, IOException {
		ObjectName service = new ObjectName(
				"com.bea:Name=DomainRuntimeService,Type=weblogic.management.mbeanservers.domainruntime.DomainRuntimeServiceMBean");
		WLSDomainInfo info = new WLSDomainInfo();
		info.name = (String) get(service, "DomainConfiguration", "Name");
		// One Server entry is added per ServerRuntimes element, in array order.
		for (ObjectName runtime : (ObjectName[]) get(service, "ServerRuntimes")) {
			WLSDomainInfo.Server server = new WLSDomainInfo.Server();
			server.name = (String) get(runtime, "Name");
			server.listenAddress = (String) get(runtime, "ListenAddress");
			// These casts assume the attribute types; a value of another type throws
			// ClassCastException.
			server.listenPort = (Integer) get(runtime, "ListenPort");
			// ActivationTime is read as epoch milliseconds.
			server.activationTime = new Date((Long) get(runtime, "ActivationTime"));
			server.machine = (String) get(runtime, "CurrentMachine");
			server.state = (String) get(runtime, "State");
			// String.valueOf turns any health-state object into text, and null into "null".
			server.healthState = String.valueOf(get(runtime, "HealthState"));
			server.jtaHealthState = String.valueOf(get(runtime, "JTARuntime", "HealthState"));
			server.jmsHealthState = String.valueOf(get(runtime, "JMSRuntime", "HealthState"));
			server.heapSizeCurrent = (Long) get(runtime, "JVMRuntime", "HeapSizeCurrent");
			server.heapFreeCurrent = (Long) get(runtime, "JVMRuntime", "HeapFreeCurrent");
			server.heapSizeMax = (Long) get(runtime, "JVMRuntime", "HeapSizeMax");
			server.currentOpenSockets = (Integer) get(runtime, "OpenSocketsCurrentCount");
			server.restartCount = (Integer) get(runtime, "RestartsTotalCount");
			server.throughput = (Double) get(runtime, "ThreadPoolRuntime", "Throughput");
			server.queueLength = (Integer) get(runtime, "ThreadPoolRuntime", "QueueLength");
			server.hoggingThreadCount = (Integer) get(runtime, "ThreadPoolRuntime", "HoggingThreadCount");
			server.standbyThreadCount = (Integer) get(runtime, "ThreadPoolRuntime", "StandbyThreadCount");
			info.getServers().add(server);
		}
		String address = settings.getProperty(SettingsCodes.UNIFO_BRIDGE_PROXY_ADDR.code());
		// Without the setting, accessPing is left unset.
		if (address != null) {
			WLSDomainInfo.ExternalAccessPing ping = info.accessPing = new WLSDomainInfo.ExternalAccessPing();
			ping.transmitted = PINGS;
			ping.received = 0;
			// An unknown host name throws UnknownHostException, which is an IOException, and
			// aborts the call.
			InetAddress host = InetAddress.getByName(address);
			for (int i = 0; i < PINGS; i++) {
				// Each probe waits up to 1000 ms, so an unreachable host adds about three seconds.
				ping.received += host.isReachable(1000) ? 1 : 0;
			}
			// Loss is a float percentage: 1 of 3 received gives 100 * 2 / 3, about 66.67.
			ping.loss = 100f * (PINGS - ping.received) / PINGS;
		}
		return info;
	}
}
