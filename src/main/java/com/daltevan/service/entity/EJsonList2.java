/*
 * Wraps a list of ECaseType records. toString labels its output EJsonList and embeds the list's
 * own toString, or null when the list is unset.
 */
package com.daltevan.service.entity;

import java.util.List;

public class EJsonList2 {
    private List<ECaseType> records;

    @Override
    public String toString() {
        return "EJsonList{" +
                "records=" + records +
                '}';
    }

    public List<ECaseType> getRecords() {
        return records;
    }

    public void setRecords(List<ECaseType> records) {
        this.records = records;
    }
}
