package unnamed;

import java.io.IOException;

/**
 * A bundle would hold more resources than its format can count.
 */
public class ResourcesExceededException extends IOException {

    public ResourcesExceededException(int count) {
        // PmbWriter passes the entry count, which includes the PME file, so the number is one more
        // than the resources.
        super(count + " resources");
    }
}
