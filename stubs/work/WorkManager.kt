// Stands in for androidx.work.WorkManager under its obfuscated name th4 (a = getInstance).
package unnamed

import android.content.Context
import androidx.work.WorkManager

class th4(@JvmField val workManager: WorkManager) {
    companion object {
        @JvmStatic
        fun a(context: Context): th4 = th4(WorkManager.getInstance(context))
    }
}
