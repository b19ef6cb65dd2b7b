/*
 * Watches the message input and switches the send control on or off after each edit.
 */
package flipboard.flipchat;

import android.text.Editable;
import android.text.TextWatcher;

import flipboard.app.R;

/**
 * The send control is enabled while there is text to send.
 */
final class ConversationActivity$3 implements TextWatcher {
    final ConversationActivity activity;

    ConversationActivity$3(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every change to the text, including one that clears it, so an empty field
        // always leaves send disabled.
        activity.findViewById(R.id.conversation_send).setEnabled(s.length() > 0);
    }
}
