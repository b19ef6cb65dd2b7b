/*
 * Marks each child view it is given so that it is laid out again on the next layout pass.
 */
package flipboard.gui.section;

import android.view.View;

import flipboard.util.Callback;

class SectionFragment$45$1 implements Callback {
    final SectionFragment$45 parent;

    SectionFragment$45$1(SectionFragment$45 parent) {
        this.parent = parent;
    }

    @Override
    public final void accept(Object view) {
        ((View)view).forceLayout();
    }
}
