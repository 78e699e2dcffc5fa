/*
 * Maps each SKU to its Purchase; adding a purchase whose SKU is already present replaces the
 * earlier one.
 */
package com.PelneNex.Google;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();
	
	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}
	
	void addPurchase(Purchase p) {
		mPurchaseMap.put(p.getSku(), p);
	}
}
