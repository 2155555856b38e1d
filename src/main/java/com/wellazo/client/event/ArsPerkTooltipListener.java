package com.wellazo.client.event;

import com.wellazo.integration.ArsNouveauAvailability;
import com.wellazo.integration.ArsNouveauPerkBridge;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Client-only listener that appends Ars Nouveau perk information to item
 * tooltips. Does nothing when Ars Nouveau is not loaded.
 */
public class ArsPerkTooltipListener {

    @SubscribeEvent
    public void onItemTooltip(ItemTooltipEvent event) {
        // Return before touching the bridge, so tooltips stay unchanged when Ars Nouveau is not
        // loaded.
        if (!ArsNouveauAvailability.isLoaded()) return;
        ArsNouveauPerkBridge.appendPerkTooltip(event.getToolTip(), event.getItemStack());
    }
}
