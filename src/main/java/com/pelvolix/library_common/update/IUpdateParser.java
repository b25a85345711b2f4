package com.pelvolix.library_common.update;

/**
 * The interface which is response for parsing the update info.
 */
public interface IUpdateParser {
    /**
     * Parse the update info. (such as json string) to UpdateInfo.
     *
     * @param content The update info which is not parsed.
     * @return UpdateInfo The parsed update info.
     */
    UpdateInfo parse(String content) throws Exception;
}
