// Stand-in for MSA (miit mdid) IdSupplier: the device's advertising ids.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
