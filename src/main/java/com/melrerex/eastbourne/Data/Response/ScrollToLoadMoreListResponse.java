/*
 * Pairs one page of items, returned by getModel, with a maximum count for lists that load more on
 * scroll.
 */
package com.melrerex.eastbourne.Data.Response;

import java.util.List;

public class ScrollToLoadMoreListResponse <T> {
  private int maximumCounter;
  private List<T> items;

  public ScrollToLoadMoreListResponse(int maximumCounter, List<T> items){
    this.maximumCounter = maximumCounter;
    this.items = items;
  }

  public int getMaximumCounter() {
    return maximumCounter;
  }

  public List<T> getModel() {
    return items;
  }
}
