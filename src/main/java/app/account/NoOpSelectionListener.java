/*
 * Shares one AdCampaignFullscreenDialog.Callback instance; the private constructor prevents
 * further instances, and this class declares no methods.
 */
package app.account;

import dialogs.adcampaign.AdCampaignFullscreenDialog;

/**
 * Stateless singleton implementation.
 */
public final class NoOpSelectionListener implements AdCampaignFullscreenDialog.Callback {

    public static final NoOpSelectionListener INSTANCE = new NoOpSelectionListener();

    private NoOpSelectionListener() {}
}
