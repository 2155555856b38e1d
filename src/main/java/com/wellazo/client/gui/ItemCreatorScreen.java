/*
 * Item editor screen that holds an ItemDraft and rebuilds its entire widget set from that draft
 * whenever the tab, section, scroll offset, selection or popup state changes. Layout works in
 * virtual y coordinates that sy() turns into screen coordinates with the current tab's scroll
 * offset, and widgets are created only for rows that rowVisible() accepts. Text labels and item
 * icons are not widgets: they are collected into two lists during each build and drawn on top in
 * renderScaled. Widget callbacks write edits straight back into the draft, and Apply turns the
 * draft into an ItemStack and sends it to the server. While the name-colour popup is open, it
 * replaces every editor widget.
 */
package com.wellazo.client.gui;

import com.wellazo.client.data.ItemDraft;
import com.wellazo.client.data.ItemStackBuilder;
import com.wellazo.integration.ArsNouveauAvailability;
import com.wellazo.integration.ArsNouveauPerkBridge;
import com.wellazo.network.ApplyItemPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.armortrim.TrimMaterial;
import net.minecraft.world.item.armortrim.TrimPattern;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Work starts in the overridden hooks initScaled, renderScaled and mouseScrolledScaled; every
 * width and height used below is the value the screen holds when those hooks run.
 */
public class ItemCreatorScreen extends FixedScaleScreen {
    private static final int TITLE_Y = 8;
    private static final int MARGIN = 10;
    /**
     * TEXT_COLOR and MUTED_TEXT_COLOR are plain RGB values passed to drawString, while
     * OVERLAY_BG_COLOR carries a high alpha byte for fill, so the editor stays faintly visible
     * behind the popup box.
     */
    private static final int TEXT_COLOR = 0xFFFFFF;
    private static final int MUTED_TEXT_COLOR = 0xAAAAAA;
    private static final int OVERLAY_BG_COLOR = 0xE0101010;

    private static final int TAB_Y = 24;
    private static final int TAB_HEIGHT = 20;
    private static final int TAB_WIDTH = 120;
    private static final int TAB_GAP = 4;

    private static final int ROW_HEIGHT = 20;
    /**
     * The viewport top is 24 + 20 + 8 = 52, just under the tab buttons; every scrolled row is
     * placed relative to it.
     */
    private static final int CONTENT_Y = TAB_Y + TAB_HEIGHT + 8;

    private static final int LABEL_X = MARGIN;
    private static final int LABEL_WIDTH = 40;
    /**
     * Text fields start at 10 + 40 = 50, right after the label column.
     */
    private static final int FIELD_X = MARGIN + LABEL_WIDTH;
    private static final int FIELD_WIDTH = 180;

    private static final int GAP = 4;

    /**
     * Enchantment and attribute rows are 11 px apart, and their widgets are built one pixel
     * shorter (10 px) so neighbouring rows don't touch.
     */
    private static final int PANEL_ROW_HEIGHT = 11;
    private static final int CHECKBOX_WIDTH = 12;
    private static final int LEVEL_FIELD_WIDTH = 26;

    /**
     * Potion rows use a 13 px stride with 12 px high fields, for the same one-pixel gap.
     */
    private static final int POTION_ROW_HEIGHT = 13;
    private static final int POTION_FIELD_WIDTH = 22;

    /**
     * Each mod-component row is a 12 px id label line over a 12 px data field, plus 2 px spacing.
     */
    private static final int MOD_ROW_HEIGHT = 26;
    private static final int MOD_FIELD_WIDTH = 400;

    private static final int TRIM_ICON_SIZE = 16;
    private static final int TRIM_CELL_WIDTH = 20;
    /**
     * A trim cell stacks a 16 px icon, a 2 px gap and an 8 px radio, leaving 4 px before the next
     * cell row.
     */
    private static final int TRIM_CELL_HEIGHT = 30;
    private static final int ITEM_ICON_SIZE = 16;

    /**
     * Section tabs are 22 px squares, so a 16 px icon sits inset by (22 - 16) / 2 = 3 px.
     */
    private static final int SECTION_TAB_SIZE = 22;
    private static final int SECTION_TAB_GAP = 4;

    public enum Tab { VANILLA, MOD_EXTENSIONS }
    public enum VanillaSection { ENCHANTMENTS, ATTRIBUTES, POTIONS_SELF, POTIONS_TARGET, ARS_THREADS }

    /**
     * Placements are recorded while widgets are built and drawn afterwards, so they must be
     * cleared on every build or old labels would pile up.
     */
    private record LabelPlacement(int x, int y, Component text, int color) {}
    private record IconPlacement(int x, int y, int size, ItemStack stack, Component tooltip) {}

    /**
     * Tab, section, draft, scroll and popup state live in fields so they survive each rebuild,
     * which throws away and recreates every widget.
     */
    private Tab activeTab = Tab.VANILLA;
    private VanillaSection activeSection = VanillaSection.ENCHANTMENTS;
    private ItemDraft draft;

    /**
     * Kept as a field so the item picker's callback can write the chosen id into the text box as
     * well as into the draft.
     */
    private EditBox itemIdBox;
    private EditBox nameBox;

    /**
     * Scroll offsets are kept per tab in virtual pixels; the matching content heights are recorded
     * at the end of each build and later cap the scroll range.
     */
    private int vanillaScroll = 0;
    private int vanillaContentHeight = 0;
    private int modExtScroll = 0;
    private int modExtContentHeight = 0;

    /**
     * Both lists are filled only by build methods and read only by renderScaled.
     */
    private final List<LabelPlacement> labelPlacements = new ArrayList<>();
    private final List<IconPlacement> iconPlacements = new ArrayList<>();

    private static final int CLOSE_BUTTON_WIDTH = 80;
    private static final int CLOSE_BUTTON_HEIGHT = 20;
    private static final int APPLY_BUTTON_WIDTH = 90;
    private static final int BOTTOM_MARGIN = 10;
    /**
     * One wheel notch moves the content by 20 - 6 = 14 px.
     */
    private static final int SCROLL_STEP = ROW_HEIGHT - 6;

    /**
     * While true, buildWidgets builds only the popup, and renderScaled draws neither labels nor
     * icons.
     */
    private boolean colorPopupOpen = false;
    private EditBox hexBox;

    public ItemCreatorScreen() { super(Component.translatable("itemcreator.editor.title")); }

    @Override
    protected void initScaled() {
        // The draft is created only once, so any later init rebuilds widgets from the existing
        // edits instead of resetting them. A loaded client level is required because its registry
        // access is dereferenced here.
        if (draft == null) {
            draft = ItemDraft.freshFor(Minecraft.getInstance().level.registryAccess());
        }
        buildWidgets();
    }

    private int viewportTop() { return CONTENT_Y; }
    /**
     * The viewport ends 6 px above the bottom button row: height - 20 - 10 - 6.
     */
    private int viewportBottom() { return height - CLOSE_BUTTON_HEIGHT - BOTTOM_MARGIN - 6; }

    /**
     * Returns the offset of whichever tab is shown, so sy() and the build methods need no tab
     * checks of their own.
     */
    private int currentScroll() {
        return activeTab == Tab.VANILLA ? vanillaScroll : modExtScroll;
    }

    /**
     * For example, virtual y 40 with a scroll of 30 maps to 52 + 40 - 30 = 62 on screen.
     */
    private int sy(int virtualY) { return viewportTop() + virtualY - currentScroll(); }

    /**
     * A row counts as visible if any part of it overlaps the viewport. For example, with a top of
     * 52, a 16 px row at y 40 ends at 56 and is still built.
     */
    private boolean rowVisible(int screenY, int height) {
        return screenY + height >= viewportTop() && screenY <= viewportBottom();
    }

    /**
     * The widget list must already be empty when this runs; rebuild() clears it first. The
     * placement lists are cleared here because labels and icons are owned by this build.
     */
    private void buildWidgets() {
        labelPlacements.clear();
        iconPlacements.clear();

        // The early return means that while the popup is open, no tab, Close or Apply widgets
        // exist, so the editor underneath can't be clicked.
        if (colorPopupOpen) {
            buildColorPopup();
            return;
        }

        addRenderableWidget(tabButton(Component.translatable("itemcreator.editor.tab_vanilla"), Tab.VANILLA));
        addRenderableWidget(tabButton(Component.translatable("itemcreator.editor.tab_mod_extensions"), Tab.MOD_EXTENSIONS));

        addRenderableWidget(Button.builder(Component.translatable("itemcreator.editor.close"), b -> onClose())
                .bounds(width - CLOSE_BUTTON_WIDTH - MARGIN, height - CLOSE_BUTTON_HEIGHT - BOTTOM_MARGIN, CLOSE_BUTTON_WIDTH, CLOSE_BUTTON_HEIGHT).build());
        // Apply sits to the left of Close, at width - 80 - 90 - 10 - 4, on the same bottom row.
        addRenderableWidget(Button.builder(Component.translatable("itemcreator.editor.apply"), b -> applyAndGive())
                .bounds(width - CLOSE_BUTTON_WIDTH - APPLY_BUTTON_WIDTH - MARGIN - GAP, height - CLOSE_BUTTON_HEIGHT - BOTTOM_MARGIN, APPLY_BUTTON_WIDTH, CLOSE_BUTTON_HEIGHT).build());

        if (activeTab == Tab.VANILLA) buildVanillaTab();
        else buildModExtensionsTab();
    }

    /**
     * Every widget captures its position and value when it is created, so any change that affects
     * layout or displayed state must go through here and not patch widgets in place.
     */
    private void rebuild() {
        clearWidgets();
        buildWidgets();
    }

    private Button tabButton(Component label, Tab tab) {
        // Both tabs together span 120 * 2 + 4 = 244 px and are centred. For example, a width of
        // 400 gives a left tab at x 78 and a right tab at x 202.
        int tabX = (width - (TAB_WIDTH * 2 + TAB_GAP)) / 2;
        int x = tab == Tab.VANILLA ? tabX : tabX + TAB_WIDTH + TAB_GAP;
        Button button = Button.builder(label, b -> switchTab(tab)).bounds(x, TAB_Y, TAB_WIDTH, TAB_HEIGHT).build();
        // The current tab's button is disabled, which also marks it as selected.
        button.active = activeTab != tab;
        return button;
    }

    private void switchTab(Tab tab) {
        // Switching keeps each tab's own scroll offset, because only activeTab changes before the
        // rebuild.
        if (activeTab == tab) return;
        activeTab = tab;
        rebuild();
    }

    private void addLabel(int x, int y, Component text, int color) {
        labelPlacements.add(new LabelPlacement(x, y, text, color));
    }

    // ------------------------------------------------------------------
    // Vanilla tab: two panels (left: item/name/invisible, right: trim grid),
    // below them the section tabs and the active list at full width.
    // ------------------------------------------------------------------

    private void buildVanillaTab() {
        // Trim patterns and materials are read from the client level's registries.
        HolderLookup.Provider registries = Minecraft.getInstance().level.registryAccess();
        // Two panels with three margins between and around them. For example, a width of 400 gives
        // panels (400 - 30) / 2 = 185 wide, with the right panel at x 205.
        int panelWidth = (width - MARGIN * 3) / 2;
        int rightX = MARGIN + panelWidth + MARGIN;

        // The left panel's rows start at virtual y 0 and advance by ROW_HEIGHT whether or not they
        // are visible, so later rows keep their positions while scrolling.
        int leftVy = 0;

        int itemRowY = sy(leftVy);
        if (rowVisible(itemRowY, 16)) {
            addLabel(LABEL_X, itemRowY + 4, Component.translatable("itemcreator.editor.item_label"), TEXT_COLOR);
            itemIdBox = new EditBox(font, FIELD_X, itemRowY, FIELD_WIDTH, 16, Component.translatable("itemcreator.editor.item_label"));
            itemIdBox.setValue(draft.itemId.toString());
            itemIdBox.setResponder(text -> {
                // The draft id changes only when the trimmed text parses and names a registered
                // item, so partial or mistyped input leaves the previous id in place. The icon
                // next to the box only updates on the next rebuild.
                ResourceLocation parsed = ResourceLocation.tryParse(text.trim());
                if (parsed != null && BuiltInRegistries.ITEM.containsKey(parsed)) draft.itemId = parsed;
            });
            addRenderableWidget(itemIdBox);
            int iconX = FIELD_X + FIELD_WIDTH + GAP;
            // Centres the icon vertically in the 16 px row; with a 16 px icon the offset is 0.
            int iconY = itemRowY + (16 - ITEM_ICON_SIZE) / 2;
            iconPlacements.add(new IconPlacement(iconX, iconY, ITEM_ICON_SIZE, new ItemStack(BuiltInRegistries.ITEM.get(draft.itemId)),
                    Component.literal(draft.itemId.toString())));
            // Opens ItemPickerScreen with this screen as its parent; the callback updates both the
            // draft and the id box.
            addRenderableWidget(Button.builder(Component.translatable("itemcreator.editor.pick_item"),
                    b -> minecraft.setScreen(new ItemPickerScreen(this, picked -> {
                        draft.itemId = picked;
                        itemIdBox.setValue(picked.toString());
                    })))
                    .bounds(iconX + ITEM_ICON_SIZE + GAP, itemRowY, 70, 16).build());
        }
        leftVy += ROW_HEIGHT;

        int nameRowY = sy(leftVy);
        if (rowVisible(nameRowY, 16)) {
            addLabel(LABEL_X, nameRowY + 4, Component.translatable("itemcreator.editor.name_label"), TEXT_COLOR);
            nameBox = new EditBox(font, FIELD_X, nameRowY, FIELD_WIDTH, 16, Component.translatable("itemcreator.editor.name_label"));
            nameBox.setValue(draft.customName);
            // The name is stored exactly as typed; its styling lives in separate draft flags.
            nameBox.setResponder(text -> draft.customName = text);
            addRenderableWidget(nameBox);

            int fmtX = FIELD_X + FIELD_WIDTH + GAP;
            addRenderableWidget(textGlyph(fmtX, nameRowY, "B", draft.bold, Style.EMPTY.withBold(true), v -> draft.bold = v));
            fmtX += 14;
            addRenderableWidget(textGlyph(fmtX, nameRowY, "I", draft.italic, Style.EMPTY.withItalic(true), v -> draft.italic = v));
            fmtX += 14;
            addRenderableWidget(textGlyph(fmtX, nameRowY, "U", draft.underlined, Style.EMPTY.withUnderlined(true), v -> draft.underlined = v));
            fmtX += 16;
            // Opening the popup is a state change followed by a rebuild, which swaps the editor
            // widgets for the popup widgets.
            addRenderableWidget(Button.builder(Component.translatable("itemcreator.editor.color"), b -> {
                colorPopupOpen = true;
                rebuild();
            }).bounds(fmtX, nameRowY, 60, 16).build());
        }
        leftVy += ROW_HEIGHT;

        int invisibleY = sy(leftVy);
        if (rowVisible(invisibleY, 16)) {
            addRenderableWidget(invisibleArmorToggle(invisibleY));
        }
        // The extra 10 px separates the left panel from the section tabs; the left panel ends at
        // virtual y 20 + 20 + 30 = 70.
        leftVy += ROW_HEIGHT + 10;

        // The trim grid also starts at virtual y 0 and returns its own bottom edge, so both panels
        // scroll together.
        int rightVy = buildTrimGrid(0, rightX, panelWidth, registries);

        // The section tabs go below whichever panel is taller, so neither panel overlaps them.
        int panelTop = Math.max(leftVy, rightVy);
        int fullWidth = width - MARGIN * 2;

        int tabsY = sy(panelTop);
        if (rowVisible(tabsY, SECTION_TAB_SIZE)) {
            buildSectionTabs(MARGIN, tabsY);
        }
        // The section header sits 30 px below the tab row, and the list starts 10 px below the
        // header; each branch adds those 10 px to the height its list reports.
        int contentTop = panelTop + SECTION_TAB_SIZE + 8;
        int headerY = sy(contentTop);
        int listTop = contentTop + 10;
        int contentHeight;

        // The recorded height is the bottom of the active list in virtual coordinates, which the
        // scroll handler uses to cap vanillaScroll.
        switch (activeSection) {
            case ENCHANTMENTS -> {
                if (rowVisible(headerY, 10)) addLabel(MARGIN, headerY, Component.translatable("itemcreator.editor.enchantments"), TEXT_COLOR);
                // Enchantment rows pass a max-level getter, so each row shows a "/max" label;
                // attributes pass null and get no such column.
                contentHeight = 10 + buildColumnList(MARGIN, listTop, fullWidth, draft.enchantRows,
                        r -> r.enabled, (r, v) -> r.enabled = v,
                        r -> r.levelText, (r, v) -> r.levelText = v,
                        r -> r.displayName, r -> r.maxLevel);
            }
            case ATTRIBUTES -> {
                if (rowVisible(headerY, 10)) addLabel(MARGIN, headerY, Component.translatable("itemcreator.editor.attributes"), TEXT_COLOR);
                contentHeight = 10 + buildColumnList(MARGIN, listTop, fullWidth, draft.attributeRows,
                        r -> r.enabled, (r, v) -> r.enabled = v,
                        r -> r.amountText, (r, v) -> r.amountText = v,
                        r -> r.displayName, null);
            }
            case POTIONS_SELF -> {
                if (rowVisible(headerY, 10)) addLabel(MARGIN, headerY, Component.translatable("itemcreator.editor.potions_self"), TEXT_COLOR);
                contentHeight = 10 + buildPotionList(listTop, MARGIN, fullWidth, draft.potionRowsSelf);
            }
            case POTIONS_TARGET -> {
                if (rowVisible(headerY, 10)) addLabel(MARGIN, headerY, Component.translatable("itemcreator.editor.potions_target"), TEXT_COLOR);
                contentHeight = 10 + buildPotionList(listTop, MARGIN, fullWidth, draft.potionRowsTarget);
            }
            // Reached only for ARS_THREADS, whose tab exists only when visibleSections() includes
            // it.
            default -> {
                if (rowVisible(headerY, 10)) addLabel(MARGIN, headerY, Component.translatable("itemcreator.editor.ars_threads"), TEXT_COLOR);
                contentHeight = 10 + buildArsThreadsList(listTop, MARGIN, fullWidth);
            }
        }

        vanillaContentHeight = contentTop + contentHeight;
    }

    /**
     * The scroll is reset because the new list can be much shorter, which would leave the old
     * offset past the end; this also scrolls the upper panels back to the top.
     */
    private void switchSection(VanillaSection section) {
        if (activeSection == section) return;
        activeSection = section;
        vanillaScroll = 0;
        rebuild();
    }

    private void buildSectionTabs(int x, int y) {
        VanillaSection[] sections = visibleSections();
        for (int i = 0; i < sections.length; i++) {
            VanillaSection section = sections[i];
            // Tabs are placed 22 + 4 = 26 px apart.
            int sx = x + i * (SECTION_TAB_SIZE + SECTION_TAB_GAP);
            Button button = Button.builder(Component.empty(), b -> switchSection(section))
                    .bounds(sx, y, SECTION_TAB_SIZE, SECTION_TAB_SIZE).build();
            // The selected section's button is disabled, which marks it as the current one.
            button.active = activeSection != section;
            addRenderableWidget(button);
            // The icon placement carries the tooltip, which renderScaled shows when the mouse is
            // over the icon.
            int inset = (SECTION_TAB_SIZE - ITEM_ICON_SIZE) / 2;
            iconPlacements.add(new IconPlacement(sx + inset, y + inset, ITEM_ICON_SIZE,
                    sectionIcon(section), Component.translatable(sectionKey(section))));
        }
    }

    /**
     * Because buildSectionTabs iterates only this array, sectionIcon's ARS_THREADS branch, and so
     * ArsNouveauPerkBridge.threadIconStack, is reached only when ArsNouveauAvailability reports
     * the mod as loaded.
     */
    private static VanillaSection[] visibleSections() {
        if (ArsNouveauAvailability.isLoaded()) return VanillaSection.values();
        return new VanillaSection[] {
                VanillaSection.ENCHANTMENTS, VanillaSection.ATTRIBUTES,
                VanillaSection.POTIONS_SELF, VanillaSection.POTIONS_TARGET };
    }

    private static ItemStack sectionIcon(VanillaSection section) {
        return switch (section) {
            case ENCHANTMENTS -> new ItemStack(Items.ENCHANTED_BOOK);
            case ATTRIBUTES -> new ItemStack(Items.IRON_CHESTPLATE);
            case POTIONS_SELF -> new ItemStack(Items.POTION);
            case POTIONS_TARGET -> new ItemStack(Items.SPLASH_POTION);
            case ARS_THREADS -> ArsNouveauPerkBridge.threadIconStack();
        };
    }

    private static String sectionKey(VanillaSection section) {
        return switch (section) {
            case ENCHANTMENTS -> "itemcreator.editor.enchantments";
            case ATTRIBUTES -> "itemcreator.editor.attributes";
            case POTIONS_SELF -> "itemcreator.editor.potions_self";
            case POTIONS_TARGET -> "itemcreator.editor.potions_target";
            case ARS_THREADS -> "itemcreator.editor.ars_threads";
        };
    }

    /**
     * Returns the height used, starting at virtualTop: one row per draft slot plus the add-slot
     * row, or 10 px for the message when no tiers are known.
     */
    private int buildArsThreadsList(int virtualTop, int x, int width) {
        List<Integer> knownTiers = ArsNouveauPerkBridge.sortedSlotValues();
        if (knownTiers.isEmpty()) {
            int screenY = sy(virtualTop);
            if (rowVisible(screenY, 10)) addLabel(x, screenY, Component.translatable("itemcreator.editor.ars_no_tiers"), MUTED_TEXT_COLOR);
            return 10;
        }

        final int rowHeight = 18;
        final int tierButtonWidth = 60;
        final int pickerX = x + tierButtonWidth + GAP;
        final int removeWidth = 20;
        // The picker is capped at 200 px. For example, a width of 380 gives 380 - 60 - 4 - 20 - 8
        // = 288, so the cap of 200 applies.
        final int pickerWidth = Math.min(200, width - tierButtonWidth - GAP - removeWidth - GAP * 2);

        int vy = virtualTop;
        for (int i = 0; i < draft.arsThreadSlots.size(); i++) {
            ItemDraft.ArsThreadSlotRow row = draft.arsThreadSlots.get(i);
            int screenY = sy(vy);
            if (rowVisible(screenY, rowHeight)) {
                // Each click steps to the next known tier and wraps around. For example, with
                // tiers [1, 2, 3], a value of 3 gives index 2, then (2 + 1) % 3 = 0, so the value
                // becomes 1. A value not in the list gives index -1 and lands on the first tier.
                addRenderableWidget(Button.builder(Component.translatable("itemcreator.editor.ars_tier", row.tierValue), b -> {
                    int idx = knownTiers.indexOf(row.tierValue);
                    row.tierValue = knownTiers.get((idx + 1) % knownTiers.size());
                    rebuild();
                }).bounds(x, screenY, tierButtonWidth, 16).build());

                Component pickerLabel = row.perkId != null
                        ? ArsNouveauPerkBridge.perkDisplayName(row.perkId)
                        : Component.translatable("itemcreator.editor.pick_item");
                // The perk chooser opens as a separate screen with this one as parent; its
                // callback only stores the chosen perk id on the row.
                addRenderableWidget(Button.builder(pickerLabel, b -> minecraft.setScreen(
                        new ArsPerkPickerScreen(this, picked -> row.perkId = picked)))
                        .bounds(pickerX, screenY, pickerWidth, 16).build());

                // The first slot never gets a remove button, so the list can't be emptied through
                // the UI.
                if (i > 0) {
                    // The loop index is copied into a final local so the lambda can capture it.
                    int removeIndex = i;
                    addRenderableWidget(Button.builder(Component.literal("-"), b -> {
                        draft.arsThreadSlots.remove(removeIndex);
                        rebuild();
                    }).bounds(pickerX + pickerWidth + GAP, screenY, removeWidth, 16).build());
                }
            }
            vy += rowHeight;
        }

        int screenY = sy(vy);
        if (rowVisible(screenY, 16)) {
            // Picks the first known tier that no slot uses yet. For example, tiers [1, 2, 3] with
            // slots at 1 and 2 give 3. When every tier is already used, it falls back to the first
            // tier, which allows a duplicate.
            addRenderableWidget(Button.builder(Component.translatable("itemcreator.editor.ars_add_slot"), b -> {
                int nextTier = knownTiers.stream()
                        .filter(t -> draft.arsThreadSlots.stream().noneMatch(r -> r.tierValue == t))
                        .findFirst()
                        .orElse(knownTiers.get(0));
                draft.arsThreadSlots.add(new ItemDraft.ArsThreadSlotRow(nextTier));
                rebuild();
            }).bounds(x, screenY, 140, 16).build());
        }
        // The add-slot row is counted even when it is scrolled out of view, so the returned height
        // stays the same while scrolling.
        vy += rowHeight;
        return vy - virtualTop;
    }

    /**
     * Besides returning the checkbox, this adds its label as a side effect, so it must be called
     * only for a visible row.
     */
    private AbstractWidget invisibleArmorToggle(int y) {
        int x = MARGIN;
        Component label = Component.translatable("itemcreator.editor.invisible");
        addLabel(x + CHECKBOX_WIDTH + GAP, y + 3, label, TEXT_COLOR);
        return new GlyphToggle(x, y, CHECKBOX_WIDTH, CHECKBOX_WIDTH, draft.invisibleArmor, v -> draft.invisibleArmor = v);
    }

    /**
     * Splits rows into two columns, with the left column taking the extra row for odd counts. For
     * example, 5 rows give 3 per column: indices 0 to 2 on the left and 3 to 4 on the right.
     * Returns the height of the taller column.
     */
    private <T> int buildColumnList(int x, int virtualTop, int width, List<T> rows,
                                    Function<T, Boolean> getEnabled, BiConsumer<T, Boolean> setEnabled,
                                    Function<T, String> getText, BiConsumer<T, String> setText,
                                    Function<T, Component> getName, Function<T, Integer> getMaxLevel) {
        int colWidth = width / 2;
        int rowsPerColumn = (rows.size() + 1) / 2;
        // 22 px is reserved for the "/max" label only when a max-level getter is given.
        int maxTextWidth = getMaxLevel != null ? 22 : 0;
        int reservedLeft = 40 + maxTextWidth + 6;
        // For example, a 190 px column with the max label gives 190 - 68 - 6 = 116 px for the
        // name, and the name never gets less than 20 px.
        int nameWidth = Math.max(20, colWidth - reservedLeft - 6);

        for (int i = 0; i < rows.size(); i++) {
            T row = rows.get(i);
            int col = i / Math.max(1, rowsPerColumn);
            int rowInCol = i % Math.max(1, rowsPerColumn);
            int rx = x + col * colWidth;
            int screenY = sy(virtualTop + rowInCol * PANEL_ROW_HEIGHT);
            // Hidden rows are skipped but still count toward the returned height, because row
            // positions come from the index and not from a running offset.
            if (!rowVisible(screenY, PANEL_ROW_HEIGHT)) continue;

            boolean enabled = getEnabled.apply(row);
            addRenderableWidget(new GlyphToggle(rx, screenY, CHECKBOX_WIDTH, PANEL_ROW_HEIGHT - 1, enabled, v -> setEnabled.accept(row, v)));
            int fieldX = rx + CHECKBOX_WIDTH + 2;
            EditBox field = new EditBox(font, fieldX, screenY, LEVEL_FIELD_WIDTH, PANEL_ROW_HEIGHT - 1, Component.empty());
            field.setValue(getText.apply(row));
            // Text is stored as typed; no parsing or range check happens here.
            field.setResponder(text -> setText.accept(row, text));
            addRenderableWidget(field);
            int nameX = fieldX + LEVEL_FIELD_WIDTH + 2;
            if (getMaxLevel != null) {
                String maxStr = "/" + getMaxLevel.apply(row);
                addLabel(nameX, screenY + 1, Component.literal(maxStr), MUTED_TEXT_COLOR);
                // The name moves right by the rendered width of "/max" plus 4 px.
                nameX += font.width(maxStr) + 4;
            }
            // Long names are cut to nameWidth pixels so they don't run into the second column.
            String nameStr = font.plainSubstrByWidth(getName.apply(row).getString(), nameWidth);
            addLabel(nameX, screenY + 1, Component.literal(nameStr), TEXT_COLOR);
        }
        return rowsPerColumn * PANEL_ROW_HEIGHT;
    }

    /**
     * Uses the same two-column split as buildColumnList, with one extra legend row above the rows;
     * the returned height includes that row.
     */
    private int buildPotionList(int virtualTop, int x, int width, List<ItemDraft.PotionRow> rows) {
        int colWidth = width / 2;
        int rowsPerColumn = (rows.size() + 1) / 2;
        int reservedLeft = 92;
        int nameWidth = Math.max(20, colWidth - reservedLeft - 6);

        int headerY = sy(virtualTop);
        if (rowVisible(headerY, POTION_ROW_HEIGHT)) {
            // The legend labels the three fields that follow in order: duration, level and chance.
            Component legend = Component.literal("Dauer  Lvl  %");
            // The legend is drawn above both columns even when the second column has no rows.
            addLabel(x + CHECKBOX_WIDTH + 2, headerY + 2, legend, MUTED_TEXT_COLOR);
            addLabel(x + colWidth + CHECKBOX_WIDTH + 2, headerY + 2, legend, MUTED_TEXT_COLOR);
        }

        // Potion rows start one row height below the legend.
        int rowsStart = virtualTop + POTION_ROW_HEIGHT;

        for (int i = 0; i < rows.size(); i++) {
            ItemDraft.PotionRow row = rows.get(i);
            int col = i / Math.max(1, rowsPerColumn);
            int rowInCol = i % Math.max(1, rowsPerColumn);
            int rx = x + col * colWidth;
            int screenY = sy(rowsStart + rowInCol * POTION_ROW_HEIGHT);
            if (!rowVisible(screenY, POTION_ROW_HEIGHT)) continue;

            addRenderableWidget(new GlyphToggle(rx, screenY, CHECKBOX_WIDTH, POTION_ROW_HEIGHT - 1, row.enabled, v -> row.enabled = v));
            int durationX = rx + CHECKBOX_WIDTH + 2;
            EditBox durationField = new EditBox(font, durationX, screenY, POTION_FIELD_WIDTH, POTION_ROW_HEIGHT - 1, Component.empty());
            durationField.setValue(row.durationText);
            durationField.setResponder(text -> row.durationText = text);
            addRenderableWidget(durationField);

            int levelX = durationX + POTION_FIELD_WIDTH + 4;
            EditBox levelField = new EditBox(font, levelX, screenY, POTION_FIELD_WIDTH, POTION_ROW_HEIGHT - 1, Component.empty());
            levelField.setValue(row.levelText);
            levelField.setResponder(text -> row.levelText = text);
            addRenderableWidget(levelField);

            int chanceX = levelX + POTION_FIELD_WIDTH + 4;
            EditBox chanceField = new EditBox(font, chanceX, screenY, POTION_FIELD_WIDTH, POTION_ROW_HEIGHT - 1, Component.empty());
            chanceField.setValue(row.chanceText);
            chanceField.setResponder(text -> row.chanceText = text);
            addRenderableWidget(chanceField);

            int nameX = chanceX + POTION_FIELD_WIDTH + 6;
            String nameStr = font.plainSubstrByWidth(row.displayName.getString(), nameWidth);
            addLabel(nameX, screenY + 2, Component.literal(nameStr), TEXT_COLOR);
        }
        // For example, 7 rows give 4 per column, so the height is 13 + 4 * 13 = 65.
        return POTION_ROW_HEIGHT + rowsPerColumn * POTION_ROW_HEIGHT;
    }

    /**
     * Unlike the list builders, this returns the bottom virtual y, not a height: vy starts at the
     * caller's value and collects both headers, both grids and their spacing.
     */
    private int buildTrimGrid(int vy, int x, int width, HolderLookup.Provider registries) {
        List<Holder.Reference<TrimPattern>> patterns = registries.lookupOrThrow(Registries.TRIM_PATTERN).listElements().toList();
        List<Holder.Reference<TrimMaterial>> materials = registries.lookupOrThrow(Registries.TRIM_MATERIAL).listElements().toList();
        int headerY = sy(vy);
        if (rowVisible(headerY, 10)) addLabel(x, headerY, Component.translatable("itemcreator.editor.trim_pattern_header"), TEXT_COLOR);
        vy += 10;

        // Selecting a cell stores the key and rebuilds, because RadioGlyph has fixed checked state
        // and only a rebuild redraws the selection.
        int patternHeight = buildIconGrid(vy, x, width, patterns,
                h -> h.key(),
                h -> new ItemStack(h.value().templateItem().value()),
                h -> h.value().description(),
                draft.trimPattern, key -> { draft.trimPattern = key; rebuild(); });
        vy += patternHeight + 8;

        int materialHeaderY = sy(vy);
        if (rowVisible(materialHeaderY, 10)) addLabel(x, materialHeaderY, Component.translatable("itemcreator.editor.trim_material_header"), TEXT_COLOR);
        vy += 10;

        int materialHeight = buildIconGrid(vy, x, width, materials,
                h -> h.key(),
                h -> new ItemStack(h.value().ingredient().value()),
                h -> h.value().description(),
                draft.trimMaterial, key -> { draft.trimMaterial = key; rebuild(); });
        vy += materialHeight + 10;
        return vy;
    }

    /**
     * Cell 0 is a "none" option with a null key and no icon, and holder i - 1 fills cell i. For
     * example, a width of 185 gives 9 cells per row, so 12 holders need 13 cells, 2 rows and 60
     * px.
     */
    private <H, T> int buildIconGrid(int virtualTop, int x, int width,
                                     List<H> holders,
                                     Function<H, ResourceKey<T>> getKey,
                                     Function<H, ItemStack> getStack,
                                     Function<H, Component> getTooltip,
                                     ResourceKey<T> current,
                                     Consumer<ResourceKey<T>> onSelect) {
        int perRow = Math.max(1, width / TRIM_CELL_WIDTH);
        int totalCount = holders.size() + 1;
        // The row count rounds up, so a partly filled last row still takes a full cell height.
        int rows = (totalCount + perRow - 1) / perRow;

        for (int i = 0; i < totalCount; i++) {
            H holder = i == 0 ? null : holders.get(i - 1);
            ResourceKey<T> key = holder == null ? null : getKey.apply(holder);
            int col = i % perRow;
            int row = i / perRow;
            int cx = x + col * TRIM_CELL_WIDTH;
            int cellTop = virtualTop + row * TRIM_CELL_HEIGHT;
            int screenY = sy(cellTop);
            if (!rowVisible(screenY, TRIM_CELL_HEIGHT)) continue;

            if (holder != null) {
                iconPlacements.add(new IconPlacement(cx, screenY, TRIM_ICON_SIZE, getStack.apply(holder), getTooltip.apply(holder)));
            }
            // The "none" cell is selected when nothing is chosen; any other cell is selected when
            // its key equals the current one.
            boolean selected = key == null ? current == null : key.equals(current);
            // The radio sits under the icon at +18 px and fills the cell width, with an 8 px
            // height.
            addRenderableWidget(new RadioGlyph(cx, screenY + TRIM_ICON_SIZE + 2, TRIM_ICON_SIZE, 8, selected, () -> onSelect.accept(key)));
        }
        return rows * TRIM_CELL_HEIGHT;
    }

    // ------------------------------------------------------------------
    // Mod Extensions tab: raw data for mod-provided item components.
    // ------------------------------------------------------------------

    private void buildModExtensionsTab() {
        // Rows are prepared on the draft before every build, then read from
        // draft.modComponentRows.
        draft.ensureModComponentRows();
        List<ItemDraft.ModComponentRow> rows = draft.modComponentRows;
        if (rows.isEmpty()) {
            // The empty message is placed at virtual y 0 without a visibility check, and one row
            // height is recorded so the scroll range stays small.
            addLabel(MARGIN, sy(0), Component.translatable("itemcreator.editor.mod_extensions_empty"), MUTED_TEXT_COLOR);
            modExtContentHeight = ROW_HEIGHT;
            return;
        }
        for (int i = 0; i < rows.size(); i++) {
            ItemDraft.ModComponentRow row = rows.get(i);
            // Rows use a fixed 26 px stride by index; the id label is on top, and the toggle and
            // data field sit 12 px below it.
            int screenY = sy(i * MOD_ROW_HEIGHT);
            if (!rowVisible(screenY, MOD_ROW_HEIGHT)) continue;

            addLabel(MARGIN + CHECKBOX_WIDTH + GAP, screenY, Component.literal(row.componentId.toString()), MUTED_TEXT_COLOR);
            addRenderableWidget(new GlyphToggle(MARGIN, screenY + 12, CHECKBOX_WIDTH, 12, row.enabled, v -> row.enabled = v));
            EditBox field = new EditBox(font, MARGIN + CHECKBOX_WIDTH + GAP, screenY + 12, MOD_FIELD_WIDTH, 12, Component.empty());
            // The limit is raised well above EditBox's default length so long component data fits
            // in the field.
            field.setMaxLength(4096);
            field.setValue(row.nbtText);
            field.setResponder(text -> row.nbtText = text);
            addRenderableWidget(field);
        }
        // The height counts every row, visible or not, so the scroll range covers the whole list.
        modExtContentHeight = rows.size() * MOD_ROW_HEIGHT;
    }

    // ------------------------------------------------------------------
    // Generic widget helpers
    // ------------------------------------------------------------------

    private AbstractWidget textGlyph(int x, int y, String letter, boolean active, Style style, Consumer<Boolean> setter) {
        return new TextGlyphToggle(font, x, y, 14, 16, letter, active, style, () -> {
            setter.accept(!active);
            rebuild();
        });
    }

    /**
     * Immutable toggle: its look is fixed at construction, and clicks only run the callback.
     */
    private static final class TextGlyphToggle extends AbstractWidget {
        private final Font font;
        private final String letter;
        private final boolean active;
        private final Style baseStyle;
        private final Runnable onClick;

        TextGlyphToggle(Font font, int x, int y, int width, int height, String letter, boolean active, Style baseStyle, Runnable onClick) {
            super(x, y, width, height, Component.empty());
            this.font = font;
            this.letter = letter;
            this.active = active;
            this.baseStyle = baseStyle;
            this.onClick = onClick;
        }

        @Override
        protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // The letter is drawn green when its style is on and white otherwise.
            int color = active ? 0xFF55FF55 : 0xFFFFFFFF;
            Component text = Component.literal(letter).setStyle(baseStyle);
            graphics.drawCenteredString(font, text, getX() + getWidth() / 2, getY() + 4, color);
        }

        @Override
        public void onClick(double mouseX, double mouseY) {
            onClick.run();
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {
            defaultButtonNarrationText(output);
        }
    }

    /**
     * Unlike TextGlyphToggle, this toggle flips its own checked state on click and needs no
     * rebuild; the callback only mirrors the new value into the draft.
     */
    private static final class GlyphToggle extends AbstractWidget {
        private boolean checked;
        private final Consumer<Boolean> onChange;
        private final Font font;
        private final String letter;

        GlyphToggle(int x, int y, int width, int height, boolean checked, Consumer<Boolean> onChange) {
            // Without a letter, the font is never used, because renderWidget draws text only when
            // letter is non-null.
            this(x, y, width, height, checked, null, null, onChange);
        }

        GlyphToggle(int x, int y, int width, int height, boolean checked, Font font, String letter, Consumer<Boolean> onChange) {
            super(x, y, width, height, Component.empty());
            this.checked = checked;
            this.onChange = onChange;
            this.font = font;
            this.letter = letter;
        }

        @Override
        protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            int border = 0xFF202020;
            graphics.fill(getX(), getY(), getX() + getWidth(), getY() + getHeight(), border);
            // When checked, a green fill is drawn inset 2 px inside the dark border.
            if (checked) {
                graphics.fill(getX() + 2, getY() + 2, getX() + getWidth() - 2, getY() + getHeight() - 2, 0xFF55FF55);
            }
            if (letter != null) {
                int color = checked ? 0xFF102010 : 0xFFAAAAAA;
                graphics.drawCenteredString(font, letter, getX() + getWidth() / 2, getY() + (getHeight() - 8) / 2, color);
            }
        }

        @Override
        public void onClick(double mouseX, double mouseY) {
            checked = !checked;
            onChange.accept(checked);
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {
            defaultButtonNarrationText(output);
        }
    }

    /**
     * The checked state is fixed; a visible change depends on onSelect triggering a rebuild, which
     * buildIconGrid's callbacks do.
     */
    private static final class RadioGlyph extends AbstractWidget {
        private final boolean checked;
        private final Runnable onSelect;

        RadioGlyph(int x, int y, int width, int height, boolean checked, Runnable onSelect) {
            super(x, y, width, height, Component.empty());
            this.checked = checked;
            this.onSelect = onSelect;
        }

        @Override
        protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            int border = 0xFF202020;
            graphics.fill(getX(), getY(), getX() + getWidth(), getY() + getHeight(), border);
            if (checked) {
                graphics.fill(getX() + 1, getY() + 1, getX() + getWidth() - 1, getY() + getHeight() - 1, 0xFF55FF55);
            }
        }

        @Override
        public void onClick(double mouseX, double mouseY) {
            onSelect.run();
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {
            defaultButtonNarrationText(output);
        }
    }

    // ------------------------------------------------------------------
    // Color picker popup (simple modal over the editor).
    // ------------------------------------------------------------------

    private static final ChatFormatting[] QUICK_COLORS = new ChatFormatting[] {
            ChatFormatting.BLACK, ChatFormatting.DARK_BLUE, ChatFormatting.DARK_GREEN, ChatFormatting.DARK_AQUA,
            ChatFormatting.DARK_RED, ChatFormatting.DARK_PURPLE, ChatFormatting.GOLD, ChatFormatting.GRAY,
            ChatFormatting.DARK_GRAY, ChatFormatting.BLUE, ChatFormatting.GREEN, ChatFormatting.AQUA,
            ChatFormatting.RED, ChatFormatting.LIGHT_PURPLE, ChatFormatting.YELLOW, ChatFormatting.WHITE
    };

    /**
     * The popup is a 220 x 140 box centred on the screen; the same size and centring are repeated
     * in renderPopupBackground and renderScaled, so all three must change together.
     */
    private void buildColorPopup() {
        int width = 220;
        int height = 140;
        int x = (this.width - width) / 2;
        int y = (this.height - height) / 2;

        int swatchSize = 16;
        int swatchesPerRow = 8;
        for (int i = 0; i < QUICK_COLORS.length; i++) {
            int col = i % swatchesPerRow;
            int row = i / swatchesPerRow;
            int sx = x + 10 + col * (swatchSize + 2);
            int sy = y + 24 + row * (swatchSize + 2);
            // Falls back to white when the formatting colour has no RGB value.
            Integer rgb = QUICK_COLORS[i].getColor();
            int color = rgb == null ? 0xFFFFFF : rgb;
            addRenderableWidget(new ColorSwatch(sx, sy, swatchSize, swatchSize, color, () -> pickColor(color)));
        }

        // Two rows of swatches ((16 + 7) / 8 = 2) give y + 24 + 36 + 6 = y + 66 for the hue bar.
        int hueY = y + 24 + ((QUICK_COLORS.length + swatchesPerRow - 1) / swatchesPerRow) * (swatchSize + 2) + 6;
        // The hue bar reports its colour through pickColor, which applies it and closes the popup
        // like a swatch does.
        addRenderableWidget(new HueBarWidget(x + 10, hueY, width - 20, 12, this::pickColor));

        hexBox = new EditBox(font, x + 10, hueY + 18, 90, 16, Component.translatable("itemcreator.editor.hex"));
        // The box is pre-filled with the current colour as six hex digits only when a name colour
        // is active; otherwise it starts empty.
        hexBox.setValue(draft.useNameColor ? String.format("%06X", draft.nameColorRgb) : "");
        addRenderableWidget(hexBox);
        addRenderableWidget(Button.builder(Component.translatable("itemcreator.editor.apply"), b -> {
            try {
                // The text is read as base-16. Input that isn't valid hex throws and is silently
                // ignored, so the popup stays open with nothing changed.
                pickColor(Integer.parseInt(hexBox.getValue().trim(), 16));
            } catch (RuntimeException ignored) { }
        }).bounds(x + 10 + 90 + 4, hueY + 18, 60, 16).build());

        addRenderableWidget(Button.builder(Component.translatable("itemcreator.editor.color_reset"), b -> {
            // Reset clears only the flag; nameColorRgb keeps its last value.
            draft.useNameColor = false;
            closeColorPopup();
        }).bounds(x + 10, y + height - 26, 90, 16).build());
        addRenderableWidget(Button.builder(Component.translatable("itemcreator.editor.close"), b -> closeColorPopup())
                .bounds(x + width - 90 - 10, y + height - 26, 90, 16).build());
    }

    /**
     * Every colour source (swatch, hue bar and hex field) ends here, so picking a colour always
     * enables it and closes the popup.
     */
    private void pickColor(int rgb) {
        draft.useNameColor = true;
        draft.nameColorRgb = rgb;
        closeColorPopup();
    }

    /**
     * Clearing the flag and then rebuilding brings back the normal editor widgets with the updated
     * draft.
     */
    private void closeColorPopup() {
        colorPopupOpen = false;
        rebuild();
    }

    private static final class ColorSwatch extends AbstractWidget {
        private final int color;
        private final Runnable onClick;

        ColorSwatch(int x, int y, int width, int height, int color, Runnable onClick) {
            super(x, y, width, height, Component.empty());
            this.color = color;
            this.onClick = onClick;
        }

        @Override
        protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // ORing in a full alpha byte makes the swatch opaque whatever alpha the RGB value had.
            graphics.fill(getX(), getY(), getX() + getWidth(), getY() + getHeight(), 0xFF000000 | color);
        }

        @Override
        public void onClick(double mouseX, double mouseY) {
            onClick.run();
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {
            defaultButtonNarrationText(output);
        }
    }

    /**
     * The stack is built on the client from the current draft and sent to the server as an
     * ApplyItemPacket; the screen stays open for further edits.
     */
    private void applyAndGive() {
        ItemStack stack = ItemStackBuilder.build(draft, Minecraft.getInstance().level.registryAccess());
        PacketDistributor.sendToServer(new ApplyItemPacket(stack));
    }

    @Override
    protected boolean mouseScrolledScaled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // While the popup is open, scrolling is left to the parent class and the editor offsets
        // don't move.
        if (colorPopupOpen) return super.mouseScrolledScaled(mouseX, mouseY, scrollX, scrollY);
        // Scrolling up gives a positive scrollY and so a smaller offset: one notch up gives -14
        // px.
        int delta = (int) Math.round(-scrollY * SCROLL_STEP);
        if (activeTab == Tab.VANILLA) {
            // The offset is capped at the content height minus the viewport height. For example, a
            // screen height of 300 gives a viewport of 264 - 52 = 212 px, so 400 px of content can
            // scroll by up to 188 px.
            int max = Math.max(0, vanillaContentHeight - (viewportBottom() - viewportTop()));
            int next = Math.max(0, Math.min(max, vanillaScroll + delta));
            // The rebuild happens only when the clamped offset actually changes, so scrolling past
            // either end rebuilds nothing.
            if (next != vanillaScroll) { vanillaScroll = next; rebuild(); }
        } else {
            int max = Math.max(0, modExtContentHeight - (viewportBottom() - viewportTop()));
            int next = Math.max(0, Math.min(max, modExtScroll + delta));
            if (next != modExtScroll) { modExtScroll = next; rebuild(); }
        }
        // Returns true even when nothing moved, which reports the scroll as handled.
        return true;
    }

    /**
     * Draws the translucent popup box under the widgets, so the swatches and buttons appear on top
     * of it.
     */
    private void renderPopupBackground(GuiGraphics graphics) {
        if (!colorPopupOpen) return;
        int width = 220;
        int height = 140;
        int x = (this.width - width) / 2;
        int y = (this.height - height) / 2;
        graphics.fill(x, y, x + width, y + height, OVERLAY_BG_COLOR);
    }

    @Override
    protected void renderScaled(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Drawing order is background, popup box, widgets, title, then labels and icons, so labels
        // and icons appear on top of widgets.
        this.renderBackground(graphics, mouseX, mouseY, partialTick);
        renderPopupBackground(graphics);
        renderWidgets(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, this.title, this.width / 2, TITLE_Y, TEXT_COLOR);

        // In popup mode only the popup title is added, because the popup build leaves both
        // placement lists empty.
        if (colorPopupOpen) {
            int width = 220;
            int x = (this.width - width) / 2;
            int y = (this.height - 140) / 2;
            graphics.drawCenteredString(font, Component.translatable("itemcreator.editor.color_title"), x + width / 2, y + 8, TEXT_COLOR);
            return;
        }

        for (LabelPlacement lp : labelPlacements) {
            graphics.drawString(font, lp.text(), lp.x(), lp.y(), lp.color(), false);
        }
        Component hoveredTooltip = null;
        // Every icon is hit-tested against its own size, and when icons overlap, the last one
        // under the mouse provides the tooltip.
        for (IconPlacement ip : iconPlacements) {
            graphics.renderItem(ip.stack(), ip.x(), ip.y());
            if (mouseX >= ip.x() && mouseX < ip.x() + ip.size()
                    && mouseY >= ip.y() && mouseY < ip.y() + ip.size()) {
                hoveredTooltip = ip.tooltip();
            }
        }
        if (hoveredTooltip != null) {
            graphics.renderTooltip(font, hoveredTooltip, mouseX, mouseY);
        }
    }

    /**
     * Returning false keeps a single-player game running while the editor is open.
     */
    @Override
    public boolean isPauseScreen() { return false; }
}
