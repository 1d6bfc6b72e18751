package app.billing.sku;

import java.util.HashMap;
import java.util.Map;

/** What a store query found: the SKUs' details and the purchases owned, each by SKU. */
public class Inventory {
    public final Map<String, SkuDetails> skuMap = new HashMap<>();
    public final Map<String, Purchase> purchaseMap = new HashMap<>();
}
