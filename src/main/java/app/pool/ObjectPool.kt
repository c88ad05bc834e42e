/*
 * Keeps up to max pooled objects in a fixed array used as a stack. release pushes at index size,
 * and acquire pops from index size - 1, so the most recently returned object is handed out first.
 * mode, fixed at construction, decides whether release scans for an identical instance already in
 * the pool.
 */
package app.pool

import app.pooling.Pool

/**
 * 自定义对象池
 */
open class ObjectPool(max: Int, val mode: Int) : Pool<Any> {
    /**
     * size is both the number of pooled objects and the next free slot. Slots from size upward are
     * null.
     */
    var size = 0
    val objects: Array<Any?>  // 采用数组（而并非Vector）

    init {
        if (max <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
        objects = arrayOfNulls(max)
    }

    // 对象归还至池内
    override fun release(instance: Any): Boolean {
        // In MODE_NOCHECK the same instance can be stored more than once. Any other mode value
        // takes the strict branch.
        if (mode == MODE_NOCHECK) {
            // 不检查模式（不排重）
            if (size < objects.size) {        // 从数组尾端填入池中对象
                objects[size] = instance
                size++
                return true
            }
        } else {
            // 严格模式（排重）
            // 排重
            for (i in 0 until size) {
                // The check compares by identity, scanning all size slots on every release.
                if (objects[i] === instance) {
                    throw IllegalStateException("Already in the pool!")
                }
            }
            if (size < objects.size) {        // 从数组尾端填入池中对象
                objects[size] = instance
                size++
                return true
            }
        }
        // A full pool stores nothing and returns false.
        return false
    }

    // 从池中获取对象
    override fun acquire(): Any? {
        return if (size > 0) {
            size--        // 从数组尾端取出池中对象
            val temp = objects[size]
            // Nulling the slot drops the pool's reference to the handed-out object.
            objects[size] = null
            temp
        } else {
            null
        }
    }

    companion object {
        // 不检查模式
        const val MODE_NOCHECK: Int = 0

        // 严格模式
        const val MODE_STRICT: Int = 1
    }
}
