/*
 * Lets the player pick any entry of the built-in item registry except air from a searchable,
 * scrollable twelve-column grid, and reports the choice as a registry id. The constructor takes a
 * snapshot of the registry. Each edit in the search box produces a new filtered list and resets
 * the scroll offset. Render and click both map visible slots to filtered indices through
 * scrollRow. A click passes the item's key to onPick and then restores the parent screen, while
 * closing restores it without a pick.
 */
package com.wellazo.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Searchable grid picker for selecting an item from the full {@code minecraft:item} registry.
 * No hardcoded whitelist — any registered item except air can be chosen.
 *
 * <p>Layout uses a {@value COLUMNS}-wide slot grid with a scrollable viewport of
 * {@value VISIBLE_ROWS} rows.</p>
 */
public class ItemPickerScreen extends FixedScaleScreen {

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
     * Filled once in registry iteration order, which sets the order of the grid.
     */
    private final List<Item> allItems = new ArrayList<>();
    private List<Item> filtered = new ArrayList<>();

    private EditBox searchBox;
    private int scrollRow = 0;
    private int maxScrollRow = 0;

    public ItemPickerScreen(Screen parent, Consumer<ResourceLocation> onPick) {
        super(Component.translatable("itemcreator.picker.title"));
        this.parent = parent;
        this.onPick = onPick;

        // Collect all registered items (excluding air)
        for (Item item : BuiltInRegistries.ITEM) {
            // An air stack counts as empty and would draw as a blank slot, so it is never offered.
            if (item == Items.AIR) continue;
            allItems.add(item);
        }
        this.filtered = new ArrayList<>(allItems);
    }

    @Override
    protected void initScaled() {
        int gridWidth = COLUMNS * SLOT_SIZE;
        int gridX = (this.width - gridWidth) / 2;

        // A rebuild keeps the query that the current filter came from.
        String query = searchBox == null ? "" : searchBox.getValue();
        searchBox = new EditBox(this.font, gridX, SEARCH_Y, SEARCH_WIDTH, 16,
                Component.translatable("itemcreator.picker.search"));
        // The query is restored before the responder is attached, so a rebuild keeps the existing
        // filter and scroll row instead of resetting them.
        searchBox.setValue(query);
        searchBox.setResponder(this::applyFilter);
        this.addRenderableWidget(searchBox);
        this.setInitialFocus(searchBox);

        this.addRenderableWidget(Button.builder(Component.translatable("itemcreator.editor.close"), b -> onClose())
                .bounds(this.width - CLOSE_BUTTON_WIDTH - MARGIN, this.height - CLOSE_BUTTON_HEIGHT - BOTTOM_MARGIN,
                        CLOSE_BUTTON_WIDTH, CLOSE_BUTTON_HEIGHT)
                .build());

        // On first open this only confirms maxScrollRow; after a rebuild it clamps the kept
        // scrollRow.
        recalculateScrollLimit();
    }

    /**
     * An item matches when the trimmed, lowercased query appears in its registry key, such as
     * "minecraft:stone", or in its lowercased description, so "stone" matches on either; an empty
     * query matches every item.
     */
    private void applyFilter(String query) {
        String needle = query.trim().toLowerCase(Locale.ROOT);
        filtered = allItems.stream()
                .filter(item -> needle.isEmpty()
                        || BuiltInRegistries.ITEM.getKey(item).toString().contains(needle)
                        || item.getDescription().getString().toLowerCase(Locale.ROOT).contains(needle))
                .toList();
        // A new result list always starts at its first row.
        scrollRow = 0;
        recalculateScrollLimit();
    }

    private void recalculateScrollLimit() {
        // Ceiling division: 1000 items give 1011 / 12 = 84 rows, so maxScrollRow becomes 84 - 8 =
        // 76.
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
            int itemRow = scrollRow + row;
            for (int col = 0; col < COLUMNS; col++) {
                int index = itemRow * COLUMNS + col;
                // Slots past the end of the filtered list are left empty.
                if (index >= filtered.size()) continue;

                int x = gridX + col * SLOT_SIZE;
                int y = GRID_Y + row * SLOT_SIZE;
                boolean isHovered = mouseX >= x && mouseX < x + SLOT_SIZE
                        && mouseY >= y && mouseY < y + SLOT_SIZE;
                if (isHovered) {
                    hoveredIndex = index;
                    graphics.fill(x, y, x + SLOT_SIZE, y + SLOT_SIZE, 0x80FFFFFF);
                }

                Item item = filtered.get(index);
                // A new one-item stack is built for each slot on every frame, inset one pixel
                // inside the slot.
                graphics.renderItem(new ItemStack(item), x + 1, y + 1);
            }
        }

        // Scrollbar
        if (maxScrollRow > 0) {
            int trackX = gridX + gridWidth + 4;
            int trackTop = GRID_Y;
            int trackHeight = VISIBLE_ROWS * SLOT_SIZE;
            graphics.fill(trackX, trackTop, trackX + SCROLLBAR_WIDTH, trackTop + trackHeight, 0x40FFFFFF);
            // With maxScrollRow 76 the thumb is 144 * 8 / 84 = 13 pixels high, just above the
            // 10-pixel minimum.
            int thumbHeight = Math.max(10, trackHeight * VISIBLE_ROWS / Math.max(1, VISIBLE_ROWS + maxScrollRow));
            // Continuing that case, at scrollRow 38 the thumb top is 42 + 131 * 38 / 76 = 42 + 65
            // = 107.
            int thumbY = trackTop + (trackHeight - thumbHeight) * scrollRow / Math.max(1, maxScrollRow);
            graphics.fill(trackX, thumbY, trackX + SCROLLBAR_WIDTH, thumbY + thumbHeight, 0xFFAAAAAA);
        }

        if (hoveredIndex >= 0) {
            Item item = filtered.get(hoveredIndex);
            // Uses the item's description, the same text the filter searches.
            graphics.renderTooltip(this.font, item.getDescription(), mouseX, mouseY);
        }
    }

    @Override
    protected boolean mouseClickedScaled(double mouseX, double mouseY, int button) {
        // Repeats the render loop's slot geometry so a click lands on the tile drawn under the
        // cursor.
        if (button == 0) {
            int gridWidth = COLUMNS * SLOT_SIZE;
            int gridX = (this.width - gridWidth) / 2;
            for (int row = 0; row < VISIBLE_ROWS; row++) {
                int itemRow = scrollRow + row;
                for (int col = 0; col < COLUMNS; col++) {
                    int index = itemRow * COLUMNS + col;
                    if (index >= filtered.size()) continue;
                    int x = gridX + col * SLOT_SIZE;
                    int y = GRID_Y + row * SLOT_SIZE;
                    if (mouseX >= x && mouseX < x + SLOT_SIZE && mouseY >= y && mouseY < y + SLOT_SIZE) {
                        // The item is turned back into its registry key, so callers get an id
                        // rather than an Item.
                        onPick.accept(BuiltInRegistries.ITEM.getKey(filtered.get(index)));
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
            // One row per wheel event, with scrollY > 0 moving toward the top and the result kept
            // within 0..maxScrollRow; with no overflow the event goes to super.
            scrollRow = Math.max(0, Math.min(maxScrollRow, scrollRow - (int) Math.signum(scrollY)));
            return true;
        }
        return super.mouseScrolledScaled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public void onClose() {
        // Returns to the parent and leaves onPick uncalled.
        minecraft.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        // The game is not paused while the picker is shown.
        return false;
    }
}
