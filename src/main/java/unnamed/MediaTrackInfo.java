/*
 * Mutable record for one media track: title, author, url, cover, and start and end times. Strings
 * start empty and times start at 0, so unset fields read as "" rather than null, but setters store
 * whatever they get, null included. endTime has a setter but no getter, so it is read through its
 * public field.
 */
package unnamed;

public class MediaTrackInfo {
  public String title = "";
  public String author = "";
  public String url = "";
  public String cover = "";
  public long startTime = 0;
  public long endTime = 0;

  public void setEndTime(long endTime) {
    this.endTime = endTime;
  }

  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getUrl() {
    return url;
  }

  public long getStartTime() {
    return startTime;
  }

  public String getTitle() {
    return title;
  }

  public String getCover() {
    return cover;
  }

  public void setCover(String cover) {
    this.cover = cover;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setAuthor(String author) {
    this.author = author;
  }

  public String getAuthor() {
    return author;
  }
}
