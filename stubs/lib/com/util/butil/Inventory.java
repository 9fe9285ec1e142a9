// Stand-in for the in-app billing helper's Inventory (Google's IAB v3 sample helper): the purchases the store says are owned.
package com.util.butil;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	Map<String,Purchase> mPurchaseMap = new HashMap<String,Purchase>();

	public boolean hasPurchase(String sku) { return mPurchaseMap.containsKey(sku); }
	public Purchase getPurchase(String sku) { return mPurchaseMap.get(sku); }
	void addPurchase(Purchase p) { mPurchaseMap.put(p.getSku(), p); }
}
