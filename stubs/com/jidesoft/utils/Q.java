/*
 * Stand-in for the licence server's check. There is no licence server here, so the check always
 * refuses: nothing (setting, property, date or test) makes it pass.
 */
package com.jidesoft.utils;

/**
 * Licence check of a product.
 */
public class Q {
    /**
     * Always false: the product is not licensed.
     */
    public static boolean zz(int product) {
        return false;
    }
}
