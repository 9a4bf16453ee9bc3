/*
 * Renders the install controls for each install state into a Composer, finds nodes by text or tag,
 * clicks them, and checks that clicks reach one shared handler. It also checks the accessibility
 * descriptions produced for each state and progress value. Finally it checks that a running
 * install streams pairs of progress and remote value as rows in the install_progress table change.
 * Every render in a test uses the same handler, so `actions` and `uninstalls` accumulate across
 * composers in the order the clicks happen.
 */
package unnamed

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InstallControlsTest {
    /**
     * Collects every action the handler receives, in order, across all composers of one test.
     * JUnit builds a new instance per test, so each test starts with an empty list.
     */
    private val actions = ArrayList<InstallAction>()
    private val handler = object : InstallActionHandler {
        override fun onAction(action: InstallAction) {
            actions += action
        }

        override fun onUninstall() {
            uninstalls++
        }
    }
    /**
     * Counts calls to onUninstall. It is only read after a click, long after construction has set
     * it to 0.
     */
    private var uninstalls = 0

    /**
     * Builds a fresh Composer and sets the app theme as a host local before setContent, so the
     * layout can read it during composition. All renders pass the same handler, so clicks on
     * different composers land in the same list and counter.
     */
    private fun render(state: InstallState): Composer = Composer().apply {
        hostLocals[ThemeLocals.LOCAL_THEME] = ThemeLocals.APP_THEME
        setContent({ c: Composer, _: Int ->
            InstallUtils.renderInstallLayout(state, handler, EmptyModifier.INSTANCE, true, true, true, ProgressStyle.Linear, AccessoryPosition.Trailing, c, 0, 0)
        })
    }

    @Test
    fun controlsShowEachStateAndClicksReachTheHandler() {
        val idle = render(NotInstalled.INSTANCE)
        idle.click(idle.findByText("Install")!!)
        assertEquals(listOf(InstallAction.Install), actions)
        // A failed state renders its message under the installError tag and offers Retry instead
        // of Install.
        val failed = render(InstallFailed("Disk full"))
        assertEquals("Disk full", failed.findByTag("installError")!!.text)
        failed.click(failed.findByText("Retry")!!)
        // The Retry action is appended after the earlier Install, so the list also proves the
        // order of the clicks.
        assertEquals(listOf(InstallAction.Install, InstallAction.Retry), actions)
        val installed = render(Installed("1.2.9"))
        // The badge's only child renders the check icon as text made of "drawable:" and the
        // resource id, which lets the icon be compared by id.
        assertEquals("drawable:${app.yuki.R.drawable.ic_check}", installed.findByTag("installedBadge")!!.children.single().text)
        installed.click(installed.findByText("Uninstall")!!)
        assertEquals(1, uninstalls)
        assertEquals("FilledButton", installed.findByText("Open")!!.kind)
        // The idle composer still holds its own tree after the other renders, and NotInstalled
        // offers no Uninstall button.
        assertEquals(null, idle.findByText("Uninstall"))
        val downloading = render(Downloading(DownloadProgress(0.5f, "Downloading 50%")))
        // The progress indicator's single child carries the fraction as text, so 0.5f appears as
        // "0.5".
        assertEquals("0.5", downloading.findByTag("installProgress")!!.children.single().text)
        assertEquals("Text", downloading.findByText("Downloading 50%")!!.kind)
        assertEquals("FilledButton", downloading.findByText("Cancel")!!.kind)
    }

    @Test
    fun actionRowIconButtonUninstalls() { // renderActionRow: iconButton, ACTION_ICON_CONTENT, ActionClickLambdas kind 1
        val row = Composer().apply { setContent({ c: Composer, _: Int -> InstallUtils.renderActionRow(handler, c, 0) }) }
        // Searches the rendered tree for the first node of kind IconButton. Its single child is
        // the label checked next.
        val button = row.root.find { it.kind == "IconButton" }!!
        assertEquals("Uninstall", button.children.single().text)
        row.click(button)
        assertEquals(1, uninstalls)
    }

    @Test
    fun descriptionsOfEachStateAndProgress() {
        // Runs the state's semantics block on a fresh SemanticsScope and returns the list stored
        // under ContentDescription.
        fun describe(state: InstallState) = SemanticsScope().also { StateSemanticsLambdas(state, 9.toByte()).invoke(it) }.properties["ContentDescription"]
        assertEquals(listOf("Install"), describe(NotInstalled.INSTANCE))
        // 0.456 becomes "45 percent", which is truncated rather than rounded to 46. The progress
        // description follows after a comma.
        assertEquals(listOf("Downloading, 45 percent, 4 MB"), describe(Downloading(DownloadProgress(0.456f, "4 MB"))))
        // A null fraction drops both the percentage and the description, leaving just
        // "Downloading".
        assertEquals(listOf("Downloading"), describe(Downloading(DownloadProgress(null, "4 MB"))))
        assertEquals(listOf("Installed, version 1.2.9"), describe(Installed("1.2.9")))
        assertEquals(listOf("Update from 1.0 to 1.1"), describe(UpdateAvailable("1.0", "1.1")))
        assertEquals(listOf("Disk full"), describe(InstallFailed("Disk full")))
        // One scope is reused: a progress of 0 sets nothing, then 0.25 adds range info over 0 to
        // 1.
        val progress = SemanticsScope()
        MultiTaskFunction(ProgressSource { 0f }, 28.toByte()).invoke(progress)
        assertEquals(emptyMap<String, Any?>(), progress.properties)
        MultiTaskFunction(ProgressSource { 0.25f }, 28.toByte()).invoke(progress)
        assertEquals(ProgressRangeInfo(0.25f, UnitInterval(1f)), progress.properties["ProgressBarRangeInfo"])
    }

    @Test
    fun runningInstallStreamsItsProgressRows() = runBlocking { // DispatchCoroutine kind 3
        // Takes the rows source from the locator's list loader, so the stream watches the same
        // database the test writes into below.
        val rows = (ServiceLocator(RuntimeEnvironment.getApplication()).listLoader.get() as ListLoader).source
        // One object implements every dependency interface and returns itself for each. The only
        // live data it adds is a remote updates flow that emits "remote" once.
        val store = object : InstallStore, LocalInstalls, InstallProgressDao, RemoteInstalls, InstallService, InstallChannel {
            override val local = this
            override val dao = this
            override val owner: ItemDao = rows
            override val remote = this
            override val service = this
            override val channel = this

            override fun updates() = flowOf<Any?>("remote")
        }
        // Wraps the dispatch coroutine in a cold flow, so each call starts an independent run for
        // the given state.
        fun stream(state: InstallState) = flow<Any?> { DispatchCoroutine(3, InstallModel(store)).invoke(this, state) }
        // The channel is unlimited so the collector's send never suspends while the test is
        // between receives.
        val seen = Channel<Pair<*, *>>(Channel.UNLIMITED)
        val job = launch { stream(InstallRunning(object : InstallTarget { override val id = 43L })).collect { seen.send(it as Pair<*, *>) } }
        // Waits at most 5 seconds for the next pair and reduces the progress to a (fraction,
        // description) pair, or null when there is no progress.
        suspend fun next() = withTimeout(5000) { seen.receive() }.let { (it.first as DownloadProgress?)?.let { p -> p.fraction to p.description } to it.second }
        // Before any row exists for id 43, the progress half is null and the remote half is
        // already present.
        assertEquals(null to "remote", next())
        performQuery(rows.database, false, true, SqlBlock("INSERT INTO install_progress (id, progress, status) VALUES (?, 0.5, ?)", listOf("43", "Downloading"), 0))
        // Inserting row 43 makes the stream emit again with 0.5 and status "Downloading". The
        // UPDATE below emits 0.75 the same way.
        assertEquals((0.5f to "Downloading") to "remote", next())
        performQuery(rows.database, false, true, SqlBlock("UPDATE install_progress SET progress = 0.75 WHERE id = ?", listOf("43"), 0))
        assertEquals((0.75f to "Downloading") to "remote", next())
        // Cancels the running collection before the finite states are collected with toList.
        job.cancel()
        // InstallNone emits nothing, while InstallCompleted emits a single null-to-null pair and
        // then completes.
        assertEquals(emptyList<Any?>(), stream(InstallNone).toList())
        assertEquals(listOf<Any?>(null to null), stream(InstallCompleted).toList())
    }
}
