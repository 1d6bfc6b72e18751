package app.browse

/**
 * The archive (catch-up) section: BrowseFragment's list of archive categories, channels and their past
 * programmes, played in archive mode.
 */
class ArchiveFragment : BrowseFragment()
