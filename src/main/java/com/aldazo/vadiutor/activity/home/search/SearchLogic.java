package com.aldazo.vadiutor.activity.home.search;

import android.content.Context;

import com.aldazo.vadiutor.bean.login.UserInfo;
import com.aldazo.vadiutor.bean.recordpen.PrecisionTransferData;
import com.aldazo.vadiutor.bean.recordpen.TimelineItem;
import com.aldazo.vadiutor.database.record.RecordDBMessage;
import com.aldazo.vadiutor.database.record.RecordMessageDao;
import com.aldazo.vadiutor.database.record.RecordMessageDatabase;
import com.aldazo.vadiutor.utils.GsonUtils;
import com.aldazo.vadiutor.utils.SPUtils;
import com.aldazo.vadiutor.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;
import unnamed.FileRecordAdapter;

public class SearchLogic {
    public static final String TAG = "SearchFileLogic---";
    public static final String[] SEARCH_TEMP = {"\u0001"};

    public static String buildSearchText(String text) {
        if (text == null) {
            return "";
        }
        String result = text;
        for (String token : SEARCH_TEMP) {
            result = result.replace(token, "");
        }
        return result.trim();
    }

    public interface FileListCallback {
        void onFileList(List<FileRecordAdapter.RecordItem> fileList);
    }

    public interface SearchResultCallback {
        void onSearchResult(List<SearchResultData> searchResult);
    }

    public static void getSearchFileList(Context context, String searchKey, FileListCallback callBack) {
        String queryKey = searchKey;
        if (queryKey != null) {
            queryKey = buildSearchText(queryKey);
        }
        List<FileRecordAdapter.RecordItem> recordItemList = new ArrayList<>();
        UserInfo userInfo = SPUtils.getInstance().getUserInfo();
        if (context != null && !StringUtils.isEmpty(queryKey) && userInfo != null) {
            RecordMessageDao recordMessageDao = RecordMessageDatabase.getDatabase(context).messageDao();
            if (recordMessageDao != null) {
                List<RecordDBMessage> recordDBMessageList = recordMessageDao.
                        getAllNormalFileList(Integer.parseInt(userInfo.getUserId()), false);
                for (RecordDBMessage fileDBMessage : recordDBMessageList) {
                    PrecisionTransferData precisionTransferData =
                            GsonUtils.fromJson(fileDBMessage.getPrecisionTransferData(), PrecisionTransferData.class);
                    boolean isTitleContain = isTitleContains(queryKey, fileDBMessage.getRecordAliasName());
                    boolean isKeyContain = isKeyWordContains(queryKey, precisionTransferData);
                    boolean isMdContain = isMarkdownContains(queryKey, precisionTransferData);
                    boolean isTlContain = isTimelineListContains(queryKey, precisionTransferData);
                    if (isTitleContain || isKeyContain || isMdContain || isTlContain) {
                        FileRecordAdapter.RecordItem recordItem = new FileRecordAdapter.RecordItem(false, fileDBMessage,
                                precisionTransferData, false, false, 0, false);
                        recordItemList.add(recordItem);
                    }
                }
            }
        }
        AppLog.d(TAG, "查询文件的数量为---> " + recordItemList.size());
        if (callBack != null) {
            callBack.onFileList(recordItemList);
        }
    }

    public static void getSearchResultList(Context context, String searchKey, SearchResultCallback callBack) {
        String queryKey = searchKey;
        if (queryKey != null) {
            queryKey = buildSearchText(queryKey);
        }
        List<SearchResultData> resultList = new ArrayList<>();
        UserInfo userInfo = SPUtils.getInstance().getUserInfo();
        if (context != null && !StringUtils.isEmpty(queryKey) && userInfo != null) {
            RecordMessageDao recordMessageDao = RecordMessageDatabase.getDatabase(context).messageDao();
            if (recordMessageDao != null) {
                List<RecordDBMessage> recordDBMessageList = recordMessageDao.
                        getAllNormalFileList(Integer.parseInt(userInfo.getUserId()), false);
                
                List<String> keywords = SearchHighlightUtils.INSTANCE.parseKeywords(queryKey);
                
                for (RecordDBMessage fileDBMessage : recordDBMessageList) {
                    PrecisionTransferData precisionTransferData =
                            GsonUtils.fromJson(fileDBMessage.getPrecisionTransferData(), PrecisionTransferData.class);
                    // Case-insensitive partial match against each parsed keyword
                    boolean isTitlePartial = isTitleContainsIgnoreCase(keywords, fileDBMessage.getRecordAliasName());
                    boolean isKeyPartial = isKeyWordContainsIgnoreCase(keywords, precisionTransferData);
                    boolean isMdPartial = isMarkdownContainsIgnoreCase(keywords, precisionTransferData);
                    boolean isTlPartial = isTimelineListContainsIgnoreCase(keywords, precisionTransferData);
                    
                    if (isTitlePartial || isKeyPartial || isMdPartial || isTlPartial) {
                        // Prefer a transcript snippet, fall back to the markdown summary
                        SearchHighlightUtils.SearchSummaryResult summaryData = null;
                        if (precisionTransferData != null) {
                            SearchHighlightUtils.SearchSummaryResult transcriptSummary = SearchHighlightUtils.INSTANCE.generateTranscriptSummary(
                                    precisionTransferData.getTimelineList(), keywords
                            );
                            if (transcriptSummary != null) {
                                summaryData = transcriptSummary;
                            } else {
                                summaryData = SearchHighlightUtils.INSTANCE.generateMarkdownSummary(
                                        precisionTransferData.getMarkdown(), keywords
                                );
                            }
                        }
                        
                        SearchHighlightUtils.SearchMatchCount matchCount = SearchHighlightUtils.INSTANCE.calculateMatchCount(
                                precisionTransferData, keywords, fileDBMessage.getRecordAliasName()
                        );
                        
                        SearchResultData resultData = new SearchResultData(
                                fileDBMessage, precisionTransferData, false, keywords, summaryData, matchCount, isTitlePartial
                        );
                        resultList.add(resultData);
                    }
                }
            }
        }
        AppLog.d(TAG, "搜索结果数量（带高亮）---> " + resultList.size());
        if (callBack != null) {
            callBack.onSearchResult(resultList);
        }
    }

    private static boolean isTitleContains(String searchKey, String text) {
        return !StringUtils.isEmpty(text) && text.contains(searchKey);
    }
    
    private static boolean isTitleContainsIgnoreCase(List<String> keywords, String text) {
        if (StringUtils.isEmpty(text) || keywords == null || keywords.isEmpty()) return false;
        String lowerText = text.toLowerCase();
        for (String kw : keywords) {
            if (kw != null && !kw.isEmpty() && lowerText.contains(kw.toLowerCase())) return true;
        }
        return false;
    }

    private static boolean isKeyWordContains(String searchKey, PrecisionTransferData precisionTransferData) {
        return !StringUtils.isEmpty(searchKey) && precisionTransferData != null
                && precisionTransferData.getKeywordList() != null && precisionTransferData.getKeywordList().contains(searchKey);
    }
    
    private static boolean isKeyWordContainsIgnoreCase(List<String> keywords, PrecisionTransferData precisionTransferData) {
        if (keywords == null || keywords.isEmpty() || precisionTransferData == null 
                || precisionTransferData.getKeywordList() == null || precisionTransferData.getKeywordList().isEmpty()) return false;
        for (String tag : precisionTransferData.getKeywordList()) {
            if (tag == null) continue;
            String lowerTag = tag.toLowerCase();
            for (String kw : keywords) {
                if (kw != null && !kw.isEmpty() && lowerTag.contains(kw.toLowerCase())) return true;
            }
        }
        return false;
    }

    private static boolean isMarkdownContains(String searchKey, PrecisionTransferData precisionTransferData) {
        return precisionTransferData != null && precisionTransferData.getMarkdown() != null
                && precisionTransferData.getMarkdown().contains(searchKey);
    }
    
    private static boolean isMarkdownContainsIgnoreCase(List<String> keywords, PrecisionTransferData precisionTransferData) {
        if (keywords == null || keywords.isEmpty() || precisionTransferData == null || StringUtils.isEmpty(precisionTransferData.getMarkdown())) return false;
        String mdLower = precisionTransferData.getMarkdown().toLowerCase();
        for (String kw : keywords) {
            if (kw != null && !kw.isEmpty() && mdLower.contains(kw.toLowerCase())) return true;
        }
        return false;
    }

    private static boolean isTimelineListContains(String searchKey, PrecisionTransferData precisionTransferData) {
        if (StringUtils.isEmpty(searchKey) || precisionTransferData == null
                || precisionTransferData.getTimelineList() == null) {
            return false;
        }
        for (TimelineItem timelineItem : precisionTransferData.getTimelineList()) {
            if (!StringUtils.isEmpty(timelineItem.getContent()) && timelineItem.getContent().contains(searchKey)) {
                return true;
            }
        }
        return false;
    }
    
    private static boolean isTimelineListContainsIgnoreCase(List<String> keywords, PrecisionTransferData precisionTransferData) {
        if (keywords == null || keywords.isEmpty() || precisionTransferData == null || precisionTransferData.getTimelineList() == null || precisionTransferData.getTimelineList().isEmpty()) return false;
        for (TimelineItem item : precisionTransferData.getTimelineList()) {
            if (StringUtils.isEmpty(item.getContent())) continue;
            String contentLower = item.getContent().toLowerCase();
            for (String kw : keywords) {
                if (kw != null && !kw.isEmpty() && contentLower.contains(kw.toLowerCase())) return true;
            }
        }
        return false;
    }
}
