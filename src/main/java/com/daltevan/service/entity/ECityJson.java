/*
 * Province node of a three-level region tree: each province holds cities, and each city holds
 * plain area names. The province name is the text the picker displays.
 */
package com.daltevan.service.entity;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * 省份（assets province.json）：省 -> 市 -> 区
 */
public class ECityJson implements IPickerViewData {
    private String name;
    private List<CityBean> city;

    public List<CityBean> getCityList() {
        return city;
    }

    /** 选择器显示的文字 */
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {
        private String name;
        /**
         * Area names only, with no further nesting.
         */
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
