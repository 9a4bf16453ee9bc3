/*
 * Interface giving a start value, an end value and whether the span runs vertically.
 */
package unnamed;

public interface Dimensions {

    float getStart();

    boolean isVertical();

    float getEnd();
}
