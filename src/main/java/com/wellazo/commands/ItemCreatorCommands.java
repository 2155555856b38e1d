/*
 * Registers the same command tree under the names "itemcreator" and "ic", and both require
 * permission level 4. The bare command sends an OpenEditorPacket to the executing player. The
 * arsdebug and flightdebug subcommands instead report diagnostics to that player as chat messages.
 * Each handler first requires the source entity to be a ServerPlayer and returns 0 otherwise, so
 * runs from any other source do nothing. The arsdebug path checks that Ars Nouveau is loaded
 * before its first call into ArsNouveauPerkBridge, whose code uses Ars Nouveau classes.
 */
package com.wellazo.commands;

import com.wellazo.integration.ArsNouveauAvailability;
import com.wellazo.integration.ArsNouveauPerkBridge;
import com.wellazo.network.OpenEditorPacket;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.EntityCapability;
import net.neoforged.neoforge.capabilities.ItemCapability;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Command registration: opens the editor and offers diagnostic subcommands
 * for the Ars Nouveau and FlightLib integrations.
 */
public final class ItemCreatorCommands {

    private ItemCreatorCommands() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Both trees are built the same way. A new subcommand or a permission change must be added
        // to each, or the alias and the full name drift apart.
        dispatcher.register(Commands.literal("itemcreator")
                .requires(source -> source.hasPermission(4))
                .executes(ItemCreatorCommands::openEditor)
                .then(Commands.literal("arsdebug")
                        .executes(ItemCreatorCommands::arsDebug))
                .then(Commands.literal("flightdebug")
                        .executes(ItemCreatorCommands::flightDebug)));
        dispatcher.register(Commands.literal("ic")
                .requires(source -> source.hasPermission(4))
                .executes(ItemCreatorCommands::openEditor)
                .then(Commands.literal("arsdebug")
                        .executes(ItemCreatorCommands::arsDebug))
                .then(Commands.literal("flightdebug")
                        .executes(ItemCreatorCommands::flightDebug)));
    }

    private static int openEditor(CommandContext<CommandSourceStack> ctx) {
        // Only a player can receive the packet, and any other source yields 0.
        if (ctx.getSource().getEntity() instanceof ServerPlayer player) {
            PacketDistributor.sendToPlayer(player, new OpenEditorPacket());
            return 1;
        }
        return 0;
    }

    private static int arsDebug(CommandContext<CommandSourceStack> ctx) {
        if (!(ctx.getSource().getEntity() instanceof ServerPlayer player)) {
            return 0;
        }
        // This check has to come before the bridge call, because describeProvider reaches into Ars
        // Nouveau's PerkRegistry.
        if (!ArsNouveauAvailability.isLoaded()) {
            player.displayClientMessage(Component.literal("Ars Nouveau ist nicht geladen."), false);
            return 0;
        }
        ItemStack held = player.getMainHandItem();
        if (held.isEmpty()) {
            player.displayClientMessage(Component.literal("Kein Item in der Haupthand."), false);
            return 0;
        }
        // The reply has the form "<item>: <provider text>", and an unregistered item gets the
        // registry's "NICHT bei PerkRegistry registriert." text.
        String result = ArsNouveauPerkBridge.describeProvider(held.getItem());
        player.displayClientMessage(Component.literal(held.getItem().toString() + ": " + result), false);
        return 1;
    }

    /**
     * Listet die aktiven Status-Effekte des Spielers und meldet, ob FlightLib fuer die ausgeruesteten
     * Items und fuer den Spieler selbst eine Capability liefert.
     * <p>
     * Reflektiv statt harter Import, weil FlightLib optional ist; fehlt es, wird das gemeldet.
     */
    private static int flightDebug(CommandContext<CommandSourceStack> ctx) {
        if (!(ctx.getSource().getEntity() instanceof ServerPlayer player)) {
            return 0;
        }
        if (player.getActiveEffects().isEmpty()) {
            player.displayClientMessage(Component.literal("Keine aktiven Status-Effekte."), false);
        } else {
            for (var effect : player.getActiveEffects()) {
                // The amplifier is zero-based, so amplifier 1 is shown as "Stufe 2". The duration
                // is the raw remaining tick count, and an effect without a registry key prints
                // "?".
                player.displayClientMessage(Component.literal("Effekt: " + effect.getEffect().unwrapKey()
                        .map(k -> k.location().toString()).orElse("?")
                        + " | Stufe " + (effect.getAmplifier() + 1)
                        + " | verbleibend " + effect.getDuration()
                        + " | sichtbar=" + effect.isVisible()
                        + " | ambient=" + effect.isAmbient()), false);
            }
        }
        try {
            Class<?> flightLibClass = Class.forName("com.possible_triangle.flightlib.neoforge.api.NeoForgeFlightLib");
            // Passing null to get reads the static fields. A missing or inaccessible field throws
            // a ReflectiveOperationException, which the second catch reports.
            Object itemCapRaw = flightLibClass.getField("ITEM_CAPABILITY").get(null);
            Object entityCapRaw = flightLibClass.getField("ENTITY_CAPABILITY").get(null);
            // A type mismatch is reported to the player but still counts as success and returns 1.
            if (!(itemCapRaw instanceof ItemCapability<?, ?> rawItemCap) || !(entityCapRaw instanceof EntityCapability<?, ?> rawEntityCap)) {
                player.displayClientMessage(Component.literal("flightlib-Felder haben unerwarteten Typ."), false);
                return 1;
            }
            // The raw casts fix the context type to Void, so null can be passed as the context and
            // the result is read as a plain Object.
            @SuppressWarnings({"unchecked", "rawtypes"})
            ItemCapability<Object, Void> itemCap = (ItemCapability) rawItemCap;
            @SuppressWarnings({"unchecked", "rawtypes"})
            EntityCapability<Object, Void> entityCap = (EntityCapability) rawEntityCap;

            record Slot(String label, ItemStack stack) {}
            List<Slot> slots = List.of(
                    new Slot("Haupthand", player.getMainHandItem()),
                    new Slot("Nebenhand", player.getOffhandItem()),
                    new Slot("Kopf", player.getItemBySlot(EquipmentSlot.HEAD)),
                    new Slot("Brust", player.getItemBySlot(EquipmentSlot.CHEST)),
                    new Slot("Beine", player.getItemBySlot(EquipmentSlot.LEGS)),
                    new Slot("Fuesse", player.getItemBySlot(EquipmentSlot.FEET)));

            // Empty slots are skipped, so only occupied hands and armor slots produce a line.
            for (Slot slot : slots) {
                if (slot.stack().isEmpty()) {
                    continue;
                }
                Object itemResult = itemCap.getCapability(slot.stack(), null);
                player.displayClientMessage(Component.literal("Item-Capability (" + slot.label() + ", " + slot.stack().getItem() + "): "
                        + (itemResult != null ? "GEFUNDEN (" + itemResult + ")" : "null")), false);
            }
            // The player is queried whatever it has equipped, so this line appears even when every
            // slot is empty.
            Object entResult = entityCap.getCapability(player, null);
            player.displayClientMessage(Component.literal("Entity-Capability (Spieler): "
                    + (entResult != null ? "GEFUNDEN (" + entResult + ")" : "null")), false);
        } catch (ClassNotFoundException e) {
            player.displayClientMessage(Component.literal("flightlib/Create Jetpack nicht geladen."), false);
        } catch (ReflectiveOperationException e) {
            player.displayClientMessage(Component.literal("Capability-Pruefung fehlgeschlagen: " + e), false);
        }
        return 1;
    }
}
