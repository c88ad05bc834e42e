/*
 * Pairs one page of untyped items with a flag that tells whether more pages follow.
 */
package media;

import java.util.ArrayList;

public final class PagedResult {
  public final ArrayList items;
  public final boolean hasMore;

  public PagedResult(ArrayList items, boolean hasMore) {
    this.hasMore = hasMore;
    this.items = items;
  }
}
