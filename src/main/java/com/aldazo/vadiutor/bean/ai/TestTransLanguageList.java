/*
 * Wraps a list of TestTransLanguageData under the single property data. The list reference is
 * stored and returned without copying and stays null until setData is called.
 */
package com.aldazo.vadiutor.bean.ai;

import java.util.List;

public class TestTransLanguageList {
    private List<TestTransLanguageData> data;

    public List<TestTransLanguageData> getData() {
        return data;
    }

    public void setData(List<TestTransLanguageData> data) {
        this.data = data;
    }
}
