package app.billing.sku;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase as the store's billing service reports it: its JSON data and the store's signature of it. */
public class Purchase {
    public final String itemType;
    public final String originalJson;
    public final String signature;
    public final String sku;
    public final boolean autoRenewing;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        JSONObject jo = new JSONObject(jsonPurchaseInfo);
        this.sku = jo.optString("productId");
        this.autoRenewing = jo.optBoolean("autoRenewing");
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + itemType + "):" + originalJson;
    }
}
