/*
 * Empty interface giving the domain monitoring contract its EJB remote view.
 */
package ru.mirono.gisgmp.monitoring;

import javax.ejb.Remote;

@Remote
public interface WLSDomainMonitoringRemoute {

}
