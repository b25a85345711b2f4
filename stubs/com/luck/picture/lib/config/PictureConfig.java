// Stand-in for PictureConfig of PictureSelector 2.x (com.luck.picture.lib), which no registry serves in this API: request code and selection modes.
package com.luck.picture.lib.config;

public final class PictureConfig {

    /** Request code the callers use for the picker. */
    public static final int CHOOSE_REQUEST = 188;

    /** Selection modes: one item, picked by a tap, or several, confirmed with 完成. */
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    private PictureConfig() {
    }
}
