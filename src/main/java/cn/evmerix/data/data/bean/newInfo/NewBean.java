/*
 * Read-only news article: id, title, cover image, creation time, comment count and body text.
 * Without setters its fields are filled only by reflection, and a discussCount missing from the
 * data reads 0.
 */
package cn.evmerix.data.data.bean.newInfo;

/**
 * One news article.
 */
public class NewBean {
    private int id;
    private String title;
    private String coverImageFull;
    private long createTime;
    private int discussCount;
    private String content;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverImageFull() {
        return coverImageFull;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDiscussCount() {
        return discussCount;
    }

    public String getContent() {
        return content;
    }
}
