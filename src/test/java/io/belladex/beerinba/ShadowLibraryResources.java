package io.belladex.beerinba;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * AppCompat 23's TintResources goes through the deprecated Resources constructor, which falls back
 * to the system class loader; under Robolectric that loader holds the un-instrumented framework,
 * and inflating a drawable by class name then fails. The Resources' own loader is used instead.
 */
@Implements(Resources.class)
public class ShadowLibraryResources extends ShadowResources {

    /**
     * Robolectric injects the Resources object being built, so the real constructor runs on that
     * same instance.
     */
    @RealObject
    private Resources realResources;

    @Implementation
    protected void __constructor__(ClassLoader classLoader) {
        // A null loader is replaced by the loader of Resources itself, so the real constructor
        // never gets null and never falls back to the system loader.
        Shadow.invokeConstructor(Resources.class, realResources, ClassParameter.from(ClassLoader.class,
                classLoader != null ? classLoader : Resources.class.getClassLoader()));
    }
}
