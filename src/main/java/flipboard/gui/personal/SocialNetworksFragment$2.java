package flipboard.gui.personal;

/**
 * Builds the rows again after an account came or went, once services.json has loaded.
 */
class SocialNetworksFragment$2 implements Runnable {
    final SocialNetworksFragment fragment;

    SocialNetworksFragment$2(SocialNetworksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.services != null) {
            fragment.adapter.setItems(SocialNetworksFragment.buildItems(fragment.services));
        }
    }
}
