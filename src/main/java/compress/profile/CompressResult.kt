package compress.profile

/**
 * The per-video outcomes of a finished task; id is the task's createdAt.
 */
class CompressResult(val id: Long, val items: ArrayList<CompressTask2>)
