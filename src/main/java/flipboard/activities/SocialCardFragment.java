/*
 * Shows a social card for one feed item: its comment list, an optional preview of the item, an
 * attribution row, a reply box and a toolbar with flip and mute actions. Callers fill the public
 * fields (section, navFrom, showingCard) and call setFeedItem before the view is built, since
 * onCreateView returns no view when section, secondaryItem or primaryItem is null. onCreateView
 * logs a view event, picks the config service, loads comments and wires the reply box and toolbar.
 * send posts the reply on an io thread, observes the result on the main thread and reloads the
 * comments. configService is chosen in onCreateView and may be replaced after a successful login
 * in send.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import flipboard.app.R;
import flipboard.gui.CommentaryList;
import flipboard.gui.FLImageView;
import flipboard.gui.FLMentionEditText;
import flipboard.gui.FLTextIntf;
import flipboard.gui.SocialCardMainItem;
import flipboard.gui.actionbar.FLToolbar;
import flipboard.gui.actionbar.FLToolbar$5;
import flipboard.gui.actionbar.FLToolbar$6;
import flipboard.gui.dialog.FLAlertDialogFragment;
import flipboard.gui.dialog.FLDialogAdapter;
import flipboard.gui.dialog.FLDialogFragment;
import flipboard.gui.section.AttributionServiceInfo;
import flipboard.gui.section.ItemDisplayUtil;
import flipboard.io.NetworkManager;
import flipboard.model.ConfigService;
import flipboard.model.FLObject;
import flipboard.model.FeedItem;
import flipboard.model.FlapObjectResult;
import flipboard.service.Account;
import flipboard.service.DialogHandler;
import flipboard.service.FLAdManager;
import flipboard.service.FlapClient;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;
import flipboard.toolbox.Format;
import flipboard.toolbox.JavaUtil;
import flipboard.toolbox.usage.UsageEvent;
import flipboard.toolbox.usage.UsageEvent$CommonEventData;
import flipboard.toolbox.usage.UsageEvent$EventAction;
import flipboard.toolbox.usage.UsageEvent$EventCategory;
import flipboard.toolbox.usage.UsageEvent$FlipItemNavFrom;
import flipboard.toolbox.usage.UsageEvent$SocialCardNavFrom;
import flipboard.usage.UsageV2MigrationHelper;
import flipboard.util.FlipboardUtil;
import flipboard.util.Log;
import flipboard.util.SocialCardHelper;
import flipboard.util.SocialHelper;
import flipboard.util.SocialHelper$ServiceLoginObserver;

import android.content.Intent;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SocialCardFragment extends FLDialogFragment implements View.OnClickListener {
    Log log = Log.getLog("social_card");

    /**
     * setFeedItem stores the given item here and in feedItem, and stores item.getPrimaryItem() in
     * primaryItem. Comments are loaded for and added to primaryItem, while the preview,
     * attribution, toolbar and mute actions use secondaryItem.
     */
    public FeedItem primaryItem;
    public FeedItem secondaryItem;
    public Section section;
    /**
     * When true, onCreateView shows the preview block built from secondaryItem.
     */
    boolean showMainItem;
    /**
     * Set in onCreateView when the config service id is twitter or weibo, ignoring case. It
     * switches on the 140-character counter and the early reveal of the send button.
     */
    boolean limitedLength;
    boolean hasToolbarSection;
    /**
     * When true, the card gets its dialog background, a back press dismisses it, and flipping the
     * item dismisses it afterwards.
     */
    public boolean showingCard = false;

    CommentaryList commentaryList;
    FLMentionEditText editText;
    FLTextIntf counter;
    Button sendButton;
    public UsageEvent$SocialCardNavFrom navFrom;

    /**
     * Chosen in onCreateView. It decides which account the reply is posted with, and a successful
     * service login in send replaces it.
     */
    ConfigService configService;
    FlipboardManager flipboardManager = FlipboardManager.instance;

    public FeedItem feedItem;
    boolean showToolbar = true;

    /**
     * The toolbar section button is added only when hasToolbarSection is true and this field is
     * non-null.
     */
    Section toolbarSection;
    Bundle toolbarBundle;
    String toolbarTitle;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity must be a FlipboardActivity, or this cast throws.
        final FlipboardActivity activity = (FlipboardActivity) getActivity();
        View view = View.inflate(activity, R.layout.social_card_fragment, null);
        // Each missing item makes the method return null, so no card view is shown.
        if (this.section == null) {
            log.info("section is null", new Object[0]);
            return null;
        }
        if (secondaryItem == null) {
            log.info("secondary item is null: %s", this.section);
            return null;
        }
        if (primaryItem == null) {
            log.info("primary item is null: %s", this.section);
            return null;
        }

        // The view is logged before any widget is set up. Paywall status and access level are
        // added only when the account has a subscription to the primary item's content service.
        UsageEvent usageEvent = new UsageEvent(UsageEvent$EventAction.social_card_view, UsageEvent$EventCategory.item);
        if (Account.hasSubscription(primaryItem.contentService)) {
            User user = FlipboardManager.instance.user;
            usageEvent.set(UsageEvent$CommonEventData.partner_paywall_status, user.getPaywallStatus(primaryItem.contentService));
            usageEvent.set(UsageEvent$CommonEventData.partner_paywall_access_level, user.getPaywallAccessLevel(primaryItem.contentService));
        }
        usageEvent.set(UsageEvent$CommonEventData.item_id, primaryItem.getIdString());
        usageEvent.set(UsageEvent$CommonEventData.item_type, primaryItem.type);
        usageEvent.set(UsageEvent$CommonEventData.item_partner_id, primaryItem.getPartnerID());
        usageEvent.set(UsageEvent$CommonEventData.url, primaryItem.sourceURL);
        usageEvent.set(UsageEvent$CommonEventData.section_id, section.info.remoteid);
        usageEvent.set(UsageEvent$CommonEventData.partner_id, section.meta.partnerId);
        usageEvent.set(UsageEvent$CommonEventData.nav_from, this.navFrom);
        usageEvent.submit();

        // Items with social context or from Google Reader use the service of primaryItem. All
        // others use the "flipboard" service, which then drives account lookup, reply posting and
        // login.
        if (this.secondaryItem.hasSocialContext() || this.secondaryItem.isGoogleReaderItem()) {
            this.configService = FlipboardManager.instance.getConfigService(primaryItem.service);
        } else {
            this.configService = FlipboardManager.instance.getConfigService("flipboard");
        }
        commentaryList = (CommentaryList) view.findViewById(R.id.social_card_comments);
        commentaryList.setActivity(activity);
        commentaryList.loadComments(section, configService, primaryItem);
        // Each preview part (image, title, subtitle) is hidden when its source value is null, so
        // an item without an image shows only its text.
        if (showMainItem) {
            SocialCardMainItem socialCardMainItem = (SocialCardMainItem) view.findViewById(R.id.social_card_main_item);
            socialCardMainItem.setVisibility(View.VISIBLE);
            if (section != null && secondaryItem != null) {
                socialCardMainItem.section = section;
                socialCardMainItem.item = secondaryItem;
                if (secondaryItem.getImageUrl() != null) {
                    socialCardMainItem.imageView.setImage(secondaryItem.getImageUrl());
                    socialCardMainItem.imageView.setVisibility(View.VISIBLE);
                } else {
                    socialCardMainItem.imageView.setVisibility(View.GONE);
                }
                if (secondaryItem.getTitle() != null) {
                    socialCardMainItem.titleView.setText(secondaryItem.getTitle());
                    socialCardMainItem.titleView.setVisibility(View.VISIBLE);
                } else {
                    socialCardMainItem.titleView.setVisibility(View.GONE);
                }
                String subtitle = ItemDisplayUtil.getSubtitle(secondaryItem);
                if (subtitle != null) {
                    socialCardMainItem.subtitleView.setText(subtitle);
                    socialCardMainItem.subtitleView.setVisibility(View.VISIBLE);
                } else {
                    socialCardMainItem.subtitleView.setVisibility(View.GONE);
                }
            }
        }
        AttributionServiceInfo attributionServiceInfo = (AttributionServiceInfo) view.findViewById(R.id.social_card_service_info);
        attributionServiceInfo.inSocialCard = true;
        attributionServiceInfo.setItem(section, secondaryItem);
        // The reply box exists only when the primary item allows replies. Otherwise the whole
        // reply view is hidden and editText, counter and sendButton stay null.
        if (primaryItem.canReply) {
            editText = (FLMentionEditText) view.findViewById(R.id.social_card_edit_text_reply);
            editText.setService(primaryItem.service);
            FLImageView avatarImageView = (FLImageView) view.findViewById(R.id.social_card_avatar_image);
            // Looks up the account for the chosen service. With no account, or one without a
            // profile image, the placeholder avatar is shown. The account is stored as the tag so
            // the comment list, acting as click listener, can read it.
            Account account = flipboardManager.user.getAccount(configService.id);
            avatarImageView.setTag(account);
            avatarImageView.setOnClickListener(commentaryList);
            if (account == null || account.userService.getProfileImage() == null) {
                avatarImageView.setBitmap(R.drawable.avatar_placeholder);
            } else {
                avatarImageView.setImage(account.userService.getProfileImage());
            }
            FLImageView attributionImageView = (FLImageView) view.findViewById(R.id.social_card_service_image);
            // Flipboard items hide the service icon. Others show the 16px icon of the chosen
            // service.
            if (secondaryItem.isFlipboardItem()) {
                attributionImageView.setVisibility(View.GONE);
            } else {
                attributionImageView.setImage(configService.icon16URL);
            }
            limitedLength = "twitter".equalsIgnoreCase(configService.id) || "weibo".equalsIgnoreCase(configService.id);
            // prefillText runs before counter is assigned and before the text watcher is added, so
            // the initial text does not reach afterTextChanged, which would use the still-null
            // counter.
            prefillText();

            counter = (FLTextIntf) view.findViewById(R.id.social_card_counter);
            sendButton = (Button) view.findViewById(R.id.social_card_send_button);
            sendButton.setOnClickListener(this);
            // For length-limited services, tapping or focusing the box reveals the send button and
            // counter at once. For others they appear only once afterTextChanged runs.
            editText.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    if (limitedLength) {
                        sendButton.setVisibility(View.VISIBLE);
                        counter.setVisibility(View.VISIBLE);
                    }
                }
            });
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override // android.view.View.OnFocusChangeListener
                public void onFocusChange(View v, boolean hasFocus) {
                    if (limitedLength) {
                        sendButton.setVisibility(View.VISIBLE);
                        counter.setVisibility(View.VISIBLE);
                    }
                }
            });
            editText.addTextChangedListener(new TextWatcher() {
                @Override // android.text.TextWatcher
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override // android.text.TextWatcher
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override // android.text.TextWatcher
                public void afterTextChanged(Editable s) {
                    boolean enableButton = true;
                    if (limitedLength) {
                        FlipboardUtil.setVisibility(counter, View.VISIBLE);
                        int remaining = 140 - editText.getText().length();
                        counter.setText(String.valueOf(remaining));
                        enableButton = true & (remaining >= 0);
                        counter.setTextColor(getResources().getColor(remaining >= 0 ? R.color.gray_dark : R.color.red));
                    }
                    sendButton.setEnabled(enableButton && editText.getText().length() > 0);
                    sendButton.setVisibility(View.VISIBLE);
                }
            });
        } else {
            view.findViewById(R.id.social_card_reply_view).setVisibility(View.GONE);
        }

        // The toolbar is shown only when showToolbar is true and is hidden otherwise.
        final FLToolbar toolbar = (FLToolbar) view.findViewById(R.id.toolbar);
        if (this.showToolbar) {
            toolbar.setVisibility(View.VISIBLE);
            if (this.hasToolbarSection && this.toolbarSection != null) {
                toolbar.addSectionButton(this.toolbarSection, this.toolbarBundle, this.toolbarTitle);
            }
            final Menu menu = toolbar.getMenu();
            // The earlier null checks already ensure both values, so this block always runs when
            // the toolbar is shown.
            if (!(this.section == null || this.secondaryItem == null)) {
                if (!secondaryItem.hasSocialContext() && !secondaryItem.isGoogleReaderItem()) {
                    FlipboardManager.instance.getConfigService("flipboard");
                } else {
                    FlipboardManager.instance.getConfigService(secondaryItem.service);
                }
                secondaryItem.addObserver(new FLToolbar$5(toolbar));
                User.verify();
                Menu toolbarMenu = toolbar.getMenu();
                // Inflates the card menu and then drops the two extra slots. The link item is
                // removed unless feedItem can share links, and the save-image item unless feedItem
                // can save an image.
                toolbar.activity.getMenuInflater().inflate(R.menu.social_card_toolbar, toolbarMenu);
                toolbarMenu.removeItem(R.id.action_card_extra_1);
                if (!feedItem.canShareLink) {
                    toolbarMenu.removeItem(R.id.action_link);
                }
                toolbarMenu.removeItem(R.id.action_card_extra_2);
                MenuItem linkItem = toolbarMenu.findItem(R.id.action_link);
                // linkItem is non-null here because it is removed only when canShareLink is false,
                // and this branch needs it true.
                if (feedItem.canShareLink && !FlipboardManager.usesDefaultMenuTitles()) {
                    linkItem.setTitle(JavaUtil.formatMenuTitle(toolbar.getResources().getString(R.string.flip)));
                }
                if (!feedItem.canSaveImage()) {
                    toolbarMenu.removeItem(R.id.action_save_image_in_sstream);
                }
                toolbar.addMenuItemClickListener(new FLToolbar$6(toolbar, section, feedItem, secondaryItem));
                toolbar.tintMenuIcons();

                // The "mute in this magazine" entry exists only for magazine sections. For other
                // sections secondItem stays null, so no clicked item matches it.
                final MenuItem firstItem = menu.add(getString(R.string.mute_author_everywhere));
                final MenuItem secondItem = this.section.isMagazine() ? menu.add(Format.format(getString(R.string.mute_author_in), getString(R.string.this_magazine))) : null;
                toolbar.addMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Returns true for the mute entries and the link action, and false for any
                        // other item.
                        boolean didMute = true;
                        if (item == firstItem) {
                            showMuteDialog(null);
                        } else if (item == secondItem) {
                            showMuteDialog(section);
                        } else if (item.getItemId() == R.id.action_link) {
                            // When shown as a card, the flip is anchored to the activity's content
                            // root and the card is dismissed afterwards. Otherwise no anchor view is
                            // passed.
                            if (showingCard) {
                                SocialHelper.flipItemToSheet(activity, activity.getContentRoot(), section, feedItem, UsageEvent$FlipItemNavFrom.social_card);
                                dismiss();
                            } else {
                                SocialHelper.flipItemToSheet(activity, null, section, feedItem, UsageEvent$FlipItemNavFrom.social_card);
                            }
                        } else {
                            didMute = false;
                        }
                        return didMute;
                    }
                });
            }
        } else {
            toolbar.setVisibility(View.GONE);
        }

        // The card background is applied only when the fragment is shown as a card.
        if (showingCard) {
            view.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_card_large_dialog, null));
        }
        return view;
    }

    /**
     * Does nothing unless the fragment is attached. A non-null magazine section gives the
     * section-specific message and, on confirm, mutes the author in that section. A null or
     * non-magazine section mutes with no section. The cancel button only closes the dialog.
     */
    final void showMuteDialog(final Section sectionToMuteFrom) {
        if (attached) {
            final boolean includeSection = sectionToMuteFrom != null && sectionToMuteFrom.isMagazine();
            FLAlertDialogFragment dialog = new FLAlertDialogFragment();
            dialog.setTitleId(R.string.mute_title);
            String authorName = ItemDisplayUtil.getAuthorName(this.secondaryItem);
            if (includeSection) {
                dialog.message = Format.format(getResources().getString(R.string.mute_dialog_author_text_section_with_source), authorName, this.configService.getName(), sectionToMuteFrom.getTitle());
            } else {
                dialog.message = Format.format(getResources().getString(R.string.mute_dialog_only_one_item_text), authorName, this.configService.getName());
            }
            dialog.setNegativeButtonTextId(R.string.dialog_cancel_button);
            dialog.setPositiveButtonTextId(R.string.mute_dialog_mute_button);
            dialog.listener = new FLDialogAdapter() {
                @Override	
                public final void onPositiveClick(DialogFragment dialogFragment) {
                    User user = FlipboardManager.instance.user;
                    if (includeSection) {
                        user.mute(secondaryItem, sectionToMuteFrom);
                    } else {
                        user.mute(secondaryItem, null);
                    }
                }
            };
            dialog.show(getFragmentManager(), "mute");
        }
    }

    /**
     * The box is left empty unless the chosen service enables default share text. The cursor is
     * placed at the end of the text, so an empty text puts it at 0. editText must already be set,
     * so this runs only when replies are allowed.
     */
    final void prefillText() {
        String text = "";
        if (this.configService.defaultShareTextEnabled) {
            text = SocialCardHelper.getDefaultShareText(this.primaryItem);
        }
        this.editText.setText(text);
        this.editText.setSelection(text.length());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.social_card_send_button) {
            send(view);
        }
    }

    /**
     * The posting work is queued to the UI thread. The keyboard is then hidden right away,
     * whatever the outcome of that work.
     */
    public void send(View view) {
        flipboardManager.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the view is gone by the time the runnable runs, nothing is posted.
                if (getView() != null) {
                    // With no account for the service, the user is sent to log in and nothing is
                    // posted. A successful service login only swaps configService, so the user
                    // must tap send again.
                    if (flipboardManager.user.getAccount(configService.id) == null) {
                        if ("flipboard".equals(configService.id)) {
                            SocialHelper.showLoginPrompt((FlipboardActivity) getActivity(), "social_card_view");
                        } else {
                            SocialHelper.showServiceLogin((FlipboardActivity) getActivity(), configService, new SocialHelper$ServiceLoginObserver() {
                                @Override
                                public final void onLoginResult(boolean success, ConfigService service) {
                                    if (success) {
                                        configService = service;
                                    }
                                }
                            });
                        }
                    } else {
                        // Mentions and text are read here, before prefillText resets the box at
                        // the end of this branch.
                        final FLObject[] mentions = editText.getMentions();
                        CharSequence strippedText = editText.getStrippedText();
                        // The comment is first added to the primary item on the UI thread. The
                        // network call is made only when that returns non-null.
                        if (primaryItem.addCommentOnUIThread(String.valueOf(strippedText)) != null) {
                            // The comment goes to the social id of the secondary item's primary
                            // item. The request runs on an io thread and its result is handled on
                            // the main thread.
                            FlapClient.getNetwork().comment(secondaryItem.getPrimaryItem().getSocialId(), String.valueOf(strippedText), mentions)
                                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<FlapObjectResult<FLObject>>() {
                                        @Override
                                        public final void onNext(FlapObjectResult<FLObject> flapObjectResult) {
                                            // On success: log a comment event with tap_count set
                                            // to the number of mentions, report the ad comment
                                            // metric when the whole chain is present, and reload
                                            // the comments so the list shows the posted reply.
                                            if (flapObjectResult.success) {
                                                UsageV2MigrationHelper.createEvent(UsageEvent$EventCategory.item, UsageEvent$EventAction.comment, section, primaryItem, primaryItem.service).set(UsageEvent$CommonEventData.tap_count, Integer.valueOf(mentions.length)).submit();
                                                if (secondaryItem.flintAd != null && secondaryItem.flintAd.metric_values != null && secondaryItem.flintAd.metric_values.comment != null) {
                                                    FLAdManager.trackMetric(secondaryItem.flintAd.metric_values.comment);
                                                }
                                                commentaryList.loadComments(section, configService, primaryItem);
                                                return;
                                            }
                                            // A failed result whose action is "relogin" opens the
                                            // service login screen; any other shows the error.
                                            if (flapObjectResult.result != null && "relogin".equals(flapObjectResult.result.get("action"))) {
                                                Intent intent = new Intent(getActivity(), ServiceLoginActivity.class);
                                                intent.putExtra("service", configService.getService());
                                                intent.putExtra("extra_content_discovery_from_source", "usageSocialLoginOriginRelogin");
                                                startActivity(intent);
                                            } else {
                                                onError(new RuntimeException("comment not posted"));
                                            }
                                        }

                                        @Override
                                        public final void onCompleted() {
                                        }

                                        @Override
                                        public final void onError(Throwable e) {
                                            // The error dialog is shown only while the fragment is
                                            // attached to an activity. The message depends on
                                            // connectivity: a posting error when connected, a
                                            // network-unavailable message when not.
                                            FlipboardActivity activity = (FlipboardActivity) getActivity();
                                            if (attached && activity != null) {
                                                String message;
                                                String title;
                                                if (NetworkManager.instance.isConnected()) {
                                                    message = activity.getString(R.string.error_posting_social_interaction);
                                                    title = activity.getString(R.string.oops_message);
                                                } else {
                                                    message = activity.getString(R.string.network_unavailable_message);
                                                    title = activity.getString(R.string.oops_message);
                                                }
                                                DialogHandler.showDialog(activity, title, message, false);
                                            }
                                        }
                                    });
                            // Resets the box right after subscribing, without waiting for the
                            // server result.
                            prefillText();
                        }
                    }
                }
            }
        });
        Activity activity = getActivity();
        if (activity != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (activity.getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public final boolean onBackPressed() {
        if (this.showingCard) {
            dismiss();
        }
        return this.showingCard;
    }

    /**
     * A null item is ignored and leaves all three fields unchanged.
     */
    public final void setFeedItem(FeedItem item) {
        if (item != null) {
            secondaryItem = item;
            this.feedItem = item;
            primaryItem = item.getPrimaryItem();
        }
    }
}
