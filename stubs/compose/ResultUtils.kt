// Stand-in for Compose unit's TextUnit packing: the unit type in the high bits, the float bits in
// the low 32.
package unnamed

fun packFloat(value: Float, unitType: Long): Long = unitType or (value.toRawBits().toLong() and 0xffffffffL)
