/*
 * Dialog callback tied to one controller and campaign; only confirming acts, by passing the
 * campaign to the controller's handler and then to a controller helper.
 */
package com.mbridge.msdk.mbnative.controller;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.widget.dialog.DialogListener;

final class NativeController$8 implements DialogListener {
    final NativeController nativeController;
    final CampaignEx campaign;

    NativeController$8(NativeController nativeController, CampaignEx campaign) {
        this.nativeController = nativeController;
        this.campaign = campaign;
        

    }

    // Confirmed in the dialog: pass the campaign on to the controller's handler.
    @Override
    public final void onConfirm() {
        this.nativeController.campaignHandler.handleCampaign(this.campaign, this.nativeController.handlerContext);
        // Runs only after the handler call returns, with the same campaign.
        NativeController.access$5200(this.nativeController, this.campaign);
    }

    /**
     * Cancelling or dismissing leaves the campaign unhandled.
     */
    @Override
    public final void onCancel() {
    }

    @Override
    public final void onDismiss() {
    }
}
