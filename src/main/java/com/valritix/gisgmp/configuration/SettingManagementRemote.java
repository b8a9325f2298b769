/*
 * Empty marker interface giving the settings-administration contract its EJB remote view.
 */
package com.valritix.gisgmp.configuration;

import javax.ejb.Remote;

@Remote
public interface SettingManagementRemote {

}
