/*
 * Represents a package by its backing Java class. Equality and hashing use only that class, so
 * moduleName never affects comparisons.
 */
package kotlin.jvm.internal

public class PackageReference(private val jClass: Class<*>, private val moduleName: String) : ClassBasedDeclarationContainer {
    override fun jClass(): Class<*> = jClass

    override fun equals(other: Any?): Boolean = other is PackageReference && jClass() == other.jClass()

    override fun hashCode(): Int = jClass().hashCode()

    override fun toString(): String = jClass().toString() + " (Kotlin reflection is not available)"
}
