/*
 * A multi-consumer lock-free task queue that can remove a task only when it is PROBABLY_BLOCKING
 * and otherwise returns null; when the current core is frozen, it moves on to the next core and
 * retries.
 */
package kotlinx.coroutines.scheduling

import kotlinx.atomicfu.loop
import kotlinx.coroutines.internal.LockFreeTaskQueue
import kotlinx.coroutines.internal.LockFreeTaskQueueCore

internal open class GlobalQueue : LockFreeTaskQueue<Task>(singleConsumer = false) {
    fun removeFirstBlockingModeOrNull(): Task? {
        _cur.loop { cur ->
            val result = cur.removeFirstOrNullIf { task -> task.mode == TaskMode.PROBABLY_BLOCKING }
            if (result !== LockFreeTaskQueueCore.REMOVE_FROZEN) return result as Task?
            _cur.compareAndSet(cur, cur.next())
        }
    }
}
