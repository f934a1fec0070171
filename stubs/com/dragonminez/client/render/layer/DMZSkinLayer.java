package com.dragonminez.client.render.layer;

/** Stand-in for DragonMine Z's skin layer: only the preview flag the renderer reads. */
public final class DMZSkinLayer {
    public static boolean PREVIEW_MODE = false;

    private DMZSkinLayer() {
    }
}
