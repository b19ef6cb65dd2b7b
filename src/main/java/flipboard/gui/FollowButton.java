/*
 * A borderless button that keeps a local following flag for one section link and, on each tap,
 * flips the flag and sends a follow or unfollow request for that link to the server. The flag and
 * label change at once, without waiting for the server's reply. updateLabel derives the text from
 * the flag and the colour from the inverted setting, and runs after every change to either.
 */
package flipboard.gui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import flipboard.app.R;
import flipboard.model.FeedSectionLink;
import flipboard.model.FlapObjectResult;
import flipboard.service.FlapClient;
import flipboard.service.FollowUsageCallBack;
import flipboard.util.Log;

import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Follows the section of its link on the server when tapped, and unfollows it on the next tap.
 * The label tells which state the button is in.
 */
public class FollowButton extends Button {
    /**
     * While null, taps do nothing.
     */
    private FeedSectionLink sectionLink;
    private String from;
    private boolean following;
    private boolean inverted;

    public FollowButton(Context context) {
        super(context);
        setAllCaps(false);
        setBackgroundColor(Color.TRANSPARENT);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow();
            }
        });
        // The flag starts false, so the first label reads as not followed.
        updateLabel();
    }

    /**
     * Light text for a dark toolbar.
     */
    public void setInverted(boolean inverted) {
        this.inverted = inverted;
        updateLabel();
    }

    /**
     * The section to follow; a new link starts as not followed.
     */
    public void setSectionLink(FeedSectionLink sectionLink) {
        this.sectionLink = sectionLink;
        following = false;
        updateLabel();
    }

    /**
     * Where the follow is reported as coming from.
     */
    public void setFrom(String from) {
        this.from = from;
    }

    void toggleFollow() {
        if (sectionLink == null) {
            return;
        }
        // The request names just this link, by its remote id.
        List<String> ids = Collections.singletonList(sectionLink.remoteid);
        // Flipped before the branch, so the branch sends the request for the new state: false
        // becomes true and sends follow.
        following = !following;
        if (following) {
            FollowUsageCallBack callback = new FollowUsageCallBack(sectionLink.service, 1);
            callback.navFrom = from;
            // The callback carries the caller's from value as navFrom.
            FlapClient.getNetwork().follow(ids, sectionLink.service, sectionLink.username, callback);
        } else {
            // Only a failed unfollow is seen here, and it is just logged.
            FlapClient.getNetwork().unfollow(ids, sectionLink.service, sectionLink.username, new Callback<FlapObjectResult>() {
                @Override
                public void success(FlapObjectResult result, Response response) {
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.main.warning("unfollow failed: %s", error.getMessage());
                }
            });
        }
        updateLabel();
    }

    private void updateLabel() {
        setText(following ? R.string.following : R.string.follow);
        setTextColor(getResources().getColor(inverted ? R.color.white : R.color.toolbar_text));
    }
}
