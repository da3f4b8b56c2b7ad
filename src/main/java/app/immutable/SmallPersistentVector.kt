/*
 * An immutable list of at most 32 elements, held in one array. Reads go straight to that array.
 * Each change builds a new array and a new vector and never writes into the current array. A
 * change that would go past 32 elements leaves this class: a single add passes the full array to
 * g_2, and bulk inserts go through builder(). A removal that leaves nothing returns the shared
 * EMPTY instance.
 */
package app.immutable

internal class SmallPersistentVector<E> constructor(
    private val elements: Array<Any?>
) : r0.c_2<E>, d_2<E>() {

    companion object {
        // Largest number of elements kept directly in this vector
        private const val MAX_SIZE = 32

        /**
         * Shared zero-element instance that g0 and d return when nothing is left, so no new empty
         * array is wrapped.
         */
        val EMPTY = SmallPersistentVector<Nothing>(emptyArray())
    }

    init {
        // Every constructor call in this class passes at most MAX_SIZE elements, because each
        // growing path checks the bound first and otherwise hands off elsewhere.
        y0.a_2.a(elements.size <= MAX_SIZE)
    }

    override val size: Int get() = elements.size

    override fun get(index: Int): E {
        y0.e_2.a(index, size)
        return elements[index] as E
    }

    override fun indexOf(element: E): Int = elements.indexOf(element)

    override fun lastIndexOf(element: E): Int = elements.lastIndexOf(element)

    override fun listIterator(index: Int): ListIterator<E> {
        y0.e_2.b(index, size)
        return e_2(elements, index, size)
    }

    override fun g0(index: Int): r0.g_2<E> {
        y0.e_2.a(index, size)
        if (size == 1) return EMPTY
        // The copy keeps the first size - 1 slots, and the elements after index then shift left by
        // one. For example, [a,b,c,d] at index 1 becomes [a,b,c] and then [a,c,d].
        val newElements = elements.copyOf(size - 1)
        elements.copyInto(newElements, index, index + 1, size)
        return SmallPersistentVector(newElements)
    }

    override fun set(index: Int, element: E): r0.g_2<E> {
        y0.e_2.a(index, size)
        val newElements = elements.copyOf()
        newElements[index] = element
        return SmallPersistentVector(newElements)
    }

    private fun newArray(size: Int): Array<Any?> {
        return arrayOfNulls(size)
    }

    override fun add(element: E): r0.g_2<E> {
        if (size < MAX_SIZE) {
            val newElements = elements.copyOf(size + 1)
            newElements[size] = element
            return SmallPersistentVector(newElements)
        }

        // With 32 elements already stored, the unchanged array goes to g_2 along with
        // o_2.c(element) and the new size of 33.
        val currentPathCopy = o_2.c(element)
        return g_2(elements, currentPathCopy, size + 1, 0)
    }

    override fun addAll(collection: Collection<E>): r0.g_2<E> {
        // The collection is copied in here only if the combined count stays within 32. For
        // example, 30 plus 2 is handled here, while 30 plus 3 goes through builder().
        if (size + collection.size <= MAX_SIZE) {
            val newElements = elements.copyOf(size + collection.size)
            var index = size
            collection.forEach { element ->
                newElements[index] = element
                index += 1
            }
            return SmallPersistentVector(newElements)
        }
        val builder = builder()
        builder.addAll(collection)
        return builder.build()
    }

    override fun builder(): r0.g_2.a_2<E> =
        i_2(this, null, elements, 0)

    override fun d(predicate: (E) -> Boolean): r0.g_2<E> {
        var newElements = elements
        var newSize = size
        // isEmpty stays true until the first matching element, so nothing is copied before then.
        // From that match on, non-matching elements are packed down over the removed slots.
        var isEmpty = true

        repeat(size) { index ->
            val element = elements[index]
            if (predicate(element as E)) {
                if (isEmpty) {
                    newElements = elements.copyOf()
                    newSize = index
                    isEmpty = false
                }
            } else {
                if (!isEmpty) {
                    newElements[newSize] = element
                    newSize += 1
                }
            }
        }

        // For example, with [a,b,c,d] and only b matching, the copy starts at index 1, then c and
        // d go to slots 1 and 2. newSize ends at 3 and the result is [a,c,d]. With no match, this
        // same instance comes back.
        if (newSize == size) {
            return this
        } else {
            if (newSize == 0) return EMPTY
            return SmallPersistentVector(newElements.copyOfRange(0, newSize))
        }
    }

    override fun add(index: Int, element: E): r0.g_2<E> {
        y0.e_2.b(index, size)

        // Inserting at the end is an append, so it reuses add(element), including its overflow
        // path.
        if (index == size) return add(element)

        if (size < MAX_SIZE) {
            // For example, inserting x at index 1 into [a,b,c] copies a, shifts b and c one slot
            // right, then fills the gap to give [a,x,b,c].
            val newElements = newArray(size + 1)
            elements.copyInto(newElements, 0, 0, index)
            elements.copyInto(newElements, index + 1, index, size)
            newElements[index] = element
            return SmallPersistentVector(newElements)
        }

        // When the vector is full, a same-size copy shifts everything from index one slot right.
        // The old last element drops off and is passed separately with the new size.
        val newElements = elements.copyOf()
        elements.copyInto(newElements, index + 1, index, size - 1)
        newElements[index] = element
        val newTail = o_2.c(elements[MAX_SIZE - 1])
        return g_2(newElements, newTail, size + 1, 0)
    }

    override fun addAll(
        index: Int,
        collection: Collection<E>
    ): r0.g_2<E> {
        y0.e_2.b(index, size)

        if (size + collection.size <= MAX_SIZE) {
            val newElements = newArray(size + collection.size)
            elements.copyInto(newElements, 0, 0, index)
            elements.copyInto(
                newElements,
                index + collection.size,
                index,
                size
            )
            var elementIndex = index
            collection.forEach { element ->
                newElements[elementIndex] = element
                elementIndex += 1
            }
            return SmallPersistentVector(newElements)
        }

        val builder = builder()
        builder.addAll(index, collection)
        return builder.build()
    }
}
