// Stand-ins for R8-merged static holders that mix Compose runtime/ui functions, Kotlin stdlib
// helpers, Room and app composables under one obfuscated name: ef3 (materializeModifier,
// collectAsState), yk2 (node hash step, string builders), qq0 (a merged lambda and the
// no-when-branch thrower), y00 (CompositionLocalProvider, LaunchedEffect, DisposableEffect,
// rememberCoroutineScope, index overflow), dw1 (app list composables, mutableStateOf,
// rememberUpdatedState, Room's databaseBuilder, Dagger's checkNotNullFromProvides), x00 (first),
// ux1 (Shizuku user label, a settings colour value).
package unnamed

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * U returns the modifier unchanged, where materializeModifier expands composed modifiers against
 * the current composition.
 */
object ef3 {
    /** materializeModifier: resolves composed modifiers for the current composition. */
    @JvmStatic
    fun U(composer: Composer, modifier: Modifier): Modifier = modifier

    /** collectAsState(flow). */
    @JvmStatic
    fun C(flow: Any?, composer: Composer): MutableState = composer.collectAsState(flow as Flow<*>, (flow as? StateFlow<*>)?.value)
}

object yk2 {
    /** Sets the compound key hash on the node being built (Updater.set + apply, as mw1.t then mw1.s). */
    @JvmStatic
    fun s(hash: Int, composer: Composer, setter: l30, sameComposer: Composer) {
        mw1.t(setter, composer, hash)
        mw1.s(sameComposer)
    }

    /** StringBuilder(a).append(b).append(c). */
    @JvmStatic
    fun p(a: String?, b: String?, c: String?): StringBuilder = StringBuilder().append(a).append(b).append(c)

    /** prefix + value. */
    @JvmStatic
    fun i(value: Int, prefix: String?): String = prefix + value
}

/** A merged lambda class (kind 1: the alignment of Arrangement.spacedBy) and the no-when-branch thrower. */
class qq0(@JvmField val kind: Byte) {
    companion object {
        @JvmStatic
        fun d(): Nothing = throw NoWhenBranchMatchedException()
    }
}

object y00 {
    /** CompositionLocalProvider(value, content). */
    @JvmStatic
    fun c(provided: Any?, content: d30, composer: Composer, changed: Int) =
        composer.provide(provided as StateRequest) { content.j(composer, changed shr 3 and 14) }

    /** throwIndexOverflow. */
    @JvmStatic
    fun d0(): Nothing = throw ArithmeticException("Index overflow has happened.")

    /** LaunchedEffect(key, block). */
    @JvmStatic
    fun i(block: (Any?, Any?) -> Any?, composer: Composer, key: Any?) = composer.launchEffect(composer.changed(key), block)

    /** The composition's coroutine scope (rememberCoroutineScope's value). */
    @JvmStatic
    fun z(composer: Composer): CoroutineScope = composer.coroutineScope

    /** DisposableEffect(key, effect). */
    @JvmStatic
    fun f(key: Any?, effect: (Any?) -> Any?, composer: Composer) {
        val keyChanged = composer.changed(key)
        val held = composer.rememberedValue()
        // The effect runs inline during composition, and the old callback is disposed only when
        // the key changes; DisposableEffect runs its effect after the composition is applied, and
        // also disposes it when the effect leaves the composition, which nothing here does.
        if (keyChanged || held === Composer.Empty) {
            (held as? d1)?.f()
            composer.updateRememberedValue(effect.invoke(dw1()))
        }
    }
}

/** Also the parent type of DisposableCallback (a d1). */
open class dw1 {
    companion object {
        /** A list of listings with their two callbacks (open the listing, open its author). */
        @JvmStatic
        fun f(items: List<*>?, callbacks: ListCallbacks, modifier: Any?, composer: Composer, changed: Int): Unit =
            Screens.cards(items, callbacks.a, callbacks.b, composer)

        /** A detail row: position, title, icon, value, trailing text, selected, onClick, trailing content. */
        @JvmStatic
        fun h(
            position: RowPosition,
            title: String?,
            icon: Any?,
            value: String?,
            supporting: Any?,
            selected: Boolean,
            onClick: (() -> Any?)?,
            trailing: d30?,
            composer: Composer,
            changed: Int,
            defaults: Int,
        ) {
            composer.node("Row", title, h63.c0(EmptyModifier.b, "row:${position.a}"), onClick = onClick) {
                it.node("Text", value)
                trailing?.j(it, 0)
            }
        }

        /** A titled card (SettingsSection): modifier, title, content. */
        @JvmStatic
        fun g(modifier: Modifier, title: String?, content: d30, composer: Composer, changed: Int) {
            composer.node("Card", title, modifier) { content.j(it, 0) }
        }

        /** mutableStateOf(value). */
        @JvmStatic
        fun A(value: Any?): MutableState = AsyncSource(value, ContextHolder.EMPTY)

        /** rememberUpdatedState(value). */
        @JvmStatic
        fun B(value: Any?, composer: Composer): MutableState {
            val held = composer.rememberedValue()
            val state = if (held === Composer.Empty) A(value).also { composer.updateRememberedValue(it) } else held as MutableState
            state.value = value
            return state
        }

        /** Dagger's checkNotNullFromProvides. */
        @JvmStatic
        fun s(value: Any?): Any =
            value ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")

        /** Room.databaseBuilder(context, klass, name). */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun t(context: Context, klass: Class<*>, name: String): d63 =
            d63(Room.databaseBuilder(context, klass as Class<RoomDatabase>, name))
    }
}

object x00 {
    /** List.first(). */
    @JvmStatic
    fun m0(list: List<*>): Any? {
        if (list.isEmpty()) throw NoSuchElementException("List is empty.")
        return list[0]
    }
}

object ux1 {
    /** The label of the Shizuku user (root, ADB shell or unknown). */
    @JvmStatic
    fun u(status: ShizukuStatus): String = when (status.b) {
        ShizukuUser.Root -> "root"
        ShizukuUser.AdbShell -> "ADB shell"
        ShizukuUser.Unknown -> "unknown user"
    }

    /** A theme value read in composition (SettingsSection's default text). */
    @JvmStatic
    fun z(composer: Composer): Any? = composer.consume(this)
}

object rk4 {
    /** createClientPlugin(name, body). */
    @JvmStatic
    fun p(name: String, body: u13): Any = ClientPlugin(AttributeKey(name)) { client, _ -> client.tokenProvider = body.tokenProvider }

    @JvmStatic
    fun g(modifier: Modifier?, value: Long, items: List<*>?, composer: Composer?, changed: Int) =
        composer!!.restartable(-2, changed, "Layout", null, ComposeLambda2(modifier, value, items, changed))

    /** rememberLauncherForActivityResult: the launcher is registered with the current activity's (LocalContext's) ActivityResultRegistry. */
    @JvmStatic
    fun z(contract: q3, onResult: (Any?) -> Any?, composer: Composer): v42 {
        val held = composer.rememberedValue()
        val launcher = if (held is v42) held else {
            // The registry comes from casting the context to ComponentActivity, where
            // rememberLauncherForActivityResult reads LocalActivityResultRegistryOwner; a context
            // that is not a ComponentActivity throws ClassCastException here.
            val registry = (composer.consume(x6.b) as androidx.activity.ComponentActivity).activityResultRegistry
            v42(contract, onResult, registry).also { composer.updateRememberedValue(it) }
        }
        launcher.onResult = onResult
        return launcher
    }
}

/** The library base DisposableCallback extends: f() is its hook. */
abstract class d1(@JvmField val parent: dw1?) {
    abstract fun f()
}

/** Room's DBUtil.performSuspending and Compose animation spec builders under one name. */
object CommonFunctions {
    suspend fun collectEntries(
        db: RoomDatabase,
        readOnly: Boolean,
        inTransaction: Boolean,
        block: (androidx.sqlite.SQLiteConnection) -> Any?,
    ): Any? = performQuery(db, readOnly, inTransaction, block)

    fun repeatForever(spec: Any?, repeatMode: Any?, defaults: Int): Any? = RepeatSpec(spec, repeatMode ?: "Restart")

    fun tweenSpec(durationMillis: Int, defaults: Int, easing: Easing): Any? = TweenSpec(durationMillis, easing)
}

/** infiniteRepeatable(animation, repeatMode). */
data class RepeatSpec(val animation: Any?, val repeatMode: Any?)

/** tween(durationMillis, easing). */
data class TweenSpec(val durationMillis: Int, val easing: Easing)
