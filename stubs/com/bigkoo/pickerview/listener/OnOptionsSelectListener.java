// Stand-in for OnOptionsSelectListener of Android-PickerView (com.bigkoo.pickerview), which no registry serves.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** The picked index of each column; columns that are not shown report 0. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
