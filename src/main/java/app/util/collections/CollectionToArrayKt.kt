/*
 * Copies a collection into an array by walking its iterator, following the Collection.toArray
 * contracts. The array is sized from size(), but the real element count decides the result. If the
 * collection ends early, the array is trimmed. If it keeps going past size(), the array is
 * enlarged and copying continues. The two-argument form fills the caller's array when it is large
 * enough and marks the end with a null.
 */
package app.util.collections

import java.util.Arrays

/**
 * This one shared zero-length array is returned for every empty collection.
 */
@JvmField
val EMPTY: Array<Any?> = arrayOfNulls(0)

fun toArray(collection: Collection<*>): Array<Any?> {
	val i = collection.size
	if (i != 0) {
		val iterator = collection.iterator()
		if (iterator.hasNext()) {
			var result = arrayOfNulls<Any>(i)
			var index = 0
			while (true) {
				val next = index + 1
				result[index] = iterator.next()
				if (next >= result.size) {
					if (!iterator.hasNext()) {
						return result
					}
					// The collection grew while iterating: enlarge by about half
					var newSize = (next * 3 + 1) ushr 1
					// On overflow the size is capped at Int.MAX_VALUE - 2, and an OutOfMemoryError
					// is thrown if the array is already that large.
					if (newSize <= next) {
						if (next >= Int.MAX_VALUE - 2) {
							throw OutOfMemoryError()
						}
						newSize = Int.MAX_VALUE - 2
					}
					result = Arrays.copyOf(result, newSize)
				} else if (!iterator.hasNext()) {
					// If size() reported 5 but only 3 elements came out, this returns a copy of
					// length 3.
					return Arrays.copyOf(result, next)
				}
				index = next
			}
		}
	}
	return EMPTY
}

/**
 * The caller's array must not be null; its component type fixes the type of any new array this
 * function makes.
 */
fun toArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
	if (array == null) {
		throw NullPointerException()
	}
	val i = collection.size
	if (i == 0) {
		// For an empty collection nothing is copied; only index 0, if there is one, is set to null
		// to mark where the data ends.
		if (array.isNotEmpty()) array[0] = null
		return array
	}
	val iterator: Iterator<*> = collection.iterator()
	if (!iterator.hasNext()) {
		if (array.isNotEmpty()) array[0] = null
		return array
	}
	// When the collection has more elements than the array can hold, a new array of the same
	// component type and length i is created instead.
	@Suppress("UNCHECKED_CAST")
	var result =
		if (i <= array.size) array else java.lang.reflect.Array.newInstance(
			array.javaClass.componentType,
			i
		) as Array<Any?>
	var index = 0
	while (true) {
		val next = index + 1
		result[index] = iterator.next()
		if (next >= result.size) {
			if (!iterator.hasNext()) {
				return result
			}
			// The collection grew while iterating: enlarge by about half
			var newSize = (next * 3 + 1) ushr 1
			if (newSize <= next) {
				if (next >= Int.MAX_VALUE - 2) {
					throw OutOfMemoryError()
				}
				newSize = Int.MAX_VALUE - 2
			}
			result = Arrays.copyOf(result, newSize)
		} else if (!iterator.hasNext()) {
			// When the elements are written into the caller's own array and it is longer, the slot
			// after the last element is set to null. For example, a length-5 array holding 3
			// elements gets array[3] = null.
			if (result === array) {
				array[next] = null
				return array
			}
			return Arrays.copyOf(result, next)
		}
		index = next
	}
}
