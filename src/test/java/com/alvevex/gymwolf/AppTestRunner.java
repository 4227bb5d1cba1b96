package com.alvevex.gymwolf;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric as the app's host, made to look like a device where it matters: Retrofit delivers
 * its callbacks on the main thread only when it sees the Android VM.
 */
public class AppTestRunner extends RobolectricTestRunner {
    static {
        System.setProperty("java.vm.name", "Dalvik");
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }
}
