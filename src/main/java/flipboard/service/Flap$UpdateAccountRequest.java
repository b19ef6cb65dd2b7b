package flipboard.service;

import flipboard.model.UserService;

/**
 * Changes the user's name, username, bio and picture; the result is the updated account.
 */
public class Flap$UpdateAccountRequest extends Flap$FlapRequest {
    public Flap$TypedResultObserver observer;
    public String name;
    public String imageUrl;
    public String description;
    public String screenname;

    public Flap$UpdateAccountRequest(FlipboardManager manager, User user) {
        super(manager.getFlap(), user);
    }

    public void submit() {
        enqueue("/v1/flipboard/updateAccount/{uid}", true, UserService.class, observer,
                "name", name, "screenname", screenname, "description", description, "imageUrl", imageUrl);
    }
}
