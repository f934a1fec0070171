package com.velmeno.dmzcharacterslots.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/**
 * Shared computation for the character-select screens' textured background.
 *
 * <p>The background is a 1920x1080 (16:9) image. Instead of stretching it over the full
 * screen (which distorts it on any resolution other than 16:9), the image is centered on screen
 * and uniformly scaled to "contain" the viewport. All content (titles, grids, buttons, dialogs)
 * is then laid out inside a centered rectangle inset from the image by a fixed margin, so it
 * stays fully visible on a dark backdrop whenever the aspect ratios differ.
 */
public final class GuiBackground {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath(
                    "dmzcharacterslots", "textures/gui/character_select_background.png");

    /** Pixel dimensions of the source image (16:9). */
    private static final int TEXTURE_WIDTH = 1920;
    private static final int TEXTURE_HEIGHT = 1080;

    /** Dark backdrop drawn around the image when the screen has a different aspect ratio. */
    private static final int BACKDROP_COLOR = 0xFF060B14;

    /** Safe padding (fraction of the drawn image width) kept empty of content on every side. */
    private static final float CONTENT_MARGIN_FRACTION = 0.10f;

    private GuiBackground() {}

    /**
     * Geometry of the letterboxed image plus the inset content rectangle.
     *
     * @param imageX/imageY   top-left of the drawn image
     * @param imageWidth/Height drawn image size
     * @param contentX/contentY top-left of the safe content rectangle
     * @param contentWidth/Height size of the safe content rectangle
     */
    public record Layout(
            int imageX,
            int imageY,
            int imageWidth,
            int imageHeight,
            int contentX,
            int contentY,
            int contentWidth,
            int contentHeight) {}

    /** Computes the layout for the given screen size, preserving the image aspect ratio. */
    public static Layout compute(int screenWidth, int screenHeight) {
        // "Contain" scaling: the smaller factor fits the whole image. Example: 800x600 gives
        // min(0.417, 0.556), so the image draws at 800x450 with bars above and below.
        float scale =
                Math.min(
                        screenWidth / (float) TEXTURE_WIDTH,
                        screenHeight / (float) TEXTURE_HEIGHT);

        int drawWidth = Math.round(TEXTURE_WIDTH * scale);
        int drawHeight = Math.round(TEXTURE_HEIGHT * scale);
        // Integer division puts any odd leftover pixel on the right or bottom.
        int imageX = (screenWidth - drawWidth) / 2;
        int imageY = (screenHeight - drawHeight) / 2;

        // The margin uses the drawn width on all four sides. At 1920x1080 it is 192, so the
        // content area is 1536x696 and the vertical inset is about 18% of the height.
        int margin = Math.round(drawWidth * CONTENT_MARGIN_FRACTION);
        int contentX = imageX + margin;
        int contentY = imageY + margin;
        // Example 800x450: margin 80 gives content of 640x290 at (80, 155).
        int contentWidth = drawWidth - margin * 2;
        int contentHeight = drawHeight - margin * 2;

        return new Layout(
                imageX,
                imageY,
                drawWidth,
                drawHeight,
                contentX,
                contentY,
                contentWidth,
                contentHeight);
    }

    /**
     * Renders the backdrop fill and the letterboxed background image for the given layout.
     * Call at the start of the screen's own {@code render()}.
     */
    public static void render(GuiGraphics guiGraphics, Layout layout, int screenWidth, int screenHeight) {
        // The full-screen backdrop goes down first, so it covers the bars around the image before
        // the image is drawn.
        guiGraphics.m_280509_(0, 0, screenWidth, screenHeight, BACKDROP_COLOR);
        guiGraphics.m_280411_(
                TEXTURE,
                layout.imageX(),
                layout.imageY(),
                layout.imageWidth(),
                layout.imageHeight(),
                0.0f,
                0.0f,
                TEXTURE_WIDTH,
                TEXTURE_HEIGHT,
                TEXTURE_WIDTH,
                TEXTURE_HEIGHT);
    }
}
