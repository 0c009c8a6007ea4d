/*
 * Copies an input stream into a file in 8 KB chunks, overwriting any existing content.
 * Try-with-resources closes both the given stream and the file stream, even when reading or
 * writing throws.
 */
package cn.evmerix.base.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Writes the whole stream into file (replacing it) and closes the stream.
     */
    public static File StreamFile(InputStream is, File file) throws IOException {
        try (InputStream in = is; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        }
        return file;
    }
}
