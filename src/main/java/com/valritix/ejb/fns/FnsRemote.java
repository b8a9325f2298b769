/*
 * EJB contract, exposed through both remote and local views, for sending inn and kpp data under a
 * request id and setting one pair.
 */
package com.valritix.ejb.fns;

import java.io.Serializable;

import javax.ejb.Local;
import javax.ejb.Remote;

@Remote
@Local
public interface FnsRemote extends Serializable {

    public String sendInn (final String requestId, final InnKppPair [] data );

    public String sendOp (final String requestId, final String inn, final String kpp);

    public void setEbpp(final String inn, final String kpp);

}
