// Stand-in for the in-app billing inventory (see IabHelper).
package com.obterex.sdk.payment.googleiab;

import java.util.List;

public class Inventory {
    private final List<Purchase> purchases;

    Inventory(List<Purchase> purchases) {
        this.purchases = purchases;
    }

    public List<Purchase> getAllPurchases() {
        return purchases;
    }
}
