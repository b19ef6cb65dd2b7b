/*
 * Ends the scrubber's loading state, and shows the service label only when the section's service
 * is nytimes.
 */
package flipboard.gui.section;

class SectionFragment$4 implements Runnable {
    final SectionFragment fragment;

    SectionFragment$4(SectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.scrubber.setLoading(false);
        // The service is checked for null first, so a section without one simply skips the label.
        if(this.fragment.section.meta.service != null && this.fragment.section.meta.service.equals("nytimes")) {
            this.fragment.scrubber.showServiceLabel();
        }

    }
}
