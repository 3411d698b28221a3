package tools;

import java.lang.reflect.Method;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric's runner, with the app started as Android starts it: the content providers of the
 * manifest are created (attachInfo, onCreate) before Application.onCreate. Robolectric 4.18.1 has
 * that step (AndroidTestEnvironment.installContentProviders) but leaves it off; this turns it on
 * for the tests run with {@code @RunWith(AppRunner.class)} and off again after each. A test class's
 * static {@code beforeApplication()}, if it has one, runs in the sandbox before both.
 */
public class AppRunner extends RobolectricTestRunner {
    private Object environment;

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrapped) throws Throwable {
        environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        installContentProviders(true);
        for (Method hook : bootstrapped.getDeclaringClass().getDeclaredMethods()) {
            if (hook.getName().equals("beforeApplication")) {
                hook.invoke(null);
            }
        }
        super.beforeTest(sandbox, method, bootstrapped);
    }

    @Override
    protected void finallyAfterTest(FrameworkMethod method) {
        try {
            installContentProviders(false);
        } finally {
            super.finallyAfterTest(method);
        }
    }

    private void installContentProviders(boolean on) {
        try {
            environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, on);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("this Robolectric cannot install the manifest's providers", e);
        }
    }
}
