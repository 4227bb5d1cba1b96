package com.alvevex.gymwolf;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

/**
 * Robolectric as the app's host, made to look like a device where it matters: Retrofit delivers
 * its callbacks on the main thread only when it sees the Android VM, and the content providers of
 * the manifest start before the Application, as a device starts them.
 */
public class AppTestRunner extends RobolectricTestRunner {
    static {
        System.setProperty("java.vm.name", "Dalvik");
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
