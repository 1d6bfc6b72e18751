/*
 * Setup goes through IabServiceConnection, which stores the bound service, sets
 * subscriptionsSupported and sets setupDone last; the queries and the purchase flow check
 * setupDone and the service before doing anything. launchPurchaseFlow remembers the request code,
 * item type and listener, and handleActivityResult later matches that code, builds the Purchase
 * and verifies its signature before it reports success. queryInventory pages through the owned
 * purchases and can also fetch SKU details, keeping only purchases whose signature verifies;
 * queryInventoryAsync runs it off the main thread. Every outcome travels as an IabResult.
 */
package app.billing.sku;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the store's in-app billing service (version 3 of its binder interface): setup through
 * IabServiceConnection, owned purchases and SKU details, the purchase flow. A purchase counts only when
 * the store's signature of it verifies with the app's public key.
 */
public class IabHelper {
    /** The app's licence public key (Base64). None is held here, so no purchase signature verifies. */
    public static final String publicKey = "";
    /**
     * Action and package that name the store's billing service.
     */
    public static final String serviceAction = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String servicePackage = "com.android.vending";

    public static final int API_VERSION = 3;
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";
    /**
     * The helper's own failure codes are all negative, so they stand apart from the response codes
     * the store sends.
     */
    public static final int REMOTE_EXCEPTION = -1001;
    public static final int BAD_RESPONSE = -1002;
    public static final int VERIFICATION_FAILED = -1003;
    public static final int SEND_INTENT_FAILED = -1004;
    public static final int USER_CANCELLED = -1005;
    public static final int UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int NOT_SET_UP = -1008;
    public static final int SUBSCRIPTIONS_NOT_AVAILABLE = -1009;

    public interface SetupFinishedListener {
        void onSetupFinished(IabResult result);
    }

    public interface InventoryQueryListener {
        void onInventoryLoaded(IabResult result, Inventory inventory);
    }

    public interface PurchaseFinishedListener {
        void onPurchaseFinished(IabResult result, Purchase purchase);
    }

    /**
     * Unchecked, so the private query helpers can throw it up through queryInventory;
     * queryInventoryAsync catches it and hands its result to the listener.
     */
    public static class IabException extends RuntimeException {
        public final IabResult result;

        public IabException(int response, String message) {
            this(new IabResult(response, message));
        }

        public IabException(IabResult result) {
            super(result.message);
            this.result = result;
        }
    }

    public final Context context;
    public final String signatureBase64;
    /**
     * IabServiceConnection sets this on connect and clears it on disconnect. It is volatile
     * because that callback and the inventory worker thread use it from different threads. Callers
     * copy it to a local before checking it, so a disconnect between the check and the use cannot
     * turn it null.
     */
    public volatile IInAppBillingService service;
    /**
     * Set only after in-app billing support is confirmed, and nothing shown resets it, so it can
     * stay true while service is null; that is why the methods test both.
     */
    public volatile boolean setupDone;
    public volatile boolean subscriptionsSupported;
    /**
     * requestCode, purchasingItemType and purchaseListener hold the single purchase in flight
     * between launchPurchaseFlow and handleActivityResult; a second launch overwrites them.
     */
    public int requestCode;
    public String purchasingItemType;
    public PurchaseFinishedListener purchaseListener;

    public IabHelper(Context context, String base64PublicKey) {
        // Keeps the application context when there is one, so the helper holds no activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.signatureBase64 = base64PublicKey;
    }

    public boolean isReady() {
        return setupDone;
    }

    /**
     * Makes the store calls on the calling thread in a fixed order: in-app purchases, in-app SKU
     * details, then the same two for subscriptions, but only if setup found subscriptions
     * supported. Details are fetched only when querySkuDetails is set. A RemoteException becomes
     * REMOTE_EXCEPTION and a JSONException becomes BAD_RESPONSE. A store error code comes out as
     * an IabException carrying that code.
     */
    public Inventory queryInventory(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus) {
        IInAppBillingService billingService = this.service;
        if (!setupDone || billingService == null) {
            throw new IabException(NOT_SET_UP, "IAB helper is not set up.");
        }
        try {
            Inventory inventory = new Inventory();
            queryPurchases(billingService, inventory, ITEM_TYPE_INAPP);
            if (querySkuDetails) {
                querySkuDetails(billingService, inventory, ITEM_TYPE_INAPP, moreItemSkus);
            }
            if (subscriptionsSupported) {
                queryPurchases(billingService, inventory, ITEM_TYPE_SUBS);
                if (querySkuDetails) {
                    querySkuDetails(billingService, inventory, ITEM_TYPE_SUBS, moreSubsSkus);
                }
            }
            return inventory;
        } catch (RemoteException e) {
            throw new IabException(REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
        } catch (JSONException e) {
            throw new IabException(BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
        }
    }

    /** Queries the owned purchases on a worker thread; the listener gets the result on the main thread. */
    public void queryInventoryAsync(InventoryQueryListener listener) {
        // Checked before the thread starts, so a call made too early throws to the caller instead
        // of reaching the listener.
        if (!setupDone) {
            throw new IabException(NOT_SET_UP, "IAB helper is not set up.");
        }
        Handler handler = new Handler(Looper.getMainLooper());
        // Runs without SKU details. Any IabException, including NOT_SET_UP after a disconnect,
        // becomes the result, and the inventory passed on is then null.
        new Thread(() -> {
            IabResult result = new IabResult(0, "Inventory refresh successful.");
            Inventory inventory = null;
            try {
                inventory = queryInventory(false, null, null);
            } catch (IabException e) {
                result = e.result;
            }
            IabResult finalResult = result;
            Inventory finalInventory = inventory;
            // The handler is bound to the main looper, so the listener always runs on the main
            // thread, whichever thread called.
            handler.post(() -> listener.onInventoryLoaded(finalResult, finalInventory));
        }, "inventory").start();
    }

    /**
     * Every failure here reports to listener at once and returns. On success the listener is
     * called only later, from handleActivityResult.
     */
    public void launchPurchaseFlow(Activity activity, String sku, String itemType, int requestCode, PurchaseFinishedListener listener, String extraData) {
        IInAppBillingService billingService = this.service;
        if (!setupDone || billingService == null) {
            listener.onPurchaseFinished(new IabResult(NOT_SET_UP, "IAB helper is not set up."), null);
            return;
        }
        // Uses the support flag found during setup instead of asking the store again.
        if (ITEM_TYPE_SUBS.equals(itemType) && !subscriptionsSupported) {
            listener.onPurchaseFinished(new IabResult(SUBSCRIPTIONS_NOT_AVAILABLE, "Subscriptions are not available."), null);
            return;
        }
        try {
            // extraData goes to the store as the purchase's developer payload.
            Bundle buyIntentBundle = billingService.getBuyIntent(API_VERSION, context.getPackageName(), sku, itemType, extraData);
            int response = getResponseCode(buyIntentBundle);
            if (response != 0) {
                listener.onPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // The pending state is stored before the purchase screen starts, so that
            // handleActivityResult can match the result to this request.
            this.requestCode = requestCode;
            this.purchaseListener = listener;
            this.purchasingItemType = itemType;
            // The three zeros are flagsMask, flagsValues and extraFlags; the empty Intent fills in
            // nothing.
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            listener.onPurchaseFinished(new IabResult(SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            listener.onPurchaseFinished(new IabResult(REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
        }
    }

    /** Takes the result of the purchase screen started by launchPurchaseFlow; false for any other request. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false and leaves the result alone when the code differs or no purchase is
        // pending, so the caller can treat it as another screen's result.
        PurchaseFinishedListener listener = this.purchaseListener;
        if (requestCode != this.requestCode || listener == null) {
            return false;
        }
        // Cleared before any reporting, so one result is delivered only once and a later result
        // with the same code returns false.
        this.purchaseListener = null;
        if (data == null) {
            listener.onPurchaseFinished(new IabResult(BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        // A missing RESPONSE_CODE counts as 0. A code of the wrong type throws an IabException out
        // of this method after the pending listener has already been cleared.
        int response = getResponseCode(data.getExtras());
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        // RESULT_OK with response 0 goes on to parsing and verification. RESULT_OK with any other
        // code reports that store code. RESULT_CANCELED reports USER_CANCELLED whatever the code,
        // and any other result code reports UNKNOWN_PURCHASE_RESPONSE.
        if (resultCode == Activity.RESULT_OK && response == 0) {
            if (purchaseData == null || dataSignature == null) {
                listener.onPurchaseFinished(new IabResult(UNKNOWN_PURCHASE_RESPONSE, "IAB returned null purchaseData or dataSignature"), null);
                return true;
            }
            Purchase purchase;
            try {
                // purchasingItemType, saved by launchPurchaseFlow, tags the purchase as inapp or
                // subs.
                purchase = new Purchase(purchasingItemType, purchaseData, dataSignature);
            } catch (JSONException e) {
                listener.onPurchaseFinished(new IabResult(BAD_RESPONSE, "Failed to parse purchase data."), null);
                return true;
            }
            if (!verifyPurchase(purchaseData, dataSignature)) {
                // On a failed signature the parsed purchase is still passed along with the
                // failure, so the SKU can be seen; a listener has to check isFailure before it
                // trusts the purchase.
                listener.onPurchaseFinished(new IabResult(VERIFICATION_FAILED, "Signature verification failed for sku " + purchase.sku), purchase);
                return true;
            }
            listener.onPurchaseFinished(new IabResult(0, "Success"), purchase);
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onPurchaseFinished(new IabResult(response, "Problem purchasing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onPurchaseFinished(new IabResult(USER_CANCELLED, "User canceled."), null);
        } else {
            listener.onPurchaseFinished(new IabResult(UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
        }
        return true;
    }

    /** True only when the store's signature of signedData verifies with the app's public key. */
    public boolean verifyPurchase(String signedData, String signature) {
        // Null or empty data, key or signature returns false before any key is parsed. The key is
        // an X.509-encoded RSA public key in Base64. The signature is SHA1withRSA over the UTF-8
        // bytes of the JSON exactly as the store sent it, so the JSON must not be rebuilt before
        // this check. Any exception while decoding or verifying also gives false.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signatureBase64) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(signatureBase64, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Pages through getPurchases, passing INAPP_CONTINUATION_TOKEN back until it comes back null
     * or empty. A non-zero code on any page throws an IabException, so queryInventory returns no
     * inventory at all.
     */
    private void queryPurchases(IInAppBillingService billingService, Inventory inventory, String itemType) throws RemoteException, JSONException {
        String continueToken = null;
        do {
            Bundle ownedItems = billingService.getPurchases(API_VERSION, context.getPackageName(), itemType, continueToken);
            int response = getResponseCode(ownedItems);
            if (response != 0) {
                throw new IabException(response, "Error refreshing inventory (querying owned items).");
            }
            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            if (purchaseDataList != null) {
                for (int i = 0; i < purchaseDataList.size(); i++) {
                    String purchaseData = purchaseDataList.get(i);
                    // The two lists are parallel by index. A missing or shorter signature list
                    // gives that purchase a null signature, which then fails verification.
                    String signature = signatureList != null && i < signatureList.size() ? signatureList.get(i) : null;
                    // A purchase whose signature does not verify is left out of the inventory.
                    if (verifyPurchase(purchaseData, signature)) {
                        Purchase purchase = new Purchase(itemType, purchaseData, signature);
                        // Keyed by SKU, so a later entry for the same SKU replaces an earlier one;
                        // subscriptions go into the same map as in-app items.
                        inventory.purchaseMap.put(purchase.sku, purchase);
                    }
                }
            }
            continueToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(continueToken));
    }

    /**
     * Null or empty skus skips the store call. Otherwise each JSON entry of DETAILS_LIST becomes a
     * SkuDetails keyed by its productId, and subscription and in-app details share one map.
     */
    private void querySkuDetails(IInAppBillingService billingService, Inventory inventory, String itemType, List<String> skus) throws RemoteException, JSONException {
        if (skus == null || skus.isEmpty()) {
            return;
        }
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(skus));
        Bundle skuDetails = billingService.getSkuDetails(API_VERSION, context.getPackageName(), itemType, querySkus);
        int response = getResponseCode(skuDetails);
        if (response != 0) {
            throw new IabException(response, "Error refreshing inventory (querying prices of items).");
        }
        ArrayList<String> detailsList = skuDetails.getStringArrayList("DETAILS_LIST");
        if (detailsList != null) {
            for (String json : detailsList) {
                SkuDetails details = new SkuDetails(itemType, json);
                inventory.skuMap.put(details.productId, details);
            }
        }
    }

    /**
     * Accepts RESPONSE_CODE as any Number, such as an Integer or a Long, and narrows it to int. A
     * null bundle or a missing key counts as 0, meaning OK; any other type throws BAD_RESPONSE.
     */
    private static int getResponseCode(Bundle bundle) {
        Object code = bundle != null ? bundle.get("RESPONSE_CODE") : null;
        if (code instanceof Number) {
            return ((Number) code).intValue();
        }
        if (code == null) {
            return 0;
        }
        throw new IabException(BAD_RESPONSE, "Unexpected type for bundle response code: " + code.getClass().getName());
    }
}
