package ru.mirono.gisgmp.monitoring;

import java.lang.reflect.Proxy;
import java.util.*;

import javax.management.*;

/** Stand-in for a WebLogic domain's runtime MBeans: a domain of two servers, handed to the host as an MBeanServer. */
public class WebLogicStub {

	private static MBeanServer server;

	private static ObjectName register(String _name, String _type, Object... _attributes) throws Exception {
		Map<Object, Object> attributes = new HashMap<Object, Object>();
		for (int i = 0; i < _attributes.length; i += 2) {
			attributes.put(_attributes[i], _attributes[i + 1]);
		}
		ObjectName name = new ObjectName("com.bea:Name=" + _name + ",Type=" + _type);
		// Any attribute name, known or not, gives its map value or null here, unlike WebLogic,
		// which throws AttributeNotFoundException for an unknown one; the MBeanInfo lists no
		// attributes or operations.
		server.registerMBean(Proxy.newProxyInstance(WebLogicStub.class.getClassLoader(),
				new Class<?>[] {DynamicMBean.class}, (proxy, method, args) -> method.getName().equals("getMBeanInfo")
						? new MBeanInfo(_type, null, null, null, null, null) : attributes.get(args[0])), name);
		return name;
	}

	private static ObjectName server(String _name, int _port) throws Exception {
		Runtime jvm = Runtime.getRuntime();
		return register(_name, "ServerRuntime", "Name", _name, "ListenAddress", "127.0.0.1", "ListenPort", _port,
				"ActivationTime", System.currentTimeMillis(), "CurrentMachine", "machine-" + _name, "State", "RUNNING",
				"HealthState", "HEALTH_OK", "OpenSocketsCurrentCount", _port % 10, "RestartsTotalCount", 0,
				"JTARuntime", register(_name, "JTARuntime", "HealthState", "HEALTH_OK"),
				"JMSRuntime", register(_name, "JMSRuntime", "HealthState", "HEALTH_WARN"),
				"JVMRuntime", register(_name, "JVMRuntime", "HeapSizeCurrent", jvm.totalMemory(),
						"HeapFreeCurrent", jvm.freeMemory(), "HeapSizeMax", jvm.maxMemory()),
				"ThreadPoolRuntime", register(_name, "ThreadPoolRuntime", "Throughput", 12.5, "QueueLength", 0,
						"HoggingThreadCount", 1, "StandbyThreadCount", 4));
	}

	public static synchronized MBeanServer domainRuntime() throws Exception {
		if (server == null) {
			server = MBeanServerFactory.newMBeanServer();
			register("DomainRuntimeService", "weblogic.management.mbeanservers.domainruntime.DomainRuntimeServiceMBean",
					"DomainConfiguration", register("gisgmp_domain", "Domain", "Name", "gisgmp_domain"),
					"ServerRuntimes", new ObjectName[] {server("AdminServer", 7001), server("ManagedServer1", 7003)});
		}
		return server;
	}
}
