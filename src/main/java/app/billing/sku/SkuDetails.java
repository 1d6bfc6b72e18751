/*
 * Wraps one JSON product description: the constructor keeps the raw text and takes productId and
 * price from it. It throws JSONException when the text is not a JSON object.
 */
package app.billing.sku;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    public final String productId;
    public final String price;
    public final String json;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        json = jsonSkuDetails;
        JSONObject jo = new JSONObject(json);
        productId = jo.optString("productId");
        jo.optString("type");
        price = jo.optString("price");
        jo.optLong("price_amount_micros");
        jo.optString("price_currency_code");
        jo.optString("title");
        jo.optString("description");
    }

    @Override
    public String toString() {
        // Returns the JSON text exactly as it was passed in, not a re-serialized form.
        return "SkuDetails:" + json;
    }
}
