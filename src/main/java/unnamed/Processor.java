/*
 * Processing contract with a process step for each object, and open, run, close and reset steps
 * that may throw.
 */
package unnamed;

public interface Processor {
    void process(Object obj);

    void open() throws Exception;

    void run() throws Exception;

    void close() throws Exception;

    void reset() throws Exception;
}
