// Stand-in for Ars Nouveau's IPerk: a perk that threads give armour.
package com.hollingsworth.arsnouveau.api.perk;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public interface IPerk {
    ResourceLocation getRegistryName();

    Component getPerkName();
}
