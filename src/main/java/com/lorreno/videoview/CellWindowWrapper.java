/*
 * PlayerImpl subclass that adds nothing, only passing its BundleStore to super.
 */
package com.lorreno.videoview;

public class CellWindowWrapper extends PlayerImpl {

    public CellWindowWrapper(BundleStore bundle) {
        super(bundle);
    }
}
