// Stand-in for an app store's in-app billing library, an outside library that no registry here
// serves. There is no store to pay in: it lists no prices and answers every purchase unpaid.
// Only a test's own call to answer(sku, true) makes a purchase succeed.
package com.solnotix.stubs.billing;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Billing {
	public interface Listener {
		/** The store's prices by sku, currency included. */
		void onPricesListed(Map<String, String> prices);

		void onPurchaseAnswered(String sku, boolean paid);
	}

	private final Listener listener;

	public Billing(Listener listener) {
		this.listener = listener;
	}

	public void queryPrices(List<String> skus) {
		listener.onPricesListed(new HashMap<String, String>());
	}

	public void purchase(String sku) {
		answer(sku, false);
	}

	public void answer(String sku, boolean paid) {
		listener.onPurchaseAnswered(sku, paid);
	}
}
