/*
 * Declares three no-argument callbacks with no result: start, release and stop.
 */
package unnamed;

public interface LifecycleCallbacks {

    void start();

    void release();

    void stop();

}
