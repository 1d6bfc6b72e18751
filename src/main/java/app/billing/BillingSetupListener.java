package app.billing;

/** The BillingManager.BillingListener of BillingManager2: reports the store's answers back to it. */
public final class BillingSetupListener implements BillingManager.BillingListener {
    public final BillingManager2 owner;

    public BillingSetupListener(BillingManager2 owner) {
        this.owner = owner;
    }

    public final void onBillingNotSupported(int response) {
        this.owner.billingResponse = response;
        this.owner.billingState = 2;
        this.owner.suggestPremium = false;
        this.owner.refreshAdsState();
    }
}
