/*
 * Shows the cached characters as a scrollable grid of cards inside the background's content
 * rectangle, each card with a preview, text lines and Select, Rename and Delete buttons, plus a
 * Create button below the grid. Setup derives a UI scale from the content size, sizes the cards
 * from that scale and from the text widths, then rebuildGrid recreates widgets only for the
 * visible rows. The drawing override walks the same visible slice with the same index and position
 * arithmetic, so the two must change together. A static reference to the open instance lets list
 * refreshes and operation results reach the screen.
 */
package com.velmeno.dmzcharacterslots.client.gui;

import com.velmeno.dmzcharacterslots.client.ClientCharacterCache;
import com.velmeno.dmzcharacterslots.compat.dragonminez.DmzCharacterPreviewRenderer;
import com.velmeno.dmzcharacterslots.compat.dragonminez.DmzModelScaleReader;
import com.velmeno.dmzcharacterslots.network.CharacterMeta;
import com.velmeno.dmzcharacterslots.network.NetworkHandler;
import com.velmeno.dmzcharacterslots.network.c2s.RequestCharacterListC2S;
import com.velmeno.dmzcharacterslots.network.c2s.SelectCharacterC2S;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Mth;

import org.slf4j.LoggerFactory;

/**
 * Grid-based character selection screen.
 *
 * <p>Layout is responsive: the card size adapts to the available space instead of using fixed
 * widths that could overflow smaller content areas. Each card shows the character preview, name,
 * level, race, and playtime.
 */
public class CharacterSelectionScreen extends Screen {

    /**
     * Assigned in setup and cleared in m_7379_; refreshIfOpen and onOperationResult do nothing
     * while it is null.
     */
    private static CharacterSelectionScreen currentlyOpen;

    // ── Design dimensions (at the reference content size) ─────────────────────
    private static final int REFERENCE_CONTENT_WIDTH = 700;
    /**
     * At a 700x500 content area uiScale is exactly 1.0; smaller areas shrink everything
     * proportionally down to MIN_UI_SCALE, and larger ones never enlarge it.
     */
    private static final int REFERENCE_CONTENT_HEIGHT = 500;
    private static final float MIN_UI_SCALE = 0.5f;

    // Nominal (reference) sizes — the real values are scaled by the UI scale.
    private static final int CARD_WIDTH_MIN = 190;
    /**
     * Caps the columns even when more cards would fit across the content width.
     */
    private static final int MAX_COLUMNS = 3;
    private static final int GRID_GAP = 20;
    private static final int SCROLLBAR_WIDTH = 6;
    private static final int TITLE_HEIGHT = 20;

    private static final int CARD_BUTTON_HEIGHT = 16;
    private static final int BUTTON_ROW_GAP = 3;

    private static final int FACE_SIZE = 48;

    // ── State ──────────────────────────────────────────────────────────────────
    private List<CharacterMeta> characters = new ArrayList<>();
    /**
     * Index of the first visible row, not of a character; rebuildGrid clamps it to the last row
     * that still fills the view.
     */
    private int scrollRow = 0;

    /**
     * Only failures set a message; a success clears any earlier error.
     */
    private Component statusMessage = null;
    private boolean statusIsError = false;

    // Background textured layout and scaled content sizes, computed in init().
    private GuiBackground.Layout layout;
    private float uiScale = 1.0f;
    /**
     * Screen-pixel values after scaling: most are set in setup, columns by computeColumns, and
     * gridLeft, gridTop and visibleRows by rebuildGrid.
     */
    private int cardWidth, cardHeight, gridGap, columns, visibleRows, gridLeft, gridTop;
    private int cardPad, buttonHeight, buttonsBlockHeight, faceSize;

    public CharacterSelectionScreen() {
        super(Component.m_237115_("gui.dmzcharacterslots.title"));
    }

    /**
     * The screen is set before the request goes out, so setup has already registered currentlyOpen
     * when a reply can arrive.
     */
    public static void openAndRequest() {
        Minecraft.m_91087_().m_91152_(new CharacterSelectionScreen());
        NetworkHandler.CHANNEL.sendToServer(new RequestCharacterListC2S());
    }

    /**
     * Opens only when no other screen is showing and sends no list request, so it shows whatever
     * the cache holds.
     */
    public static void openAutomatically() {
        var mc = Minecraft.m_91087_();
        if (mc.f_91080_ == null) {
            mc.m_91152_(new CharacterSelectionScreen());
        }
    }

    /**
     * Swaps in the cached list, measures the cards for it again and rebuilds the grid in place;
     * scrollRow is clamped there if the list shrank.
     */
    public static void refreshIfOpen() {
        if (currentlyOpen != null) {
            currentlyOpen.characters = ClientCharacterCache.getCharacters();
            currentlyOpen.cardWidth = currentlyOpen.computeCardWidth();
            currentlyOpen.rebuildGrid();
        }
    }

    /**
     * The String[] cast to Object[] hands the array over as the format arguments themselves.
     */
    public static void onOperationResult(boolean success, String langKey, String[] args) {
        if (currentlyOpen == null) return;
        currentlyOpen.statusIsError = !success;
        currentlyOpen.statusMessage = success ? null : Component.m_237110_(langKey, (Object[]) args);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        currentlyOpen = this;

        layout = GuiBackground.compute(this.f_96543_, this.f_96544_);

        float scaleByWidth = layout.contentWidth() / (float) REFERENCE_CONTENT_WIDTH;
        float scaleByHeight = layout.contentHeight() / (float) REFERENCE_CONTENT_HEIGHT;
        // Example: a 350x300 content area gives 0.5 by width and 0.6 by height, so uiScale is 0.5;
        // a 1000x800 area gives 1.43 and 1.6, clamped to 1.0.
        uiScale = Mth.m_14036_(Math.min(scaleByWidth, scaleByHeight), MIN_UI_SCALE, 1.0f);

        characters = ClientCharacterCache.getCharacters();

        // Proportional content sizes scaled from the reference design.
        gridGap = Math.max(6, Math.round(GRID_GAP * uiScale));
        cardPad = Math.max(4, Math.round(8 * uiScale));
        faceSize = Math.max(14, Math.round(FACE_SIZE * uiScale));
        buttonHeight = Math.max(11, Math.round(CARD_BUTTON_HEIGHT * uiScale));
        int buttonRowGap = Math.max(1, Math.round(BUTTON_ROW_GAP * uiScale));
        // Select, Rename and Delete stacked with two gaps between them; at uiScale 1.0 this is
        // 16*3 + 3*2 = 54.
        buttonsBlockHeight = buttonHeight * 3 + buttonRowGap * 2;
        // Card: face beside name + level/race, then the playtime line.
        int lineHeight = Math.max(9, Math.round(10 * uiScale));
        int topBlockHeight = Math.max(faceSize, lineHeight * 2);
        // The 3 here must match the 3 added to line3Y in drawCard; at uiScale 1.0 this is max(48,
        // 20) + 3 + 10 = 61.
        int topContentHeight = topBlockHeight + 3 + lineHeight; // face/name block + gap + playtime

        // One cardPad separates the text from the buttons and two more pad the top and bottom; at
        // uiScale 1.0 the card is 61 + 8 + 54 + 16 = 139 high.
        cardHeight = topContentHeight + cardPad + buttonsBlockHeight + cardPad * 2;
        // Needs cardPad, faceSize and uiScale, so it must run after they are set.
        cardWidth = computeCardWidth();

        rebuildGrid();
    }

    /** Wide enough for the minimum card width and every character's name, level/race and playtime lines. */
    private int computeCardWidth() {
        // Same text start as in drawCard: right of the face plus padding on both sides of it.
        int textX = cardPad + faceSize + cardPad;
        // The floor width, 190 at uiScale 1.0; text wider than this grows the card, with no upper
        // limit.
        int required = Math.round(CARD_WIDTH_MIN * uiScale);
        for (CharacterMeta meta : characters) {
            MutableComponent nameLine = meta.active()
                    ? Component.m_237110_("gui.dmzcharacterslots.name_active", meta.name())
                    : Component.m_237113_(meta.name());
            required = Math.max(required, textX + this.f_96547_.m_92852_(nameLine) + cardPad);
            if (!meta.race().isEmpty()) {
                MutableComponent levelRace =
                        Component.m_237110_(
                                "gui.dmzcharacterslots.level_race", meta.level(), meta.race());
                required = Math.max(required, textX + this.f_96547_.m_92852_(levelRace) + cardPad);
            }
            // Account for wide playtime lines.
            String playtime = formatPlaytime(meta.playtimeSeconds());
            MutableComponent playtimeLine =
                    Component.m_237110_("gui.dmzcharacterslots.playtime", playtime);
            // The playtime line starts at the left padding rather than beside the face, so only
            // the two paddings are added to its width.
            required = Math.max(required, cardPad + this.f_96547_.m_92852_(playtimeLine) + cardPad);
        }
        return required;
    }

    @Override
    public void m_7379_() {
        // Cleared before the base close so callbacks arriving afterwards leave this instance
        // alone.
        currentlyOpen = null;
        super.m_7379_();
    }

    private void computeColumns() {
        int scrollbarWidth = Math.max(4, Math.round(SCROLLBAR_WIDTH * uiScale));
        int gridWidth = layout.contentWidth() - scrollbarWidth - gridGap;
        // Adding one gridGap to the numerator accounts for n cards needing only n-1 gaps; e.g.
        // gridWidth 539, cardWidth 152 and gap 16 give 555 / 168 = 3 columns, and a card too wide
        // for the space still yields one column.
        int fittingColumns = Math.max(1, (gridWidth + gridGap) / (cardWidth + gridGap));
        columns = Math.min(fittingColumns, MAX_COLUMNS);
    }

    private void rebuildGrid() {
        // Removes every widget, including the scrollbar and the Create button, so each scroll or
        // refresh re-adds all of them below.
        this.m_169413_();

        computeColumns();

        int titleHeight = Math.round(TITLE_HEIGHT * uiScale);
        int createButtonHeight = Math.round(20 * uiScale);
        int scrollbarWidth = Math.max(4, Math.round(SCROLLBAR_WIDTH * uiScale));

        int totalGridWidth = columns * cardWidth + (columns - 1) * gridGap;
        int availableWidth = layout.contentWidth() - scrollbarWidth - gridGap;
        // Centers the grid in the area left of the scrollbar; when the grid is wider than that
        // area its left edge stays at contentX.
        gridLeft = layout.contentX() + Math.max(0, (availableWidth - totalGridWidth) / 2);
        gridTop = layout.contentY() + titleHeight;
        // Space between the title and the Create button, less one gap kept above the button.
        int gridHeight = layout.contentHeight() - titleHeight - createButtonHeight - gridGap;

        // At least one row even if a card is taller than the space, in which case cards overflow
        // the content bottom; e.g. gridHeight 400, cardHeight 139 and gap 20 give 420 / 159 = 2
        // rows.
        visibleRows = Math.max(1, (gridHeight + gridGap) / (cardHeight + gridGap));

        // Ceiling division; an empty list counts as one row so the maximum scroll stays 0.
        int totalRows = Math.max(1, (characters.size() + columns - 1) / columns);
        int maxScrollRows = Math.max(0, totalRows - visibleRows);
        // Keeps the view filled after the list shrinks: 7 characters in 3 columns make 3 rows, so
        // with 2 visible rows scrollRow is at most 1.
        scrollRow = Math.min(scrollRow, maxScrollRows);

        int firstIndex = scrollRow * columns;
        // Only cards in this slice get buttons; the drawing override computes the same slice.
        int lastIndex = Math.min(characters.size(), firstIndex + visibleRows * columns);

        int buttonRowGap = Math.max(1, Math.round(BUTTON_ROW_GAP * uiScale));
        int buttonWidth = cardWidth - cardPad * 2;

        for (int i = firstIndex; i < lastIndex; i++) {
            // Each card's lambdas capture its own meta, so a button acts on the character shown on
            // that card.
            CharacterMeta meta = characters.get(i);
            int slot = i - firstIndex;
            int col = slot % columns;
            int row = slot / columns;

            int cardX = gridLeft + col * (cardWidth + gridGap);
            int cardY = gridTop + row * (cardHeight + gridGap);

            int blockTop = cardY + cardHeight - cardPad - buttonsBlockHeight;

            m_142416_(
                    StyledButton.styled(
                                    Component.m_237115_("gui.dmzcharacterslots.select"),
                                    button -> {
                                        // Marked pending before sending so the loading overlay
                                        // shows while the selection is in flight.
                                        ClientCharacterCache.markPending();
                                        NetworkHandler.CHANNEL.sendToServer(
                                                new SelectCharacterC2S(meta.characterId()));
                                    })
                            .bounds(cardX + cardPad, blockTop, buttonWidth, buttonHeight)
                            .build());

            // Rename and Delete open child screens with this instance as parent, so returning to
            // it runs setup again and keeps scrollRow.
            m_142416_(
                    StyledButton.styled(
                                    Component.m_237115_("gui.dmzcharacterslots.rename"),
                                    button ->
                                            Minecraft.m_91087_()
                                                    .m_91152_(
                                                            new RenameCharacterScreen(this, meta)))
                            .bounds(
                                    cardX + cardPad,
                                    blockTop + buttonHeight + buttonRowGap,
                                    buttonWidth,
                                    buttonHeight)
                            .build());

            m_142416_(
                    StyledButton.styled(
                                    Component.m_237115_("gui.dmzcharacterslots.delete"),
                                    button ->
                                            Minecraft.m_91087_()
                                                    .m_91152_(
                                                            new ConfirmDeleteScreen(this, meta)))
                            .bounds(
                                    cardX + cardPad,
                                    blockTop + (buttonHeight + buttonRowGap) * 2,
                                    buttonWidth,
                                    buttonHeight)
                            .build());
        }

        int scrollbarX = layout.contentX() + layout.contentWidth() - scrollbarWidth;
        // The supplier recomputes the maximum scroll from the current list each time it is called,
        // and the callback stores the row and rebuilds, which replaces this scrollbar with a new
        // one.
        ScrollBarWidget scrollBar =
                m_142416_(
                        new ScrollBarWidget(
                                scrollbarX,
                                gridTop,
                                scrollbarWidth,
                                visibleRows * (cardHeight + gridGap) - gridGap,
                                () -> Math.max(0, (characters.size() + columns - 1) / columns - visibleRows),
                                newScroll -> {
                                    scrollRow = newScroll;
                                    rebuildGrid();
                                }));
        // A fresh scrollbar is created on every rebuild, so it is set to the current row here.
        scrollBar.setScroll(scrollRow);

        MutableComponent createLabel =
                Component.m_237115_("gui.dmzcharacterslots.create");
        // Sized to its label plus 10 pixels on each side.
        int createButtonWidth = this.f_96547_.m_92852_(createLabel) + 20;
        m_142416_(
                StyledButton.styled(
                                createLabel,
                                button ->
                                        Minecraft.m_91087_()
                                                .m_91152_(new CreateCharacterScreen(this)))
                        .bounds(
                                layout.contentX() + layout.contentWidth() / 2 - createButtonWidth / 2,
                                layout.contentY() + layout.contentHeight() - createButtonHeight,
                                createButtonWidth,
                                createButtonHeight)
                        .build());
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        int totalRows = Math.max(1, (characters.size() + columns - 1) / columns);
        int maxScrollRows = Math.max(0, totalRows - visibleRows);
        // Moves one row per wheel event whatever the delta's size; a positive delta scrolls up,
        // and the result is clamped to the valid rows.
        scrollRow = Mth.m_14045_(scrollRow - (int) Math.signum(delta), 0, maxScrollRows);
        rebuildGrid();
        // Always consumes the scroll event, even when the row did not change.
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Drawn first so the title, cards and widgets paint over it.
        GuiBackground.render(guiGraphics, layout, this.f_96543_, this.f_96544_);

        // Title centered 2 pixels above the top edge of the content rectangle.
        guiGraphics.m_280653_(
                this.f_96547_, this.f_96539_, layout.contentX() + layout.contentWidth() / 2, layout.contentY() - 2, 0xFFFFFF);

        // Same slice as rebuildGrid; cards are drawn before the base drawing so their buttons land
        // on top.
        int firstIndex = scrollRow * columns;
        int lastIndex = Math.min(characters.size(), firstIndex + visibleRows * columns);

        for (int i = firstIndex; i < lastIndex; i++) {
            CharacterMeta meta = characters.get(i);
            int slot = i - firstIndex;
            int col = slot % columns;
            int row = slot / columns;

            int cardX = gridLeft + col * (cardWidth + gridGap);
            int cardY = gridTop + row * (cardHeight + gridGap);

            drawCard(guiGraphics, meta, cardX, cardY, cardWidth, cardHeight);
        }

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        // The status line sits 4 pixels below the content rectangle, outside the card area.
        if (statusMessage != null) {
            int color = statusIsError ? 0xFF5555 : 0x55FF55;
            guiGraphics.m_280653_(
                    this.f_96547_,
                    statusMessage,
                    layout.contentX() + layout.contentWidth() / 2,
                    layout.contentY() + layout.contentHeight() + 4,
                    color);
        }

        // Drawn last so the translucent layer dims everything, widgets included, while the cache
        // reports pending.
        if (ClientCharacterCache.isPending()) {
            guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0x99000000);
            guiGraphics.m_280653_(
                    this.f_96547_,
                    Component.m_237115_("gui.dmzcharacterslots.loading"),
                    this.f_96543_ / 2,
                    this.f_96544_ / 2,
                    0xFFFFFF);
        }
    }

    private void drawCard(GuiGraphics guiGraphics, CharacterMeta meta, int x, int y, int width, int height) {
        // Active characters get a light blue border and a greenish fill; both colors carry alpha.
        int border = meta.active() ? 0xFF35C7FF : 0xFF3A4652;
        int fill = meta.active() ? 0xE60F2A1A : 0xE60B1622;
        guiGraphics.m_280509_(x, y, x + width, y + height, border);
        // The fill is inset by one pixel, leaving a one-pixel border from the first rectangle.
        guiGraphics.m_280509_(x + 1, y + 1, x + width - 1, y + height - 1, fill);

        final float PREVIEW_RENDER_SCALE = 0.85f;
        final float PREVIEW_FEET_RATIO = 1.95f;

        int previewLeft = x + cardPad;
        int previewTop = y + cardPad;
        int previewSize = faceSize;

        int renderScale = Math.round(previewSize * PREVIEW_RENDER_SCALE);
        float visualScale = DmzModelScaleReader.visualScale(meta.race());
        // A race at the baseline scale gets a factor of 1.0; larger scales push the feet lower.
        float heightFactor = visualScale / DmzModelScaleReader.BASELINE;
        // Example: faceSize 48 gives renderScale round(40.8) = 41, and at heightFactor 1.0 feetY
        // is previewTop + round(79.95) = 80, below the 48-pixel preview box, so the clip shows
        // only the upper body.
        int feetY = previewTop + Math.round(renderScale * PREVIEW_FEET_RATIO * heightFactor);

        // The clip reaches a third of the preview above its top but never above the card; with
        // cardPad 8 and previewSize 48 that is y itself.
        int clipTop = Math.max(y, previewTop - previewSize / 3);
        guiGraphics.m_280588_(previewLeft, clipTop, previewLeft + previewSize, previewTop + previewSize);
        // A failing preview is logged and the card's text is still drawn; the finally always ends
        // the clip so it cannot leak into later drawing.
        try {
            DmzCharacterPreviewRenderer.render(
                    guiGraphics, meta, previewLeft + previewSize / 2, feetY, renderScale);
        } catch (Exception e) {
            LoggerFactory.getLogger("dmzcharacterslots")
                    .warn("Failed to render character preview for {}", meta.name(), e);
        } finally {
            guiGraphics.m_280618_();
        }

        int textX = x + cardPad + faceSize + cardPad;
        // Must equal the lineHeight used in setup, or the text overflows the card height reserved
        // there.
        int lineHeight = Math.max(9, Math.round(10 * uiScale));

        // Clip text to the card: a long name must not paint over the neighboring card.
        guiGraphics.m_280588_(x, y, x + width, y + height);
        try {
            MutableComponent name =
                    meta.active()
                            ? Component.m_237110_("gui.dmzcharacterslots.name_active", meta.name())
                            : Component.m_237113_(meta.name());
            guiGraphics.m_280430_(this.f_96547_, name, textX, y + cardPad, 0xFFFFFF);

            int line2Y = y + cardPad + lineHeight;
            // With no race the second line stays blank but its space is still reserved, keeping
            // card heights equal.
            if (!meta.race().isEmpty()) {
                MutableComponent levelRace =
                        Component.m_237110_(
                                "gui.dmzcharacterslots.level_race", meta.level(), meta.race());
                guiGraphics.m_280430_(this.f_96547_, levelRace, textX, line2Y, 0xFFD37B);
            }

            int textBlockBottom = line2Y + lineHeight;
            int faceBottom = y + cardPad + faceSize;
            // Playtime goes below whichever ends lower, the two text lines or the face, plus the
            // 3-pixel gap counted in setup.
            int line3Y = Math.max(textBlockBottom, faceBottom) + 3;

            String playtime = formatPlaytime(meta.playtimeSeconds());
            guiGraphics.m_280430_(
                    this.f_96547_,
                    Component.m_237110_("gui.dmzcharacterslots.playtime", playtime),
                    x + cardPad,
                    line3Y,
                    0xAAAAAA);
        } finally {
            guiGraphics.m_280618_();
        }
    }

    /**
     * Example: 3725 seconds gives 1 hour and 125 / 60 = 2 minutes, "1h 2m"; leftover seconds are
     * dropped and hours never roll into days.
     */
    private static String formatPlaytime(long totalSeconds) {
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        return hours + "h " + minutes + "m";
    }

    @Override
    public boolean m_7043_() {
        // Returning true pauses a singleplayer game while this screen is open.
        return true;
    }
}
