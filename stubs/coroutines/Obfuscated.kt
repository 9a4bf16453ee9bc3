// Stand-ins for kotlinx.coroutines / kotlin.coroutines types under obfuscated names: ma0 is a
// CoroutineScope and da0 a Continuation (ContinuationBase implements it). Both are the real types
// with another name, so any real scope or continuation wrapped or extended here is one.
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** CoroutineScope. */
interface ma0 : CoroutineScope

/** Continuation. */
interface da0 : Continuation<Any?>
