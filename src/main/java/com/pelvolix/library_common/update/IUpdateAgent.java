package com.pelvolix.library_common.update;

/**
 * The interface which will provide some info of the update and some operations.
 */
public interface IUpdateAgent {
    /**
     * Get obtained UpdateInfo.
     *
     * @return UpdateInfo.
     */
    UpdateInfo getInfo();

    /**
     * Continue update when prompting.
     */
    void update();

    /**
     * Ignore update when prompting.
     */
    void ignore();
}
