package cn.evmerix.libOss.oss;

/**
 * Kind of file uploaded; each kind is kept under its own folder of the file store.
 */
public enum OssUploadType {
    IMAGE("image"),
    VIDEO("video");

    final String folder;

    OssUploadType(String folder) {
        this.folder = folder;
    }
}
