/*
 * Holds a search keyword, which starts null, and a scenes value, which starts as "TAG" on every
 * new instance until setScenes replaces it.
 */
package cn.evmerix.data.data.bean.socialProfile;

public class SearchMissBean {
    private String keyword;
    private String scenes = "TAG";

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getScenes() {
        return scenes;
    }

    public void setScenes(String scenes) {
        this.scenes = scenes;
    }
}
