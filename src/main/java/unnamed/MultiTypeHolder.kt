/*
 * Holds one untyped value together with a kind byte, and each constructor picks the kind and
 * builds or stores the value that matches it. Every operation casts that shared value to the one
 * type it needs and works on it: a database config, a decay spec, a profile receiver, a pointer
 * snapshot map, a Shizuku API, a watch manager, a region, a values builder, a connection planner
 * or a view. Callers must therefore call only the methods that fit how the instance was built,
 * because a cast to any other type fails at run time. Apart from the promotion in runAndWatch, no
 * method changes which kind of value is held.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Region
import android.os.Build
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.profileinstaller.ProfileInstallReceiver
import java.io.IOException
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import rikka.shizuku.Shizuku

/**
 * The interfaces all read the same value field, so each instance supports only the operations
 * whose cast matches the object it was built with.
 */
class MultiTypeHolder : DiagnosticsCallback, ConnectionFinder, DatabaseDriver, FlingAnimator, ValuesHolder, AnimationSpecs {
    /**
     * Set once by every constructor. get switches on it (27 and 28), while the other methods
     * ignore it and rely on the cast of value alone.
     */
    @JvmField
    val kind: Byte

    /**
     * The one object that all operations cast and use. runAndWatch can swap it for a promoted
     * manager, so it stays mutable.
     */
    @JvmField
    var value: Any? = null

    /**
     * Leaves value null, so any method that casts it to a non-null type fails until it is set.
     */
    constructor(kind: Byte, z: Boolean) {
        this.kind = kind
    }

    /**
     * Stores the given value unchanged. The View constructor below uses this form with kind 16.
     */
    constructor(value: Any?, kind: Byte) {
        this.kind = kind
        this.value = value
    }

    /**
     * Builds a fresh default value for the given kind. Any kind not listed gets an empty
     * CopyOnWriteArrayList.
     */
    constructor(kind: Byte) {
        this.kind = kind
        when (kind.toInt()) {
            // Chooses the helper by platform level, giving Api28Helper on 28 or later and
            // LegacyHelper below that. Both get the same byte argument.
            4 -> value = if (Build.VERSION.SDK_INT >= 28) Api28Helper(12.toByte()) else LegacyHelper(12.toByte())
            5 -> value = LongMap()
            9 -> value = LinkedHashSet<Any>()
            10 -> value = Region()
            13 -> value = HolderCallback(this)
            else -> {
                value = CopyOnWriteArrayList<Any>()
                // The map built here is never stored, so value keeps the list that was set on the
                // line above.
                HashMap<Any, Any>()
            }
        }
    }

    /**
     * Always gives kind 17. The wrapped object depends on the platform level: a ViewHelper on
     * level 30 or later, otherwise a nested holder of kind 16 around the same view.
     */
    constructor(h: View) {
        this.kind = 17
        if (Build.VERSION.SDK_INT >= 30) {
            value = ViewHelper(h, 16.toByte()).apply {
                this.view = h
            }
        } else {
            value = MultiTypeHolder(h, 16.toByte())
        }
    }

    /**
     * Copies the input so later changes to the caller's array don't reach the stored
     * GrowableLongArray. A null input gives an empty array.
     */
    constructor(ls: LongArray?) {
        this.kind = 15
        value = if (ls != null) {
            val elements = Arrays.copyOf(ls, ls.size)
            val element = GrowableLongArray(elements.size)
            // The copy goes in at the array's current count, which is its end.
            val argStart = element.count
            if (argStart < 0) {
                Errors.throwIndexOutOfBounds("")
            }
            if (elements.size != 0) {
                // Example: with count 0, 5 elements and a capacity of 4, requiredSize is 5 and the
                // new capacity is max(5, 4*3/2=6) = 6.
                val requiredSize = elements.size + argStart
                if (element.values.size < requiredSize) {
                    element.values = Arrays.copyOf(
                        element.values,
                        Math.max(requiredSize, element.values.size * 3 / 2)
                    )
                }
                if (argStart != element.count) {
                    ArrayCopies.copyRange(
                        element.values,
                        element.values,
                        elements.size + argStart,
                        argStart,
                        element.count
                    )
                }
                ArrayCopies.copyRange(elements, element.values, argStart, 0, elements.size)
                // The count grows by the number of inserted elements, so it covers the whole
                // copied array.
                element.count = elements.size + element.count
            }
            element
        } else {
            GrowableLongArray()
        }
    }

    /**
     * Wraps the target with DefaultSource.INSTANCE in a ScopedBinding. No method shown here reads
     * this value back.
     */
    constructor(dh: BindingTarget) {
        this.kind = 18
        value = ScopedBinding(DefaultSource.INSTANCE, dh)
    }

    constructor(value: DatabaseConfig) {
        this.kind = 19
        this.value = value
    }

    /**
     * The pool keeps no core threads, has no upper thread limit, and drops idle threads after 60
     * seconds. With a SynchronousQueue, each task goes straight to a free thread or to a new one
     * made by wk.
     */
    constructor(wk: WorkerThreadFactory) {
        kind = 22
        val PRIVATE_EXECUTOR =
            ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue<Runnable>(), wk)
        this.value = PRIVATE_EXECUTOR
    }

    constructor(value: StoredDelegate) {
        kind = 25
        this.value = value
    }

    constructor(value: ShizukuApi) {
        this.kind = 12
        this.value = value
    }

    /**
     * Makes one RangeSpec for each dimension of the vector, all sharing f and f1. get with kind 27
     * later picks one by index.
     */
    constructor(f: Float, f1: Float, vector: FloatVector) {
        kind = 27
        val size = vector.dimension()
        val arr = Array(size) { i ->
            RangeSpec(f, f1, vector.valueAt(i))
        }
        value = arr
    }

    /**
     * A single RangeSpec that get returns whatever index it is asked for.
     */
    constructor(f: Float, f1: Float) {
        kind = 28
        value = RangeSpec(f, f1)
    }

    /**
     * A null databaseName means the driver is set up for an in-memory database, so only the name
     * ":memory:" is accepted. A configured name accepts either an exact match or a match on the
     * part that StringSlices.afterLast gives for '/'.
     */
    override fun openConnection(name: String): DriverConnection? {
        val config = value as DatabaseConfig
        val databaseName = config.databaseName
        if (databaseName == null) {
            if (name != ":memory:") {
                Errors.throwIllegalArgument(
                    Strings.concat(
                        "This driver is configured to open an in-memory database but a file-based named '",
                        name,
                        "' was requested."
                    )
                )
                return null
            }
        } else if (databaseName != name &&
            StringSlices.afterLast('/', databaseName, databaseName) != StringSlices.afterLast('/', name, name)
        ) {
            ErrorMessages.fail(
                "This driver is configured to open a database named '",
                config.databaseName,
                "' but '",
                name,
                "' was requested."
            )
            return null
        }
        // Reached only when the name checks pass. Each call opens a new database through the
        // config.
        return DatabaseConnection(config.openDatabase())
    }

    override suspend fun performFling(
        target: ScrollTarget,
        distance: Float,
        velocity: Float,
        onFrame: ValueCallback
    ): FlingResult {
        // The animation starts at 0 with the fling velocity.
        val state = AnimationStates.create(0.0f, velocity, 28)
        val magnitude = Math.abs(distance)
        // The decay target takes its sign from the velocity and its size from distance. For
        // distance -100 and velocity 50, the target is +100. value must be a DecaySpec.
        return CoroutineHelpers.animateDecay(
            target,
            Math.signum(velocity) * magnitude,
            distance,
            state,
            this.value as DecaySpec,
            onFrame
        ) as FlingResult
    }

    override fun logProfileCompressed() {
        val tag = "ProfileInstaller"
        Log.d(tag, "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun onResult(resultCode: Int, o: Any?) {
        val tag = "ProfileInstaller"
        // Codes with no label, such as 9, log an empty message.
        var result = when (resultCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> {
                ""
            }
        }
        // Codes 6, 7 and 8 are logged as errors, with o cast to the Throwable to attach. Every
        // other code goes to the debug log.
        if (resultCode != 6 && resultCode != 7 && resultCode != 8) {
            Log.d(tag, result)
        } else {
            Log.e(tag, result, o as Throwable?)
        }
        // The code is passed on to the receiver held in value, after logging, for every result
        // code.
        val receiver = this.value as ProfileInstallReceiver
        receiver.setResultCode(resultCode)
    }

    override fun get(index: Int): ValueSpec? {
        // Kind 27 indexes into the per-dimension array, so an index outside the vector's dimension
        // throws. Kind 28 ignores the index.
        val result = when (kind.toInt()) {
            27 -> {
                (value as Array<RangeSpec>)[index]
            }
            28 -> {
                value as RangeSpec
            }
            else -> {
                value as ValueSpec?
            }
        }
        return result
    }

    override fun getEntries(): Set<Any> {
        // Builds a value map from the held ValuesBuilder on each call and returns its entries.
        val mm = ValueMaps.build(value as ValuesBuilder) as ValueMap
        return mm.entries()
    }

    /**
     * Pairs each pointer's current data with what was recorded for the same id on the previous
     * event. The snapshot map in value carries that state from one call to the next.
     */
    fun mergeEntries(event: InputEvent, mapper: PositionMapper): InputEvent {
        val snapshots: LongMap = value as LongMap
        val pointers = event.changes as ArrayList<*>

        val changes = LongMap(pointers.size)
        for (s in pointers) {
            val pu: PointerData = s as PointerData
            val key = pu.id
            var ou: PointerSnapshot? = snapshots.find(key) as PointerSnapshot?

            var j: Long
            var j2: Long
            var z: Boolean
            // A pointer with no snapshot reports its current uptime and screen position as the
            // previous ones, with previous-down false.
            if (ou == null) {
                j = pu.uptime
                j2 = pu.screenPosition
                z = false
            } else {
                j = ou.uptime
                z = ou.down
                // Snapshots store the local position, so it is mapped back to screen space here.
                j2 = mapper.localToScreen(ou.position)
            }
            val key_inner = pu.id
            val j4 = key_inner
            changes.put(
                key_inner,
                PointerChange(
                    j4, pu.uptime, pu.screenPosition, pu.down, pu.pressure, j, j2, z, pu.type,
                    pu.enterExit, pu.history, pu.scrollDelta, pu.originalPosition, pu.classification
                )
            )

            // Only pressed pointers stay in the map. Lifting a pointer removes its entry, so its
            // next press starts again as new.
            val z2 = pu.down
            if (z2) {
                val k = PointerSnapshot(pu.uptime, pu.position, z2)
                snapshots.put(key, k)
            } else {
                snapshots.remove(key)
            }
        }
        return InputEvent(changes, event, 0.toByte())
    }

    /**
     * uid 0 maps to Root and 2000 maps to AdbShell. Any other uid, or any state other than Ready,
     * leaves the user Unknown.
     */
    fun createStatus(state: ShizukuState): ShizukuStatus {
        val status = ShizukuStatus.NONE
        var user = ShizukuUser.Unknown
        if (state == ShizukuState.Ready) {
            val uid = Shizuku.getUid()
            if (uid != 0) {
                if (uid == 2000) {
                    user = ShizukuUser.AdbShell
                }
            } else {
                user = ShizukuUser.Root
            }
        }
        // The version is not queried when Shizuku is not running, and -1 is used instead.
        val version = if (state == ShizukuState.NotRunning) {
            -1
        } else {
            Shizuku.getVersion()
        }

        return ShizukuStatus(
            state,
            user, version
        )
    }

    /**
     * Checks for presence first, then binder liveness, and then permission. A failure at any step
     * returns without running the later ones.
     */
    fun checkShizukuState(): ShizukuStatus {
        val status = ShizukuStatus.NONE
        val api = this.value as DefaultShizukuApi
        val context = api.context
        // Shizuku counts as present when its API permission is defined on the device
        run check@{
            try {
                if (context.packageManager.getPermissionInfo(
                        "moe.shizuku.manager.permission.API_V23",
                        0
                    ) != null
                ) return@check
            } catch (e: PackageManager.NameNotFoundException) {
            }
            // Fallback: scans every installed package for a declared permission that ends in
            // ".permission.API_V23", ignoring case through the false flag.
            val packageList = context.packageManager.getInstalledPackages(
                PackageManager.GET_PERMISSIONS
            )
            if (packageList.isNotEmpty()) {
                for (packageInfo in packageList) {
                    var permissionList1 = packageInfo.permissions
                    if (permissionList1 == null) permissionList1 = arrayOf()
                    for (permission in permissionList1) {
                        if (StringMatch.endsWith(
                                permission.name,
                                ".permission.API_V23",
                                false
                            )
                        ) return@check
                    }
                }
            }

            // With no match found, the NONE status comes back unless AppFlags.assumeShizuku forces
            // the binder check to go ahead.
            if (!AppFlags.assumeShizuku) return status
        }
        if (!Shizuku.pingBinder()) return createStatus(ShizukuState.NotRunning)

        // Pre-v11 servers get NONE. Otherwise a permission result of 0 means Ready and anything
        // else means PermissionRequired.
        return if (Shizuku.isPreV11()) {
            status
        } else {
            val permission =
                Shizuku.checkSelfPermission()
            createStatus(if (permission == 0) ShizukuState.Ready else ShizukuState.PermissionRequired)
        }
    }

    // Pairs installed apps with the newest eligible release found for them, and collects lookup failures
    suspend fun loadUpdates(apps: List<*>, includePrerelease: Boolean): UpdateResult {
        // Each outcome holds an app and its result. Failed results are treated as having no
        // release info here, and their errors are gathered at the end.
        val outcomes = Scopes.withScope(FetchReleasesTask(apps, this, null)) as List<FetchOutcome>
        val releaseInfos = ArrayList<ReleaseInfo>()
        for (outcome in outcomes) {
            var result = outcome.result
            if (result is FailureResult) {
                result = null
            }
            val info = result as ReleaseInfo?
            if (info != null) {
                releaseInfos.add(info)
            }
        }
        val installed = ArrayList<InstalledApp>(CollectionsExt.sizeOrDefault(outcomes, 10))
        for (outcome in outcomes) {
            installed.add(outcome.app)
        }
        // The map capacity never drops below 16. If two infos share a source id, the later one
        // wins.
        val capacity = MapSizing.capacityFor(CollectionsExt.sizeOrDefault(releaseInfos, 10))
        val infoById = LinkedHashMap<Long, ReleaseInfo>(if (capacity < 16) 16 else capacity)
        for (info in releaseInfos) {
            infoById[info.source.id] = info
        }

        val candidates = ArrayList<UpdateCandidate>()
        for (installedApp in installed) {
            var app: InstalledApp? = installedApp
            val state = installedApp.versionState
            val info = infoById[installedApp.id]
            val candidate: UpdateCandidate?
            if (info == null) {
                candidate = null
            } else {
                val releases = info.versions
                // For a DETECTED version, the installed string is swapped for the single release
                // string whose parsed version compares equal to it.
                if (state == VersionState.DETECTED) {
                    val detected = Versions.parse(installedApp.version)
                    val matched: String?
                    if (detected == null) {
                        matched = null
                    } else {
                        val releaseVersions = ArrayList<String>(CollectionsExt.sizeOrDefault(releases, 10))
                        for (release in releases) {
                            releaseVersions.add(release.version)
                        }
                        val sameVersions = ArrayList<String>()
                        for (version in releaseVersions) {
                            val parsed = Versions.parse(version)
                            if (parsed != null && Versions.compare(parsed, detected) == 0) {
                                sameVersions.add(version)
                            }
                        }
                        val distinct = CollectionOps.toList(LinkedHashSet(sameVersions))
                        // Zero or several distinct matching strings give null, and the app is then
                        // skipped. For example, "1.2" against releases "v1.2" and "1.2.0" drops
                        // the app if both parse as equal.
                        matched = (if (distinct.size == 1) distinct[0] else null) as String?
                    }
                    app = if (matched == null) {
                        null
                    } else {
                        InstalledApp(
                            installedApp.id,
                            installedApp.packageName,
                            installedApp.label,
                            installedApp.repository,
                            installedApp.description,
                            matched,
                            state
                        )
                    }
                }
                if (app != null) {
                    val eligible = ArrayList<Release>()
                    for (release in releases) {
                        // Releases with no download URL are always skipped, and prereleases are
                        // skipped unless includePrerelease is true.
                        if (release.downloadUrl == null || !includePrerelease && release.prerelease) {
                            continue
                        }
                        eligible.add(release)
                    }
                    val newer = ArrayList<Release>()
                    for (release in eligible) {
                        val releaseVersion = release.version
                        val currentVersion = app.version
                        val pattern = Versions.pattern
                        // Only releases that parse as strictly newer than the current version
                        // stay. Equal strings, unparsable versions and older versions are dropped.
                        if (releaseVersion == currentVersion) {
                            continue
                        }
                        val parsedRelease = Versions.parse(releaseVersion) ?: continue
                        val parsedCurrent = Versions.parse(currentVersion)
                        if (parsedCurrent == null || Versions.compare(parsedRelease, parsedCurrent) <= 0) {
                            continue
                        }
                        newer.add(release)
                    }
                    val order = ReleaseOrder.INSTANCE
                    val iterator = newer.iterator()
                    var best: Release?
                    if (!iterator.hasNext()) {
                        best = null
                    } else {
                        best = iterator.next()
                        // Keeps the maximum under ReleaseOrder. best changes only when the order
                        // puts it strictly below next, so on a tie the earlier release stays.
                        while (iterator.hasNext()) {
                            val next = iterator.next()
                            if ((order.invoke(best, next) as Number).toInt() < 0) {
                                best = next
                            }
                        }
                    }
                    candidate = if (best != null) UpdateCandidate(app, best) else null
                } else {
                    candidate = null
                }
            }
            if (candidate != null) {
                candidates.add(candidate)
            }
        }

        val entries = ArrayList<UpdateEntry>(CollectionsExt.sizeOrDefault(candidates, 10))
        for (candidate in candidates) {
            entries.add(UpdateEntry(candidate, UpdateKeys.keyOf(candidate)))
        }
        val errors = ArrayList<UpdateError>()
        // Every outcome whose result holds an exception adds one error, including apps that
        // produced no update.
        for (outcome in outcomes) {
            val error = Results.exceptionOf(outcome.result)
            val updateError = if (error == null) {
                null
            } else {
                UpdateError(outcome.app, ErrorText.describe(error))
            }
            if (updateError != null) {
                errors.add(updateError)
            }
        }
        return UpdateResult(entries, errors)
    }

    fun runAndWatch(key: ChannelKey, block: Producer): Any? {
        // A null value means the manager was disposed, and the call fails at once.
        if (value as WatchManager? == null) {
            Checks.fail("Called runAndWatch on a manager that has been disposed of")
        }

        val manager = value as WatchManager
        if (manager is SingleChannelManager) {
            val current = manager.channel
            // A single-channel manager asked to watch a second key is promoted. Its subscriptions
            // move to a multi-channel manager, the old one is disposed, and value is replaced
            // before the key is started.
            if (current != null && !current.equals(key)) {
                val promoted = MultiChannelManager()
                val channel = manager.channel
                if (channel == null) {
                    Checks.fail("promote must only be called when a manager is managing subscriptions for one channel and needs to start managing them for a second")
                }
                val subscribers = manager.subscribers
                val list = promoted.entries
                if (subscribers == null) {
                    // With no subscriber set, the single subscriber is moved on its own.
                    list.add(Subscription(manager.subscriber, channel))
                } else {
                    val elements = subscribers.elements
                    val metadata = subscribers.metadata
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var i = 0
                        // Walk each metadata group and pick the occupied slots
                        while (true) {
                            var slot = metadata[i]
                            if ((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                                // count is 8 for every group before lastIndex and 7 at lastIndex,
                                // and then the loop stops. For example, with i=2 and lastIndex=3,
                                // (-1).inv() ushr 31 is 0, so count is 8.
                                val count = 8 - ((i - lastIndex).inv() ushr 31)
                                for (j in 0 until count) {
                                    // A low byte below 128 marks an occupied slot. Shifting by 8
                                    // moves to the next slot's byte.
                                    if ((slot and 0xffL) < 128L) {
                                        val element = elements[(i shl 3) + j]
                                        list.add(Subscription(element, channel))
                                    }
                                    slot = slot shr 8
                                }
                                if (count != 8) {
                                    break
                                }
                            }
                            if (i == lastIndex) {
                                break
                            }
                            i++
                        }
                    }
                }
                promoted.finish()
                manager.dispose()
                value = promoted
            }
        }

        val activeManager = value as WatchManager
        val observer = activeManager.observerFor(key)
        // Reads inside block are observed under the key's observer. The previous snapshot scope is
        // restored, and the observing snapshot is disposed, even when block throws.
        val snapshot = SnapshotKit.current().observing(observer)
        // start is called before block runs and finish after it, so the manager only tracks reads
        // made in between.
        activeManager.start(key)
        val result = try {
            val previous = snapshot.enter()
            try {
                block.produce()
            } finally {
                SnapshotScope.restore(previous)
            }
        } finally {
            snapshot.dispose()
        }
        activeManager.finish()
        return result
    }

    suspend fun runSuspended(xa: ResendEmailAction) {
        try {
            Scopes.withScope(ScopedTask(this, xa, null, 8.toByte()))
        } catch (abort: AbortException) {
            // Only an abort owned by this holder is swallowed. Aborts from other owners are
            // rethrown.
            if (abort.owner !== this) throw abort
        }
    }

    /**
     * Needs a Region value, as built by the kind 10 constructor.
     */
    fun setBounds(bounds: IntBounds) {
        (value as Region).set(bounds.left, bounds.top, bounds.right, bounds.bottom)
    }

    override fun getChannel(): ConnectionPlanner? = value as ConnectionPlanner?

    override fun isSupported(): Boolean = true

    /**
     * The name is encoded with the false flag and each value with the true flag. All of them are
     * then appended under the encoded name in one call.
     */
    override fun setValues(name: String, values: Iterable<String>) {
        val builder = value as ValuesBuilder
        val encodedName = NameCodec.encode(name, false)
        val arrayList = ArrayList<String>(CollectionsExt.sizeOrDefault(values, 10))
        for (item in values) {
            arrayList.add(NameCodec.encode(item, true))
        }
        builder.appendAll(encodedName, arrayList)
    }

    fun enqueue(be: ViewportHint) {
        // Both the hint record and the emits happen while the state's lock is held, so concurrent
        // enqueues can't interleave their checks and emits.
        val tracker = (value as HintHolder).tracker
        val hintState = tracker.state as HintState
        val accessHint: AccessHint? = if (be is AccessHint) be else null
        val j = hintState.lock as ReentrantLock
        j.withLock {
            if (accessHint != null) {
                // Only AccessHint instances update the last access hint. Other viewport hints
                // leave it as it was.
                hintState.lastAccessHint = accessHint
            }

            val prepend = hintState.prependHint as HintFlow
            val append = hintState.appendHint as HintFlow
            // Each direction is checked on its own, so one hint may go to both flows, to one of
            // them, or to neither.
            if (HintRules.shouldReplace(be, prepend.current as ViewportHint?, LoadType.PREPEND)) {
                prepend.emit(be)
            }
            if (HintRules.shouldReplace(be, append.current as ViewportHint?, LoadType.APPEND)) {
                append.emit(be)
            }
        }
    }

    /**
     * Tries plans until one gives a connection, the call is canceled, or the planner has no
     * further plan to offer.
     */
    override fun awaitNext(): PooledConnection? {
        val nl2 = value as ConnectionPlanner
        var ex: IOException? = null

        while (!nl2.call.canceled) {
            try {
                val tt = nl2.plan()
                if (!tt.isReady()) {
                    var nn = tt.connectTcp()
                    // TLS is tried only when TCP gave neither a follow-up plan nor a failure.
                    if (nn.nextPlan == null && nn.failure == null) {
                        nn = tt.connectTls()
                    }

                    val nnVal = nn.nextPlan
                    val exVal = nn.failure

                    if (exVal != null) throw exVal
                    if (nnVal != null) {
                        // A follow-up plan goes to the front of the deferred queue so the next
                        // loop tries it first.
                        nl2.deferredPlans.addFirst(nnVal)
                        continue
                    }
                }
                return tt.handleSuccess()
            } catch (ex1: IOException) {
                // The first IOException is kept and later ones are attached to it as suppressed.
                // The combined exception is thrown once hasNext reports no further plans.
                if (ex == null) {
                    ex = ex1
                } else {
                    Throwables.addSuppressed(ex, ex1)
                }
                if (!nl2.hasNext(null)) {
                    throw ex
                }
            }
        }

        // Reached only when the loop ends because the call was canceled.
        Errors.throwIoException("Canceled")
        return null
    }

    fun hideKeyboard() {
        // Does nothing when no view is held. Otherwise it asks the input method service to hide
        // the keyboard for that view's window.
        val ic = (value as View?) ?: return

        val i = ic
        val i2 = i.context.getSystemService(
            Context.INPUT_METHOD_SERVICE
        )
        (i2 as InputMethodManager).hideSoftInputFromWindow(
            ic.windowToken,
            0
        )
    }

    fun focusInput() {
        val ic = (value as View?) ?: return
        // A text editor, or any view in edit mode, takes focus itself. Otherwise the view that
        // already has focus in the root is used.
        var ic3: View? =
            if (ic.isInEditMode || ic.onCheckIsTextEditor()) {
                ic.requestFocus()
                ic
            } else {
                ic.rootView.findFocus()
            }
        // With nothing focused, the content view of the root is used as a fallback.
        if (ic3 == null) {
            ic3 = ic.rootView.findViewById(android.R.id.content)
        }
        // The action is posted only if the chosen view's window currently has focus. Otherwise
        // nothing is queued.
        if (ic3 != null && ic3.hasWindowFocus()) {
            ic3.post(ViewAction(ic3, 15.toByte()))
        }
    }

}
