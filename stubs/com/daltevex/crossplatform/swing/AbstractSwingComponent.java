// Small replacement of the com.daltevex.crossplatform.swing support library, written from its callers.

package com.daltevex.crossplatform.swing;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JComponent;

/**
 * Helpers for Swing-based cross-platform components.
 */
public abstract class AbstractSwingComponent {

    private static final String STYLE_CLASS = "styleClass";

    protected AbstractSwingComponent() {
    }

    /**
     * Stores the style classes as client property "styleClass" (a String[]) of the Swing component
     * behind {@code component}: the object itself when it is a JComponent, else the JComponent
     * returned by its public {@code getNativeComponent()}. No style classes (null) removes the
     * property.
     *
     * @throws IllegalArgumentException if no Swing component can be found
     */
    public static void setStyleClass(Object component, String... styleClass) {
        JComponent target = findNativeComponent(component);
        // A copy, so later changes to the caller's array do not reach the property.
        target.putClientProperty(STYLE_CLASS, styleClass == null ? null : styleClass.clone());
    }

    private static JComponent findNativeComponent(Object component) {
        if (component == null) {
            throw new IllegalArgumentException("component is null");
        }
        if (component instanceof JComponent) {
            return (JComponent) component;
        }
        Object nativeComponent;
        try {
            Method method = component.getClass().getMethod("getNativeComponent");
            if (!method.isAccessible()) {
                // The class declaring it may be non-public (an inner or anonymous class).
                method.setAccessible(true);
            }
            nativeComponent = method.invoke(component);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(component.getClass().getName() + " has no getNativeComponent()", e);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException("Cannot call getNativeComponent() of " + component.getClass().getName(), e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("getNativeComponent() of " + component.getClass().getName() + " failed", e.getCause());
        } catch (SecurityException e) {
            throw new IllegalArgumentException("Cannot call getNativeComponent() of " + component.getClass().getName(), e);
        }
        if (!(nativeComponent instanceof JComponent)) {
            throw new IllegalArgumentException("The native component of " + component.getClass().getName() + " is not a JComponent: " + nativeComponent);
        }
        return (JComponent) nativeComponent;
    }
}
