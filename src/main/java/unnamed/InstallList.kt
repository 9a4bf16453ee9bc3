package unnamed

/** The installs shown under a browsed category. */
class InstallList
