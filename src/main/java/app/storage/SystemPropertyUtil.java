package app.storage;

/**
 * 系统属性工具类
 */
public final class SystemPropertyUtil {

    /**
     * 清除指定的系统属性，始终返回空字符串
     */
    public static String clearProperty(String key) {
        // Any error, including a null or empty key, is ignored; the result is always empty.
        try {
            System.clearProperty(key);
        } catch (Throwable e) {
        }
        return "";
    }
}
