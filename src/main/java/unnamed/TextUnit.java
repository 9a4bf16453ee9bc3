/*
 * Wraps a packed long whose low 32 bits hold a float and whose bits 32 to 39 select a unit from
 * UNITS. Static helpers decode and describe packed values, and equality compares the raw long.
 */
package unnamed;

public final class TextUnit {
    public static final UnitType[] UNITS = {new UnitType(0L), new UnitType(4294967296L), new UnitType(8589934592L)};
    public static final long UNSPECIFIED;
    public final long packedValue;

    public TextUnit(long packedValue) {
        this.packedValue = packedValue;
    }

    public static final boolean sameUnit(long j, long j2) {
        return j == j2;
    }

    public static final long unitOf(long j) {
        // Masks bits 32 to 39 and shifts them down. Index 0, 1 or 2 picks a unit, and a larger
        // index throws ArrayIndexOutOfBoundsException.
        return UNITS[(int) ((j & 0xff00000000L) >>> 32)].value;
    }

    public static final float floatValueOf(long j) {
        return Float.intBitsToFloat((int) (j & 4294967295L));
    }

    public static String describe(long j) {
        String str;
        long unitOf = unitOf(j);
        // A value whose high word is 1 and whose low word holds the bits of 16.0f describes as
        // 16.0.sp. High word 2 gives .em, and high word 0 gives Unspecified.
        if (UnitType.sameValue(unitOf, 0L)) {
            str = "Unspecified";
        } else if (!UnitType.sameValue(unitOf, 4294967296L)) {
            str = UnitType.sameValue(unitOf, 8589934592L)
                ? Float.valueOf(floatValueOf(j)) + ".em"
                : "Invalid";
        } else {
            str = Float.valueOf(floatValueOf(j)) + ".sp";
        }
        return str;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof TextUnit) {
            long otherPacked = ((TextUnit)other).packedValue;
            return this.packedValue == otherPacked;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.packedValue);
    }

    @Override
    public final String toString() {
        return describe(this.packedValue);
    }

    static {
        UNSPECIFIED = ResultUtilsKt.packFloat(Float.NaN, 0L);
    }
}
