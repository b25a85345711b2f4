package com.pelvolix.library_common.update;

/**
 * The interface which is response for prompting the update info of the latest version.
 */
public interface IUpdatePrompter {
    /**
     * Prompt the update info of the latest version.
     *
     * @param agent  Callback when an option is chosen.
     */
    void prompt(IUpdateAgent agent);
}
