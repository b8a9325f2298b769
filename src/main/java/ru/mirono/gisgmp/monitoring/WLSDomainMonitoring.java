/*
 * Monitoring contract, reachable remotely through its parent interface, that returns a
 * WLSDomainInfo snapshot. The declared checked exceptions come from the JMX API and I/O, so
 * callers must handle or rethrow them.
 */
package ru.mirono.gisgmp.monitoring;

import java.io.IOException;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MalformedObjectNameException;
import javax.management.ReflectionException;

public interface WLSDomainMonitoring extends WLSDomainMonitoringRemoute {
	
	public WLSDomainInfo getDomainInfo() throws MalformedObjectNameException,
			AttributeNotFoundException, MBeanException, ReflectionException,
			InstanceNotFoundException, IOException;
}
