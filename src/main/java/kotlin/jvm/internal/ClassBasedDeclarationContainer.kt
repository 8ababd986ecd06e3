package kotlin.jvm.internal

import kotlin.reflect.KDeclarationContainer

/**
 * A declaration container backed by exactly one Java class, returned by jClass().
 */
public interface ClassBasedDeclarationContainer : KDeclarationContainer {
    /**
     * Returns the Java class this container is based on.
     */
    public fun jClass(): Class<*>
}
