package flipboard.flipchat;

import rx.functions.Action0;

/**
 * The changes end only when the list goes away; nothing is left to do then.
 */
final class InboxFragment$3 implements Action0 {
    final InboxFragment fragment;

    InboxFragment$3(InboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call() {
    }
}
