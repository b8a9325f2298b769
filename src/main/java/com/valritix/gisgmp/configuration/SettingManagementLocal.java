/*
 * Empty marker interface giving the settings-administration contract its EJB local view.
 */
package com.valritix.gisgmp.configuration;

import javax.ejb.Local;

@Local
public interface SettingManagementLocal {

}
