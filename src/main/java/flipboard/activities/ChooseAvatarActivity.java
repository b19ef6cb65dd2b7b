package flipboard.activities;

import android.os.Bundle;

import flipboard.service.Account;

/**
 * Base of the pages that edit the user's profile picture. avatarUrls holds the picture URLs, the
 * first being the one in use; it starts as the flipboard account's current profile image.
 */
public class ChooseAvatarActivity extends FlipboardActivity {

    String[] avatarUrls;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Account account = flipboardManager.user.getAccount("flipboard");
        avatarUrls = new String[] {account == null ? null : account.userService.getProfileImage()};
    }
}
