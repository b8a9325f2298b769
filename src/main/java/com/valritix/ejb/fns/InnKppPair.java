/*
 * An immutable, serializable pair of strings, passed to sendInn or sendOp and written as one pair
 * element of the request.
 */
package com.valritix.ejb.fns;

import java.io.Serializable;

public class InnKppPair implements Serializable {

    private final String inn;
    private final String kpp;

    public InnKppPair(String inn, String kpp) {
        this.inn = inn;
        this.kpp = kpp;
    }

    public String getInn() {
        return inn;
    }

    public String getKpp() {
        return kpp;
    }
}
