/*
 * Holds a list of TransLanguageData under the property data. The reference is stored and returned
 * as given and is null until set.
 */
package com.aldazo.vadiutor.bean.ai;

import java.util.List;

public class TransLanguageList {
    private List<TransLanguageData> data;

    public List<TransLanguageData> getData() {
        return data;
    }

    public void setData(List<TransLanguageData> data) {
        this.data = data;
    }
}
