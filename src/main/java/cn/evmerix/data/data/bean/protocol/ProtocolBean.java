package cn.evmerix.data.data.bean.protocol;

/**
 * A protocol or rules page (HTML).
 */
public class ProtocolBean {
    private String content;

    public String getContent() {
        return content;
    }
}
