/*
 * Carries paging state for list results.
 */
package com.lannorio.sdk.base.entity;

/**
 * 分页参数信息
 */
public class PageInfo {
    public int page;
    public int pageSize;
    public int pageCount;

    /**
     * Page 2 of 3 counts as next and page 3 of 3 as end, while pageCount 0 makes both checks
     * false.
     */
    public boolean isNext(){
        return pageCount != 0 && page < pageCount;
    }

    public boolean isEnd(){
        return pageCount!=0 && page == pageCount;
    }
}
