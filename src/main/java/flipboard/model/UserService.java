package flipboard.model;

import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A user's account on one service, as the server sends it and as it is stored in the accounts
 * table.
 */
public class UserService {
    public String service;
    public String userid;
    public String name;
    public String screenname;
    public String email;
    public String profileURL;
    public String description;
    public String subscriptionLevel;
    /** Session cookies of a content service; when present, its pages open in the app. */
    public Map<String, String> cookies;
    /** Web pages of the user's account, offered in the service's menu. */
    public List<WebLink> webLinks;
    private String imageURL;

    public String getProfileImage() {
        return imageURL;
    }

    public void setProfileImage(String url) {
        this.imageURL = url;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UserService)) {
            return false;
        }
        UserService u = (UserService) o;
        return Objects.equals(service, u.service) && Objects.equals(userid, u.userid)
                && Objects.equals(name, u.name) && Objects.equals(screenname, u.screenname)
                && Objects.equals(email, u.email) && Objects.equals(profileURL, u.profileURL)
                && Objects.equals(description, u.description)
                && Objects.equals(subscriptionLevel, u.subscriptionLevel)
                && Objects.equals(cookies, u.cookies) && Objects.equals(imageURL, u.imageURL);
    }

    @Override
    public int hashCode() {
        return Objects.hash(service, userid, name, screenname, email, profileURL, description,
                subscriptionLevel, cookies, imageURL);
    }

    /**
     * A web page of the service offered in the service's menu.
     */
    public static class WebLink {
        public String title;
        public String url;
    }
}
