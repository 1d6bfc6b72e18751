// Stand-in for the store's in-app billing service (the store app is not available here): a plain
// android.app.Service whose binder answers the IInAppBillingService calls for an unpaid app. Billing is
// supported for "inapp" and "subs", prices are listed for the SKUs asked, no purchase is owned, and the
// purchase flow does not complete (getBuyIntent answers "user cancelled", so no purchase screen opens and
// nothing is bought). Only a test's own call (addPurchase) makes it report an owned purchase, and that
// purchase carries no store signature. Not registered in the app's manifest: a test binds it with
// ShadowApplication.setComponentNameAndServiceForBindService.
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class InAppBillingService extends Service {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;

    /** Owned purchases (purchase data JSON by SKU), per item type; only addPurchase fills them. */
    private static final Map<String, Map<String, String>> owned = new LinkedHashMap<>();

    /** For a test: the store reports sku (of itemType "inapp" or "subs") as owned from now on. */
    public static synchronized void addPurchase(String packageName, String sku, String itemType) {
        JSONObject data = new JSONObject();
        try {
            data.put("orderId", "order." + sku);
            data.put("packageName", packageName);
            data.put("productId", sku);
            data.put("purchaseTime", System.currentTimeMillis());
            data.put("purchaseState", 0);
            data.put("purchaseToken", "token." + sku);
            data.put("autoRenewing", "subs".equals(itemType));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Map<String, String> ofType = owned.get(itemType);
        if (ofType == null) {
            ofType = new LinkedHashMap<>();
            owned.put(itemType, ofType);
        }
        ofType.put(sku, data.toString());
    }

    /** For a test: back to no purchase owned. */
    public static synchronized void clearPurchases() {
        owned.clear();
    }

    private final IInAppBillingService.Stub binder = new StoreBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public static final class StoreBinder extends IInAppBillingService.Stub {
        private static String price(String sku) {
            switch (sku) {
                case "premium_subscribe":
                    return "$1.99";
                case "premium_subscribe_3m":
                    return "$4.99";
                case "premium_subscribe_1y":
                    return "$14.99";
                case "premium_pack":
                    return "$24.99";
                case "ads_pack":
                    return "$2.99";
                default:
                    return null;
            }
        }

        private static boolean knownType(String type) {
            return "inapp".equals(type) || "subs".equals(type);
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return apiVersion >= 3 && knownType(type) ? RESULT_OK : 3;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            Bundle reply = new Bundle();
            ArrayList<String> skus = skusBundle != null ? skusBundle.getStringArrayList("ITEM_ID_LIST") : null;
            if (!knownType(type) || skus == null) {
                reply.putInt("RESPONSE_CODE", 5);
                return reply;
            }
            ArrayList<String> details = new ArrayList<>();
            for (String sku : skus) {
                String price = price(sku);
                if (price == null) {
                    continue;
                }
                JSONObject json = new JSONObject();
                try {
                    json.put("productId", sku);
                    json.put("type", type);
                    json.put("price", price);
                    json.put("price_amount_micros", (long) (Double.parseDouble(price.substring(1)) * 1000000));
                    json.put("price_currency_code", "USD");
                    json.put("title", sku);
                    json.put("description", sku);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                details.add(json.toString());
            }
            reply.putInt("RESPONSE_CODE", RESULT_OK);
            reply.putStringArrayList("DETAILS_LIST", details);
            return reply;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle reply = new Bundle();
            reply.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
            return reply;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle reply = new Bundle();
            ArrayList<String> skus = new ArrayList<>();
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            synchronized (InAppBillingService.class) {
                Map<String, String> ofType = owned.get(type);
                if (ofType != null) {
                    for (Map.Entry<String, String> entry : ofType.entrySet()) {
                        skus.add(entry.getKey());
                        data.add(entry.getValue());
                        // The store signs purchase data with its private key; this stand-in has none.
                        signatures.add("");
                    }
                }
            }
            reply.putInt("RESPONSE_CODE", knownType(type) ? RESULT_OK : 5);
            reply.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
            reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return reply;
        }
    }
}
