// Stands in for the Compose UI semantics modifier Modifier.testTag under its obfuscated holder h63.
package unnamed

object h63 {
    /** Modifier.testTag: the modifier with the tag a test can find the node by. */
    @JvmStatic
    fun c0(modifier: Any?, tag: String): Any? = TODO("H2")
}
