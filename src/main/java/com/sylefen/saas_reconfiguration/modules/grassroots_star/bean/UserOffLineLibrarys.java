/*
 * Wraps an array of OffLineLibrary records; the array is stored and returned by reference, so
 * every holder shares it, and it is null until it is set.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.bean;

import java.io.Serializable;

public class UserOffLineLibrarys implements Serializable {
    private static final long serialVersionUID = 3795453489594796465L;
    private OffLineLibrary[] offLineLibrarys;

    public OffLineLibrary[] getOffLineLibrarys() {
        return offLineLibrarys;
    }

    public void setOffLineLibrarys(OffLineLibrary[] offLineLibrarys) {
        this.offLineLibrarys = offLineLibrarys;
    }
}
