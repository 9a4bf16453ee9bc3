// Stand-ins for androidx.lifecycle names that the decompiled files use under invented names.
package unnamed

/** androidx.lifecycle.ViewModel, as Java view models extend it. */
abstract class ViewModelBase : androidx.lifecycle.ViewModel()
