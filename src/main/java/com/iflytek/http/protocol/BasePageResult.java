package com.iflytek.http.protocol;

/**
 * A result that is one page of a list: the server's page id, the page index, the page size and
 * count, the total and whether more pages follow.
 */
public class BasePageResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public String pageId;
    public int pageCount;
    public int total;
    public int pageSize;
    public int pageIndex;
    public boolean hasMore;

    /**
     * Takes over the paging state of the next page; subclasses append its items.
     */
    public void merge(BasePageResult other) {
        if (other == null) {
            return;
        }
        pageId = other.pageId;
        pageIndex = other.pageIndex;
        pageCount = other.pageCount;
        pageSize = other.pageSize;
        total = other.total;
        hasMore = other.hasMore;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /** One item fewer, after an item was removed from the list. */
    public void decreaseTotal() {
        if (total > 0) {
            total--;
        }
    }
}
