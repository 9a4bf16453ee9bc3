// Stand-in for Compose foundation's LazyListItemProviderImpl, named Result by StateMachineTask
// kind 8; in its own package so it does not hide kotlin.Result from Kotlin files in unnamed.
package unnamed.lazy

import unnamed.Handler
import unnamed.Overlay
import unnamed.Scope
import unnamed.Value

/**
 * Only holds its four values: none of the item provider's count, key or content lookups exist
 * here.
 */
class Result(@JvmField val state: Overlay, @JvmField val content: Value, @JvmField val scope: Scope, @JvmField val keys: Handler)
