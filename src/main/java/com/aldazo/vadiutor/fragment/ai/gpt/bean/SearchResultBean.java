package com.aldazo.vadiutor.fragment.ai.gpt.bean;

/**
 * One entry of SearchInfoBean.search_results; nothing reads its fields yet.
 */
public class SearchResultBean {
}
