/*
 * Null check that returns its argument, so it can wrap an expression inside an assignment or call.
 */
package common;

/**
 * 参数检查
 */
public final class Guard {

    /**
     * 返回 reference 本身；为 null 时抛出 NullPointerException
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
