/*
 * Fills a BillingManager's price map with display prices for the five SKUs. It runs only when the
 * helper is bound and ready. It then makes one synchronous queryInventory call that requests
 * details for two in-app ids and three subscription ids, and copies the price of each SKU that
 * comes back.
 */
package app.billing;

import app.billing.sku.Inventory;
import app.billing.sku.SkuDetails;
import app.util.TextUtils2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class LoadPricesAction extends Lambda implements Function0 {
    public final BillingManager this$0;

    public LoadPricesAction(BillingManager billingManager) {
        super(0);
        this.this$0 = billingManager;
    }

    @Override
    public Object invoke() {
        // With no bound service or no ready helper, nothing is queried and the map is left as it
        // is.
        boolean connected = BillingManager.access$getHelper$p(this.this$0).service != null;
        if (connected && BillingManager.access$getHelper$p(this.this$0).isReady()) {
            List inAppSkus = TextUtils2.arrayToList(new String[]{"ads_pack", "premium_pack"});
            List subscriptionSkus = TextUtils2.arrayToList(new String[]{"premium_subscribe", "premium_subscribe_3m", "premium_subscribe_1y"});
            // This call is synchronous, so invoke blocks until the SKU details are returned.
            Inventory inventory = BillingManager.access$getHelper$p(this.this$0).queryInventory(true, inAppSkus, subscriptionSkus);
            List allSkus = new ArrayList();
            allSkus.addAll(inAppSkus);
            allSkus.addAll(subscriptionSkus);
            Iterator it = allSkus.iterator();
            while (it.hasNext()) {
                String sku = (String) it.next();
                SkuDetails skuDetails = inventory.skuMap.get(sku);
                // SKUs missing from the result keep any earlier price; SKUs found overwrite
                // theirs, so repeated runs refresh the map.
                if (skuDetails != null) {
                    Map prices = BillingManager.access$getPrices$p(this.this$0);
                    String price = skuDetails.price;
                    prices.put(sku, price);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
