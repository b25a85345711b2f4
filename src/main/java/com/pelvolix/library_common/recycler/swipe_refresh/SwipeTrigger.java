/*
 * Five void callbacks; only onMove takes arguments, an int and two booleans.
 */
package com.pelvolix.library_common.recycler.swipe_refresh;

public interface SwipeTrigger {

    void onPrepare();

    void onMove(int y, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();
}
