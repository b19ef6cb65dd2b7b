/*
 * Opens a participant's profile: each click builds a Section from the participant's link, name and
 * avatar, adds it to the current user's sections, and starts that section's screen.
 */
package flipboard.flipchat;

import android.view.View;

import flipboard.service.FlipboardManager;
import flipboard.service.Section;

/**
 * A tap on a participant's avatar opens their profile section.
 */
class ConversationActivity$OnParticipantClickListener implements View.OnClickListener {
    final ConversationActivity activity;
    final FLParticipant participant;

    ConversationActivity$OnParticipantClickListener(ConversationActivity activity, FLParticipant participant) {
        this.activity = activity;
        this.participant = participant;
    }

    @Override
    public void onClick(View v) {
        // Built anew on every click from the participant captured when the listener was created.
        Section section = new Section(participant.sectionLink, participant.name, "flipboard", participant.avatar, false);
        FlipboardManager.instance.user.addSection(section);
        activity.startActivity(section.createIntent(activity, null));
    }
}
