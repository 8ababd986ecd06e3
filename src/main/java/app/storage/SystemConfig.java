package app.storage;

import app.text.StringUtils;

import java.io.File;

/**
 * 系统配置类
 */
public final class SystemConfig {

    /**
     * Tries the property lookup first; an empty result falls back to the file named by key under
     * the .SystemConfig directory.
     */
    public static String readSystemConfig(String key) {
        String result = "";
        try {
            result = System.getProperty(key);
        } catch (Throwable e) {
        }
        if (StringUtils.isEmpty(result)) {
            result = ConfigFileReader.read(".SystemConfig" + File.separator + key);
        }
        return result;
    }
}
