package com.wellazo.integration;

import net.neoforged.fml.ModList;

/**
 * Safe way to ask whether Ars Nouveau is present, without touching its classes.
 */
public final class ArsNouveauAvailability {

    private static final String MOD_ID = "ars_nouveau";

    private ArsNouveauAvailability() {
    }

    /**
     * Asks only the mod list, so no Ars Nouveau class gets loaded here.
     */
    public static boolean isLoaded() {
        return ModList.get().isLoaded(MOD_ID);
    }
}
