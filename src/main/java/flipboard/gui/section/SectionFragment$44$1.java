/*
 * Refreshes the fragment's audio UI; it is posted to the UI thread when audio becomes active.
 */
package flipboard.gui.section;

class SectionFragment$44$1 implements Runnable {
    final SectionFragment$44 parent;

    SectionFragment$44$1(SectionFragment$44 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.fragment.refreshAudioUi();
    }
}
