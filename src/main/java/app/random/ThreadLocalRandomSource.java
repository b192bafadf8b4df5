package app.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import checks.Checks;
import platform.RandomBase;

public final class ThreadLocalRandomSource extends RandomBase {
    @Override
    public Random javaRandom() {
        // Returns the calling thread's own generator; keep it on that thread.
        ThreadLocalRandom current = ThreadLocalRandom.current();
        Checks.checkNotNullValue(current, "current()");
        return current;
    }
}
