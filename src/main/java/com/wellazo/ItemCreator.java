/*
 * Wires the mod into NeoForge when it loads. The constructor attaches setup and
 * network-registration handlers to the mod bus, and command registration plus the gameplay
 * listeners to the game bus. Common setup starts the Ars Nouveau perk-slot initialisation, but
 * only when that mod is present. Payload registration declares the two packet types: one sent from
 * the server to open the editor on the client, and one sent from the client to the server carrying
 * the item to apply.
 */
package com.wellazo;

import com.wellazo.client.event.ArsPerkTooltipListener;
import com.wellazo.client.event.InvisibleArmorListener;
import com.wellazo.commands.ItemCreatorCommands;
import com.wellazo.event.PotionEffectListener;
import com.wellazo.integration.ArsNouveauAvailability;
import com.wellazo.integration.ArsNouveauPerkBridge;
import com.wellazo.network.ApplyItemPacket;
import com.wellazo.network.OpenEditorPacket;
import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.slf4j.Logger;

/**
 * Mod entry point. Responsible for wiring up networking, event listeners
 * and commands.
 */
@Mod(ItemCreator.MOD_ID)
public class ItemCreator {
    /**
     * Used as the payload namespace here, and elsewhere as the prefix of attribute modifier ids
     * and as the key under which item custom data is stored.
     */
    public static final String MOD_ID = "itemcreator";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Mod-bus listeners handle loading stages and payload registration. Commands and the listener
     * objects go on the game bus instead; the render listener only on the client.
     */
    public ItemCreator(IEventBus modBus, ModContainer modContainer) {
        modBus.addListener(this::commonSetup);
        modBus.addListener(this::onRegisterPayloads);

        NeoForge.EVENT_BUS.addListener(this::onRegisterCommands);
        NeoForge.EVENT_BUS.register(new PotionEffectListener());
        NeoForge.EVENT_BUS.register(new ArsPerkTooltipListener());
        // The invisible-armour listener lives in the client package, so this check keeps it from
        // being registered on a dedicated server.
        if (FMLEnvironment.dist.isClient()) {
            NeoForge.EVENT_BUS.register(new InvisibleArmorListener());
        }

        LOGGER.info("ItemCreator loading...");
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        LOGGER.info("ItemCreator common setup complete.");
        if (ArsNouveauAvailability.isLoaded()) {
            // enqueueWork defers the bridge initialisation to the main thread, because common
            // setup handlers may run in parallel with other mods.
            event.enqueueWork(ArsNouveauPerkBridge::initSlots);
        }
    }

    private void onRegisterPayloads(final RegisterPayloadHandlersEvent event) {
        // optional() marks these payloads as not required on the other side, so a connection to a
        // peer without this mod is not refused.
        PayloadRegistrar registrar = event.registrar(MOD_ID).optional();
        // Server-to-client packet; its handler runs on the receiving client.
        registrar.playToClient(
                OpenEditorPacket.TYPE,
                OpenEditorPacket.CODEC,
                (payload, context) -> OpenEditorPacket.handle(payload, context)
        );
        // Client-to-server packet; its handler runs on the server.
        registrar.playToServer(
                ApplyItemPacket.TYPE,
                ApplyItemPacket.CODEC,
                (payload, context) -> ApplyItemPacket.handle(payload, context)
        );
    }

    private void onRegisterCommands(final RegisterCommandsEvent event) {
        ItemCreatorCommands.register(event.getDispatcher());
    }
}
