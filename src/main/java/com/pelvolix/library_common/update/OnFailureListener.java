package com.pelvolix.library_common.update;

/**
 * The callback when getting update error
 */
public interface OnFailureListener {
    /**
     * Called when getting update error.
     *
     * @param error Update error.
     */
    void onFailure(UpdateError error);
}
