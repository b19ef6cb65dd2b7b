/*
 * Copies XML attribute values into an FLToolbar's fields, and reads each of indexes 0 to 6 only
 * when the attribute set supplied it, so unsupplied fields keep their initial values. The indexes
 * follow the order of the passed attribute array: inverted, navigation, logo, divider flag,
 * divider color, title and flags. style records every view it is given in a weak set, and
 * hasStyled checks that set.
 */
package flipboard.gui.actionbar;

import android.content.res.TypedArray;
import android.util.AttributeSet;

import io.sweers.barber.Barber;
import io.sweers.barber.WeakHashSet;

public class FLToolbar$$Barbershop<T extends FLToolbar> implements Barber.IBarbershop<T> {
    protected WeakHashSet lastStyledTargets = new WeakHashSet();

    @Override
    public void style(T view, AttributeSet attrs, int[] set, int defStyleAttr, int defStyleRes) {
        lastStyledTargets.add(view);

        // With null attributes the view is still recorded as styled, but no field changes.
        if (attrs != null) {
            TypedArray a = view.getContext().obtainStyledAttributes(attrs, set, defStyleAttr, defStyleRes);
            if (a.hasValue(0)) {
                view.inverted = a.getBoolean(0, false);
            }

            if (a.hasValue(1)) {
                view.navigationEnabled = a.getBoolean(1, false);
            }

            if (a.hasValue(2)) {
                view.logoEnabled = a.getBoolean(2, false);
            }

            if (a.hasValue(3)) {
                view.dividerEnabled = a.getBoolean(3, false);
            }

            if (a.hasValue(4)) {
                view.dividerColor = a.getColor(4, -1);
            }

            if (a.hasValue(5)) {
                view.title = a.getText(5);
            }

            if (a.hasValue(6)) {
                view.flags = a.getInt(6, -1);
            }

            // Returns the TypedArray for reuse, so it must not be read after this line.
            a.recycle();
        }
    }

    protected boolean hasStyled(T controller) {
        return lastStyledTargets.contains(controller);
    }
}
