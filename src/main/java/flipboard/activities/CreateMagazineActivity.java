/*
 * Tapping the button calls create(), which reads the title and the private box, decodes the
 * optional cover image and sends a create request for the current user. The result observer
 * changes the screen only through manager.postOnMainThread, never directly in its callbacks. The
 * button stays off for the whole request and comes back only on failure.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import flipboard.app.R;
import flipboard.gui.FLToast;
import flipboard.json.JsonSerializationWrapper;
import flipboard.model.FLObject;
import flipboard.model.Image;
import flipboard.model.Magazine;
import flipboard.service.Flap;
import flipboard.service.Flap$TypedResultObserver;
import flipboard.service.FlipboardManager;
import flipboard.service.Section$MagazineVisibility;
import flipboard.util.FlipboardUtil;

/**
 * Creates a magazine of the user from a title and a private choice. Its cover is the image of the
 * item being flipped (extra "item_image", an Image as JSON) when there is one. The new magazine
 * joins the user's magazines and the screen finishes with RESULT_OK and the magazine's remote id
 * in "extra_created_magazine_id"; a failure shows an error and the screen stays.
 */
public class CreateMagazineActivity extends FlipboardActivity {
    /**
     * Result key whose value is the new magazine's remoteid, for the screen that asked for the
     * magazine.
     */
    public static final String EXTRA_CREATED_MAGAZINE_ID = "extra_created_magazine_id";

    EditText titleView;
    CheckBox privateView;
    Button createButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_magazine);
        titleView = (EditText) findViewById(R.id.create_magazine_title);
        privateView = (CheckBox) findViewById(R.id.create_magazine_private);
        createButton = (Button) findViewById(R.id.create_magazine_button);
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                create();
            }
        });
    }

    void create() {
        // Turned off first so a second tap cannot create a duplicate magazine while the request
        // runs.
        createButton.setEnabled(false);
        String imageJson = getIntent().getStringExtra("item_image");
        // With no item_image extra the image is null, so the request gets a null cover URL;
        // otherwise the image's largest available URL is sent.
        Image image = imageJson != null ? JsonSerializationWrapper.fromJson(imageJson, Image.class) : null;
        // Final because the success callback reads it later to tag the creation event.
        final String navFrom = getIntent().getStringExtra("nav_from");
        Section$MagazineVisibility visibility = privateView.isChecked() ? Section$MagazineVisibility.privateMagazine : Section$MagazineVisibility.publicMagazine;
        final FlipboardManager manager = FlipboardManager.instance;
        new Flap.CreateMagazineRequest(manager, manager.user).create(titleView.getText().toString(), visibility, image != null ? image.getLargestAvailableUrl() : null, new Flap$TypedResultObserver<FLObject>() {
            @Override
            public void notifySuccess(FLObject result) {
                // The answer's magazine object is turned back into JSON text and parsed as a
                // Magazine. A missing object is routed to notifyFailure, which turns the button
                // back on and shows the error.
                FLObject magazineObj = result.getObject("magazine");
                final Magazine magazine = magazineObj != null ? JsonSerializationWrapper.fromJson(magazineObj.toString(), Magazine.class) : null;
                if (magazine == null) {
                    notifyFailure("no magazine in the answer");
                    return;
                }
                // The magazine joins the user's list and is tracked before the screen closes, so
                // the calling screen already finds it there.
                manager.user.addMagazine(magazine);
                FlipboardUtil.trackMagazineCreated(magazine, navFrom);
                manager.postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        setResult(RESULT_OK, new Intent().putExtra(EXTRA_CREATED_MAGAZINE_ID, magazine.remoteid));
                        finish();
                    }
                });
            }

            @Override
            public void notifyFailure(String failureMessage) {
                manager.postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        createButton.setEnabled(true);
                        FLToast.showError(CreateMagazineActivity.this, getString(R.string.dialog_error_message));
                    }
                });
            }
        });
    }
}
