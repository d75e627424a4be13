/*
 * One page of DailyJournalItemVO summaries together with its paging numbers. All values are stored
 * exactly as set; none is computed here.
 */
package com.aldazo.vadiutor.bean.diary;

public class PageDailyJournalItemVO {
    private DailyJournalItemVO[] list;
    private Long pageNum;
    private Long pageSize;
    /**
     * Nothing derives totalPage from totalSize and pageSize. With a totalSize of 25 and a pageSize
     * of 10, totalPage should be 3, but it holds whatever the setter received.
     */
    private Long totalPage;
    private Long totalSize;

    public DailyJournalItemVO[] getList() { return list; }
    public Long getPageNum() { return pageNum; }
    public Long getPageSize() { return pageSize; }
    public Long getTotalPage() { return totalPage; }
    public Long getTotalSize() { return totalSize; }
    public void setList(DailyJournalItemVO[] value) { this.list = value; }
    public void setPageNum(Long value) { this.pageNum = value; }
    public void setPageSize(Long value) { this.pageSize = value; }
    public void setTotalPage(Long value) { this.totalPage = value; }
    public void setTotalSize(Long value) { this.totalSize = value; }
}
