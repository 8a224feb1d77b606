/*
 * Shares one AdCampaignDialog.AdCampaignListener instance; the private constructor blocks others,
 * and no methods are declared.
 */
package app.account;

import dialogs.adcampaign.AdCampaignDialog;

/**
 * Stateless singleton implementation.
 */
public final class NoOpListener implements AdCampaignDialog.AdCampaignListener {

    public static final NoOpListener INSTANCE = new NoOpListener();

    private NoOpListener() {}
}
