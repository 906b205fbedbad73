// Stand-in for MSA (miit mdid) IIdentifierListener: receives the id supplier.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
