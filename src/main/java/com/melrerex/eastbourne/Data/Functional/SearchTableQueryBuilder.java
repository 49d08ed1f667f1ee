package com.melrerex.eastbourne.Data.Functional;

import com.melrerex.eastbourne.Services.VolleyRequest.VolleyBodyBuilder;

/**
 * The JSON body of a paged list request, e.g.
 * {"page":2,"perPage":10,"section":"pending","orderBy":"date","orderType":"desc"}; fields left
 * unset are left out.
 */
public class SearchTableQueryBuilder {
    private static final int PER_PAGE = 10;

    private int currentPage = 1;
    private String section;
    private String orderBy;
    private String orderType;

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String buildPostBody() {
        return new VolleyBodyBuilder()
                .setParameter("page", currentPage)
                .setParameter("perPage", PER_PAGE)
                .setParameter("section", section)
                .setParameter("orderBy", orderBy)
                .setParameter("orderType", orderType)
                .build();
    }
}
