// Stand-in for IPickerViewData of Android-PickerView's wheel view (com.contrarywind), which no registry serves: the text a picker shows for an item.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
