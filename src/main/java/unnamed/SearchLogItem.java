package unnamed;

/**
 * One entry of the search history (the query text and when it was last searched).
 */
public class SearchLogItem {
    public String searchText;
    public long time;

    public SearchLogItem(String searchText, long time) {
        this.searchText = searchText;
        this.time = time;
    }
}
