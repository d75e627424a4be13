/*
 * Wraps a single list of SearchResultBean entries, kept under the snake-case name search_results
 * that its accessors mirror.
 */
package com.aldazo.vadiutor.fragment.ai.gpt.bean;

import java.util.List;

public class SearchInfoBean {
    private List<SearchResultBean> search_results;

    public List<SearchResultBean> getSearch_results() {
        return search_results;
    }

    public void setSearch_results(List<SearchResultBean> search_results) {
        this.search_results = search_results;
    }
}
