/*
 * Reads a file under external storage into a UTF-8 string and turns every failure into the empty
 * string.
 */
package app.storage;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import storage.ExternalStorage;

/**
 * 读取外部存储根目录下的配置文件
 */
public final class ConfigFileReader {

    /**
     * 返回 path（相对外部存储根目录）所指文件的内容；存储不可用、文件不存在或读取出错时返回空字符串
     */
    public static String read(String path) {
        // Returns before touching the file system when ExternalStorage reports that storage is
        // unavailable.
        if (!ExternalStorage.isAvailable()) {
            return "";
        }
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // isFile is false both for a missing path and for a directory, so both cases return empty.
        if (!file.isFile()) {
            return "";
        }
        // The try-with-resources block closes the stream on success and on exception alike.
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Bytes are decoded once, after all reads finish, so a multibyte character split
            // across two 1024-byte reads is not broken.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any read error also yields "", so a caller cannot tell a failed read from an empty
            // file.
            return "";
        }
    }
}
