/*
 * Stand-in for an outside view-attribute library (package io.sweers.barber) that no package
 * registry here serves: a small working replacement. Only the members the app uses exist.
 */
package io.sweers.barber;

import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Applies a view's styled XML attributes through the class generated for it, named after the
 * view's class with "$$Barbershop" added.
 */
public final class Barber {

    /**
     * Reads the attributes of styleable from set into target's fields.
     */
    public interface IBarbershop<T> {
        void style(T target, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes);
    }

    /** One shop per view class, made on first use. */
    private static final Map<Class<?>, IBarbershop<Object>> shops = new HashMap<>();

    private Barber() {
    }

    /**
     * Styles the view with no default style. The shop is the one of the view's class or, failing
     * that, of its nearest superclass that has one.
     */
    public static void style(View view, AttributeSet set, int[] styleable) {
        findShop(view).style(view, set, styleable, 0, 0);
    }

    @SuppressWarnings("unchecked")
    private static synchronized IBarbershop<Object> findShop(View view) {
        Class<?> viewClass = view.getClass();
        IBarbershop<Object> shop = shops.get(viewClass);
        if (shop != null) {
            return shop;
        }
        ClassLoader loader = viewClass.getClassLoader();
        for (Class<?> c = viewClass; c != null; c = c.getSuperclass()) {
            try {
                shop = (IBarbershop<Object>) Class.forName(c.getName() + "$$Barbershop", true, loader)
                        .getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                continue;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot make " + c.getName() + "$$Barbershop", e);
            }
            shops.put(viewClass, shop);
            return shop;
        }
        throw new RuntimeException("No $$Barbershop for " + viewClass.getName());
    }
}
