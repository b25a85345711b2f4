/*
 * A list that returns itself from getContent, so it can stand wherever a content list is expected.
 */
package com.pelvolix.library_common.baseentity;

import java.util.ArrayList;
import java.util.List;

public class EList<T> extends ArrayList<T> {

    public List<T> getContent() {
        return this;
    }

}
