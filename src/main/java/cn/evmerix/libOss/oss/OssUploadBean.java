package cn.evmerix.libOss.oss;

/**
 * One uploaded file: ossPath is the URL it is kept under.
 */
public class OssUploadBean {
    public String ossPath;

    public OssUploadBean(String ossPath) {
        this.ossPath = ossPath;
    }
}
