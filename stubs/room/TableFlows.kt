// The Room pieces InstallUtils uses: execSQL, and the invalidation-tracker block that a table
// change flow is built on. DataKit also holds Coil's rememberAsyncImagePainter, as InstallUtils
// names both under one helper.
package unnamed

import androidx.sqlite.SQLiteConnection
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

object DataKit {
    /** AsyncImagePainter: its state flow's current value is the load state. */
    class ImagePainter(val stateFlow: StateFlowRef)

    class StateFlowRef(private val flow: MutableStateFlow<Any?>) : StateFlow<Any?> by flow {
        val valueHolder = object : StateKit.State {
            override fun getValue(): Any? = flow.value
        }
    }

    /** execSQL: run one statement to its end. */
    fun execute(connection: SQLiteConnection, sql: String) {
        connection.prepare(sql).use { it.step() }
    }

    /** rememberAsyncImagePainter: loads the URL through the app's image loader, once per URL. */
    fun rememberImage(url: String, composer: Composer): ImagePainter {
        val changed = composer.changed(url)
        var painter = composer.rememberedValue()
        if (changed || painter === Composer.Empty) {
            val state = MutableStateFlow<Any?>(ImageLoadState())
            painter = ImagePainter(StateFlowRef(state))
            // Coil ties the load to the composition and cancels it when the painter is forgotten;
            // this launch runs in a scope of its own, and any result but success sets a new
            // ImageLoadState where Coil gives an Error state.
            CoroutineScope(Dispatchers.IO).launch {
                val result = ResultMapper.mapResponse(SingletonImageLoader.loader!!, LoadRequest(url, null))
                state.value = if (result is SuccessState) ImageLoadSuccess(result) else ImageLoadState()
            }
            composer.updateRememberedValue(painter)
        }
        return painter as ImagePainter
    }
}

/** The invalidation-tracker block: emits when one of the tables (ids, names) changes. */
class TableChangeBlock(
    val observer: Any?,
    val tableIds: IntArray,
    val names: Array<String>,
    val continuation: Any?,
    val kind: Byte,
) : (Any?, Any?) -> Any? {
    /** Collects the tracker's flow of changed tables into the collector. */
    override fun invoke(collector: Any?, continuation: Any?): Any? {
        val body: suspend () -> kotlin.Unit = {
            (observer as DatabaseHandle.Observer).db.invalidationTracker.createFlow(*names).collect {
                (collector as FlowCollector<Any?>).emit(it)
            }
        }
        return body.startCoroutineUninterceptedOrReturn(continuation as Continuation<kotlin.Unit>)
    }
}
