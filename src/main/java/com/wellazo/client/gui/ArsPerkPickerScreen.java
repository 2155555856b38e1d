/*
 * Shows a scrollable grid of Ars Nouveau perk ids, twelve columns by eight rows, narrowed by a
 * text search, and passes the clicked id to a callback before returning to the parent screen. The
 * constructor fetches the full id list once. The search box responder rebuilds the filtered list
 * and resets scrolling, and the render, click and scroll handlers all index into that filtered
 * list through the shared scrollRow offset. recalculateScrollLimit must run after every change to
 * the filtered list so scrollRow stays within 0..maxScrollRow. Rendering and clicking compute the
 * same slot geometry separately, so a layout change has to be made in both.
 */
package com.wellazo.client.gui;

import com.wellazo.integration.ArsNouveauPerkBridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Searchable grid picker for Ars Nouveau perk items. The candidate list comes from
 * {@link ArsNouveauPerkBridge#allPerkIds()} and each tile renders the stack from
 * {@link ArsNouveauPerkBridge#perkItemStack(ResourceLocation)}.
 */
public class ArsPerkPickerScreen extends FixedScaleScreen {

    private static final int MARGIN = 10;
    private static final int TITLE_Y = 8;
    private static final int SEARCH_Y = 22;
    private static final int SEARCH_WIDTH = 200;
    private static final int GRID_Y = 42;
    private static final int SLOT_SIZE = 18;
    private static final int COLUMNS = 12;
    private static final int VISIBLE_ROWS = 8;

    private static final int CLOSE_BUTTON_WIDTH = 80;
    private static final int CLOSE_BUTTON_HEIGHT = 20;
    private static final int BOTTOM_MARGIN = 10;
    private static final int SCROLLBAR_WIDTH = 4;

    private final Screen parent;
    private final Consumer<ResourceLocation> onPick;
    /**
     * Fetched once here; applyFilter never fetches again, so perks that appear later are missing
     * until a new picker is opened.
     */
    private final List<ResourceLocation> allPerks;
    /**
     * Replaced by applyFilter rather than changed in place; it starts as a full copy so the grid
     * is filled before any search.
     */
    private List<ResourceLocation> filtered;

    private EditBox searchBox;
    /**
     * Offset of the first shown row; every visible slot maps to index (scrollRow + row) * COLUMNS
     * + col.
     */
    private int scrollRow = 0;
    private int maxScrollRow = 0;

    public ArsPerkPickerScreen(Screen parent, Consumer<ResourceLocation> onPick) {
        super(Component.translatable("itemcreator.picker.title"));
        this.parent = parent;
        this.onPick = onPick;
        this.allPerks = ArsNouveauPerkBridge.allPerkIds();
        this.filtered = new ArrayList<>(allPerks);
    }

    @Override
    protected void initScaled() {
        int gridWidth = COLUMNS * SLOT_SIZE;
        int gridX = (this.width - gridWidth) / 2;

        // A rebuild keeps the query that the current filter came from.
        String query = searchBox == null ? "" : searchBox.getValue();
        searchBox = new EditBox(this.font, gridX, SEARCH_Y, SEARCH_WIDTH, 16,
                Component.translatable("itemcreator.picker.search"));
        // The value is set before the responder is attached, so the rebuild keeps the current
        // filtered list and scroll position instead of rerunning applyFilter, which would jump
        // back to row 0.
        searchBox.setValue(query);
        searchBox.setResponder(this::applyFilter);
        this.addRenderableWidget(searchBox);
        this.setInitialFocus(searchBox);

        this.addRenderableWidget(Button.builder(Component.translatable("itemcreator.editor.close"), b -> onClose())
                .bounds(this.width - CLOSE_BUTTON_WIDTH - MARGIN, this.height - CLOSE_BUTTON_HEIGHT - BOTTOM_MARGIN,
                        CLOSE_BUTTON_WIDTH, CLOSE_BUTTON_HEIGHT)
                .build());

        recalculateScrollLimit();
    }

    /**
     * Keeps an id when the trimmed, lowercased query is a substring of its "namespace:path" string
     * or of its lowercased display name; an empty query keeps every id.
     */
    private void applyFilter(String query) {
        String needle = query.trim().toLowerCase(Locale.ROOT);
        filtered = allPerks.stream()
                .filter(id -> needle.isEmpty()
                        || id.toString().contains(needle)
                        || ArsNouveauPerkBridge.perkDisplayName(id).getString().toLowerCase(Locale.ROOT).contains(needle))
                .toList();
        // The old offset could point past the end of a shorter result list, so a new search always
        // starts at the top.
        scrollRow = 0;
        recalculateScrollLimit();
    }

    private void recalculateScrollLimit() {
        // Ceiling division: 100 perks give (100 + 11) / 12 = 9 rows and maxScrollRow 9 - 8 = 1,
        // while 96 or fewer give 0 and turn scrolling off.
        int rows = (filtered.size() + COLUMNS - 1) / COLUMNS;
        maxScrollRow = Math.max(0, rows - VISIBLE_ROWS);
        scrollRow = Math.min(scrollRow, maxScrollRow);
    }

    @Override
    protected void renderScaled(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        super.renderWidgets(graphics, mouseX, mouseY, partialTick);

        graphics.drawCenteredString(this.font, this.title, this.width / 2, TITLE_Y, 0xFFFFFF);

        int gridWidth = COLUMNS * SLOT_SIZE;
        int gridX = (this.width - gridWidth) / 2;

        int hoveredIndex = -1;

        for (int row = 0; row < VISIBLE_ROWS; row++) {
            int perkRow = scrollRow + row;
            for (int col = 0; col < COLUMNS; col++) {
                int index = perkRow * COLUMNS + col;
                // The last row may be only partly filled, and rows past the end of the list stay
                // blank.
                if (index >= filtered.size()) continue;

                int x = gridX + col * SLOT_SIZE;
                int y = GRID_Y + row * SLOT_SIZE;
                boolean isHovered = mouseX >= x && mouseX < x + SLOT_SIZE
                        && mouseY >= y && mouseY < y + SLOT_SIZE;
                if (isHovered) {
                    hoveredIndex = index;
                    graphics.fill(x, y, x + SLOT_SIZE, y + SLOT_SIZE, 0x80FFFFFF);
                }

                ResourceLocation id = filtered.get(index);
                // The one-pixel inset centres the 16-pixel item icon in its 18-pixel slot.
                graphics.renderItem(ArsNouveauPerkBridge.perkItemStack(id), x + 1, y + 1);
            }
        }

        if (maxScrollRow > 0) {
            int trackX = gridX + gridWidth + 4;
            int trackTop = GRID_Y;
            int trackHeight = VISIBLE_ROWS * SLOT_SIZE;
            graphics.fill(trackX, trackTop, trackX + SCROLLBAR_WIDTH, trackTop + trackHeight, 0x40FFFFFF);
            // The thumb is scaled to the visible share of rows, with a minimum of 10 pixels: with
            // maxScrollRow 1 the track is 8 * 18 = 144 high and the thumb is 144 * 8 / 9 = 128.
            int thumbHeight = Math.max(10, trackHeight * VISIBLE_ROWS / Math.max(1, VISIBLE_ROWS + maxScrollRow));
            // The thumb moves linearly through the remaining track, so in that case scrollRow 1
            // puts it at 42 + 16 = 58.
            int thumbY = trackTop + (trackHeight - thumbHeight) * scrollRow / Math.max(1, maxScrollRow);
            graphics.fill(trackX, thumbY, trackX + SCROLLBAR_WIDTH, thumbY + thumbHeight, 0xFFAAAAAA);
        }

        // The tooltip is drawn after the grid and scrollbar so it sits on top of them.
        if (hoveredIndex >= 0) {
            ResourceLocation id = filtered.get(hoveredIndex);
            graphics.renderTooltip(this.font, ArsNouveauPerkBridge.perkDisplayName(id), mouseX, mouseY);
        }
    }

    @Override
    protected boolean mouseClickedScaled(double mouseX, double mouseY, int button) {
        // Only a left click picks; other buttons, and clicks that miss every filled slot, fall
        // through to super.
        if (button == 0) {
            int gridWidth = COLUMNS * SLOT_SIZE;
            int gridX = (this.width - gridWidth) / 2;
            for (int row = 0; row < VISIBLE_ROWS; row++) {
                int perkRow = scrollRow + row;
                for (int col = 0; col < COLUMNS; col++) {
                    int index = perkRow * COLUMNS + col;
                    if (index >= filtered.size()) continue;
                    int x = gridX + col * SLOT_SIZE;
                    int y = GRID_Y + row * SLOT_SIZE;
                    if (mouseX >= x && mouseX < x + SLOT_SIZE && mouseY >= y && mouseY < y + SLOT_SIZE) {
                        // The callback runs while this screen is still current, and the switch
                        // back to the parent happens after it.
                        onPick.accept(filtered.get(index));
                        minecraft.setScreen(parent);
                        return true;
                    }
                }
            }
        }
        return super.mouseClickedScaled(mouseX, mouseY, button);
    }

    @Override
    protected boolean mouseScrolledScaled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (maxScrollRow > 0) {
            // Each wheel event moves exactly one row whatever its size; positive scrollY moves
            // toward row 0, and the result is clamped to 0..maxScrollRow.
            scrollRow = Math.max(0, Math.min(maxScrollRow, scrollRow - (int) Math.signum(scrollY)));
            return true;
        }
        return super.mouseScrolledScaled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public void onClose() {
        // Closing through this path returns to the parent without calling onPick.
        minecraft.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps a singleplayer world running while the picker is open.
        return false;
    }
}
