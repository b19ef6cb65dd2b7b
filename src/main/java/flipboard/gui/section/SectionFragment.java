package flipboard.gui.section;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.NativeAd;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.FlipboardFragment;
import flipboard.app.R;
import flipboard.gui.FLToast;
import flipboard.gui.dialog.FLAlertDialog$Builder;
import flipboard.gui.dialog.FLAlertDialogFragment;
import flipboard.gui.flipping.FlipTransitionBase;
import flipboard.gui.flipping.FlippingContainer;
import flipboard.gui.flipping.FlippingContainer$ChildGenerator;
import flipboard.model.Ad;
import flipboard.model.FeedItem;
import flipboard.model.Image;
import flipboard.model.SidebarGroup;
import flipboard.samsung.spen.TOCSectionPreview;
import flipboard.service.FLAdManager;
import flipboard.service.FLAdManager$AdAsset;
import flipboard.service.FlapClient;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.Section$Message;
import flipboard.service.audio.FLAudioManager;
import flipboard.service.audio.FLAudioManager$AudioState;
import flipboard.toolbox.AndroidUtil;
import flipboard.toolbox.Observer;
import flipboard.toolbox.usage.UsageEvent$SectionNavFrom;
import flipboard.util.ObserverAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import net.hockeyapp.android.ExceptionHandler;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * A section's pages: its items, loaded from the server, grouped into pages that the user flips
 * through, a few pages at a time and more as the last one nears; the scrubber shows where the
 * page is. The section's ads go between the pages, and the pages show the audio state.
 */
public class SectionFragment extends FlipboardFragment implements View.OnClickListener, View.OnLongClickListener, SectionScrubber.ScrubberListener, FlipTransitionBase.OnFlipListener {
    /**
     * The hint a section shows about flipping.
     */
    public enum FLipHintType {
        none
    }

    /** Pages built at a time. */
    private static final int PAGES_PER_BATCH = 3;
    /** How long after a failed load the section tries again by itself, in ms. */
    private static final long RETRY_DELAY = 30000;

    final FlipboardManager manager = FlipboardManager.instance;
    final FLAudioManager audioManager = FLAudioManager.instance;
    Section section;
    final ViewGroup.LayoutParams pageParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /** The extras the section was opened with. */
    Bundle pageExtras;
    boolean openedFromThirdParty;
    /** Build all pages at once instead of a batch at a time. */
    private boolean loadAll;
    /** Load the items again even when the section has them. */
    private boolean refreshOnOpen;
    FeedItem coverItem;
    /** The cover page to start with when the section has no cover item, or null. */
    Group coverGroup;
    FLAdManager adManager;
    FlipTransitionBase flipView;
    SectionScrubber scrubber;
    private View emptyView;
    int currentPageIndex;
    /** The groups of the pages, in page order. */
    final List<Group> groups = new ArrayList<>();
    /** Items of native ads waiting for a page; the first goes first. */
    final List<FeedItem> adItems = new ArrayList<>();
    private final ArrayList<FeedItem> remainingItems = new ArrayList<>();
    private final ArrayList<SidebarGroup> headerItems = new ArrayList<>();
    final AtomicBoolean isLoadingMore = new AtomicBoolean();
    /** The outside network's ad requested for each native ad; one request per ad. */
    private final Map<Ad, NativeAd> nativeAds = new HashMap<>();
    private SectionFragment$44 audioObserver;
    private SectionFragment$46 adObserver;
    private Subscription itemHiddenSubscription;
    /**
     * Shows the section's items again when an update of the section ends, such as the one a new
     * cover item starts (SocialHelper.setAsSectionCover); not during this fragment's own refresh,
     * which shows them itself (SectionFragment$41).
     */
    private final Observer sectionObserver = new Observer() {
        @Override
        public void update(Object sender, Object message, Object payload) {
            if (message == Section$Message.END_UPDATE && !section.isRefreshing()) {
                manager.postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() != null) {
                            updateItems(section.items, false);
                        }
                    }
                });
            }
        }
    };

    public static SectionFragment newInstance(String remoteId, boolean openedFromThirdParty, boolean loadAll, boolean refreshOnOpen, FLipHintType flipHint, int hasCover, Bundle extras) {
        Bundle args = new Bundle();
        args.putString("sid", remoteId);
        args.putBoolean("openedFromThirdParty", openedFromThirdParty);
        args.putBoolean("loadAll", loadAll);
        args.putBoolean("refreshOnOpen", refreshOnOpen);
        args.putString("flipHint", flipHint.name());
        args.putInt("hasCover", hasCover);
        args.putBundle("extras", extras);
        SectionFragment fragment = new SectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        String sid = args.getString("sid");
        section = manager.user.findSection(sid);
        if (section == null) {
            section = new Section(sid, null, null, null, false);
            manager.user.addSection(section);
        }
        openedFromThirdParty = args.getBoolean("openedFromThirdParty");
        loadAll = args.getBoolean("loadAll");
        refreshOnOpen = args.getBoolean("refreshOnOpen");
        pageExtras = args.getBundle("extras");
        // The user's home section always opens on the app cover.
        if (args.getInt("hasCover") == 1 || section == manager.user.homeSection) {
            coverGroup = Grouper.createAppCoverGroup(section);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.section_fragment, container, false);
        flipView = (FlipTransitionBase) view.findViewById(R.id.section_flip_view);
        flipView.setOnFlipListener(this);
        scrubber = (SectionScrubber) view.findViewById(R.id.section_scrubber);
        scrubber.setListener(this);
        emptyView = view.findViewById(R.id.section_empty);
        audioObserver = new SectionFragment$44(this);
        audioManager.addObserver(audioObserver);
        section.addObserver(sectionObserver);
        itemHiddenSubscription = manager.user.events.subject.ofType(SectionFragment$ItemHidden.class).subscribe(new Action1<SectionFragment$ItemHidden>() {
            @Override
            public void call(SectionFragment$ItemHidden event) {
                hideItem(event.item, event.messageResId);
            }
        });
        if (section.items == null || refreshOnOpen) {
            load();
        } else {
            showItems();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        audioManager.removeObserver(audioObserver);
        section.removeObserver(sectionObserver);
        itemHiddenSubscription.unsubscribe();
        if (adManager != null) {
            adManager.removeObserver(adObserver);
        }
        super.onDestroyView();
    }

    /**
     * Loads the items in the background, then shows them.
     */
    private void load() {
        scrubber.setLoading(true);
        manager.runInBackground("SectionFragment:load", new Runnable() {
            @Override
            public void run() {
                final boolean loaded = section.loadItems();
                manager.postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() != null) {
                            showItems();
                            if (!loaded) {
                                showLoadError();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Says the section could not load. It loads again when the message is closed
     * (SectionFragment$49), or by itself after a while.
     */
    private void showLoadError() {
        manager.pendingRefresh = new TimerTask() {
            @Override
            public void run() {
                manager.postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() != null) {
                            load();
                        }
                    }
                });
            }
        };
        manager.timer.schedule(manager.pendingRefresh, RETRY_DELAY);
        FLAlertDialogFragment dialog = new FLAlertDialogFragment();
        dialog.setTitleId(R.string.section_load_error_title);
        dialog.setMessageId(R.string.section_load_error_message);
        dialog.setPositiveButtonTextId(R.string.ok);
        dialog.listener = new SectionFragment$49(this);
        dialog.show(getFlipboardActivity(), "section_load_error");
    }

    /**
     * Updates the section (Section.update, which tells its observers END_UPDATE);
     * SectionFragment$41 shows the items and says so.
     */
    void refresh() {
        if (section.isRefreshing()) {
            return;
        }
        section.setRefreshing(true);
        scrubber.setLoading(true);
        section.update(new Runnable() {
            @Override
            public void run() {
                new SectionFragment$41(SectionFragment.this, section.items).run();
            }
        });
    }

    /**
     * Shows these items from the first page; not after a refresh the page shown stays where it
     * was, as far as there are pages.
     */
    void updateItems(List<FeedItem> items, boolean refreshed) {
        int page = currentPageIndex;
        section.items = items;
        showItems();
        if (!refreshed && !flipView.getFlippableViews().isEmpty()) {
            flipToPage(Math.min(page, flipView.getFlippableViews().size() - 1));
        }
    }

    /**
     * Takes the item off the pages and says why.
     */
    private void hideItem(FeedItem item, int messageResId) {
        if (section.items != null && section.items.contains(item)) {
            List<FeedItem> items = new ArrayList<>(section.items);
            items.remove(item);
            updateItems(items, false);
        }
        FLToast.show(getFlipboardActivity(), getString(messageResId));
    }

    /**
     * Drops the pages and builds the first ones again from the section's items.
     */
    private void showItems() {
        groups.clear();
        remainingItems.clear();
        remainingItems.addAll(section.items);
        flipView.removeAllFlippableViews();
        currentPageIndex = 0;
        scrubber.setPosition(0);
        setUpAds();
        emptyView.setVisibility(remainingItems.isEmpty() ? View.VISIBLE : View.GONE);
        loadMorePages();
    }

    private void setUpAds() {
        if (adManager != null) {
            adManager.removeObserver(adObserver);
            adManager = null;
        }
        if (section.ads != null && !section.ads.isEmpty()) {
            adManager = new FLAdManager(section);
            adObserver = new SectionFragment$46(this);
            adManager.addObserver(adObserver);
        }
    }

    /**
     * Groups the next remaining items into pages and adds them; after the last item comes the
     * refresh page.
     */
    private void loadMorePages() {
        if (!isLoadingMore.compareAndSet(false, true)) {
            return;
        }
        final FlipboardActivity activity = getFlipboardActivity();
        Observable.just(null)
                .map(new SectionFragment$33(this, PAGES_PER_BATCH, groups, remainingItems, loadAll, headerItems))
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object batch) {
                        return batch != null;
                    }
                })
                .map(new Func1<Object, Object>() {
                    @Override
                    public Object call(Object batch) {
                        for (Object group : (List) batch) {
                            ((Group) group).pageNumber = groups.indexOf(group);
                        }
                        return batch;
                    }
                })
                .map(new SectionFragment$32(this, activity))
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object pages) {
                        for (Object pair : (List) pages) {
                            addPage(flipView.getFlippableViews().size(), (Pair) pair);
                        }
                    }
                });
        if (activity != null && remainingItems.isEmpty() && !groups.isEmpty() && groups.get(groups.size() - 1).type != Group$Type.REFRESH) {
            Group refreshGroup = Grouper.createRefreshGroup(section);
            refreshGroup.pageNumber = groups.size();
            groups.add(refreshGroup);
            addPage(groups.size() - 1, (Pair) ((List) new SectionFragment$32(this, activity).call(Collections.singletonList(refreshGroup))).get(0));
        }
        scrubber.setNumberOfPages(flipView.getFlippableViews().size());
        isLoadingMore.set(false);
        manager.postOnUiThread(new SectionFragment$4(this));
    }

    /**
     * Sets up a page SectionFragment$32 built and puts it at the index.
     */
    private void addPage(int index, Pair pair) {
        SectionPage page = (SectionPage) pair.first;
        page.setScrubber(scrubber);
        page.setIsOpenedFromThirdParty(openedFromThirdParty);
        page.prepareContent();
        page.prepareToolbar();
        page.setAudioState(getAudioState(), audioManager.isPaused());
        flipView.addFlippableView(index, new FlippingContainer(getActivity(), page, (FlippingContainer$ChildGenerator) pair.second));
        currentPageIndex = flipView.getCurrentViewIndex();
    }

    private void loadMoreIfNeeded() {
        if (currentPageIndex >= flipView.getFlippableViews().size() - 2 && !remainingItems.isEmpty()) {
            loadMorePages();
        }
    }

    /**
     * Shows the page at the index; onFlippedTo then does the rest.
     */
    void flipToPage(int index) {
        flipView.flipTo(index);
    }

    @Override
    public void onFlippedTo(int index) {
        currentPageIndex = index;
        scrubber.setPosition(index);
        manager.runOnUIThreadAfterRender("SectionFragment:onFlippedTo", new SectionFragment$34(this, index));
        manager.postOnUiThread(new SectionFragment$43(this, index));
        loadMoreIfNeeded();
    }

    @Override
    public void onScrubbedTo(int position) {
        flipToPage(position);
        if (adManager != null) {
            manager.runOnUIThreadAfterRender("SectionFragment:onScrubbedTo", new SectionFragment$37(this, currentPageIndex));
        }
    }

    @Override
    public void onLeftScrubberLabelClicked(SectionScrubber scrubber) {
        manager.postOnUiThread(new SectionFragment$35(this, scrubber));
    }

    @Override
    public void onRightScrubberLabelClicked(SectionScrubber scrubber) {
        manager.postOnUiThread(new SectionFragment$36(this, scrubber, flipView.getFlippableViews().size() - 1));
    }

    /**
     * Shares a short link to the section (SectionFragment$39).
     */
    void shareSection() {
        FlapClient.shortenSection2(getFlipboardActivity(), section.meta.remoteid, section.getTitle(), section.meta.imageURL, false)
                .doOnNext(new SectionFragment$39(this))
                .subscribe(new ObserverAdapter());
    }

    /**
     * Flips a link to the section into a magazine (SectionFragment$38).
     */
    private void flipSection() {
        FlipboardActivity activity = getFlipboardActivity();
        FlapClient.shortenSection2(activity, section.meta.remoteid, section.getTitle(), section.meta.imageURL, false)
                .subscribe(new SectionFragment$38(this, activity));
    }

    /**
     * A tap on the cover's share or flip button, or on an item: refresh on the refresh page, play
     * or pause an audio item, an ad where its ad code sends it (the outside network's native ad
     * takes the tap, a page ad or the ad server's own native ad opens its link), otherwise open the item
     * (TOCSectionPreview.openItem).
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cover_share) {
            shareSection();
            return;
        }
        if (view.getId() == R.id.cover_flip) {
            flipSection();
            return;
        }
        FeedItem item = (FeedItem) view.getTag();
        if (item.isType("synthetic-action-refresh")) {
            refresh();
        } else if (item.isAudio()) {
            if (audioManager.getCurrentItem() == item && audioManager.isPlaying()) {
                audioManager.pause("section item");
            } else {
                audioManager.play(item, section, "section item");
            }
        } else if (item.flintAd != null) {
            NativeAd nativeAd = nativeAds.get(item.flintAd);
            if (nativeAd != null) {
                // From now on the network takes the taps on the ad's view itself, this one first.
                nativeAd.registerViewForInteraction(view);
                view.performClick();
            } else if (item.sourceURL != null) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.sourceURL)));
            }
        } else {
            Bundle usageExtras = new Bundle();
            usageExtras.putString("source", UsageEvent$SectionNavFrom.section_item.toString());
            TOCSectionPreview.openItem(getActivity(), section, item, usageExtras);
        }
    }

    /**
     * In developer mode a long press on an item opens the page's debug menu.
     */
    @Override
    public boolean onLongClick(View view) {
        if (!manager.developerMode) {
            return false;
        }
        new FLAlertDialog$Builder(getActivity())
                .setItems(new String[]{"Item JSON", "Regroup page", "Print scores", "Force layout", "Phone layout", "Rebuild pages"}, new SectionFragment$45(this, flipView, view))
                .show();
        return true;
    }

    /**
     * The audio state the pages show: playing, buffering while an item loads, or none.
     */
    private FLAudioManager$AudioState getAudioState() {
        if (audioManager.isPlaying()) {
            return FLAudioManager$AudioState.PLAYING;
        }
        return audioManager.isActive() && !audioManager.isPaused() ? FLAudioManager$AudioState.BUFFERING : FLAudioManager$AudioState.NOT_PLAYING;
    }

    /**
     * Shows the audio state on the pages after audio became active or inactive.
     */
    void refreshAudioUi() {
        for (FlippingContainer container : flipView.getFlippableViews()) {
            SectionPage page = (SectionPage) container.getChild();
            if (page != null) {
                page.setAudioState(getAudioState(), audioManager.isPaused());
            }
        }
    }

    /**
     * Puts a page ad the manager handed out after its minimum pages, in the creative that fits
     * the page.
     */
    void placeAd(FLAdManager adManager) {
        Ad ad = adManager.takeReceivedAd();
        FLAdManager$AdAsset asset = ad != null ? FLAdManager.getAsset(ad, getPageWidth(), getPageHeight()) : null;
        if (asset == null) {
            return;
        }
        FeedItem adItem = new FeedItem();
        adItem.type = "image";
        adItem.id = "ad-" + asset.url;
        adItem.sourceURL = asset.click_url;
        adItem.flintAd = ad;
        adItem.image = new Image();
        adItem.image.largeURL = asset.url;
        adItem.image.original_width = asset.width;
        adItem.image.original_height = asset.height;
        insertAdGroup(Grouper.createAdGroup(section, adItem, asset), ad);
    }

    /**
     * Puts a native ad after its minimum pages. An outside network's ad is requested first; its
     * item (or the stand-in item when none came) is inserted once it is there.
     */
    void insertAd(Ad ad) {
        FeedItem item;
        if ("native_facebook".equals(ad.ad_type)) {
            if (adItems.isEmpty()) {
                requestNativeAd(ad);
                return;
            }
            item = adItems.remove(0);
        } else {
            item = ad.item;
        }
        if (item == null) {
            return;
        }
        item.flintAd = ad;
        try {
            insertAdGroup(Grouper.createAdGroup(section, item, null), ad);
        } catch (RuntimeException e) {
            ExceptionHandler.saveException(e, new SectionFragment$47(this, ad));
        }
    }

    private void requestNativeAd(Ad ad) {
        // One request per ad: an ad whose request brought nothing is dropped.
        if (nativeAds.containsKey(ad) || getActivity() == null) {
            return;
        }
        NativeAd nativeAd = new NativeAd(getActivity(), ad.placement_id);
        nativeAds.put(ad, nativeAd);
        nativeAd.setAdListener(new SectionFragment$42(this, nativeAd));
        nativeAd.loadAd();
        manager.postOnUiThread(new SectionFragment$48(this, ad));
    }

    private void insertAdGroup(Group group, Ad ad) {
        FlipboardActivity activity = getFlipboardActivity();
        if (activity == null) {
            return;
        }
        int index = Math.min(currentPageIndex + Math.max(ad.min_pages_before_shown, 1), groups.size());
        groups.add(index, group);
        for (int i = 0; i < groups.size(); i++) {
            groups.get(i).pageNumber = i;
        }
        addPage(index, (Pair) ((List) new SectionFragment$32(this, activity).call(Collections.singletonList(group))).get(0));
        scrubber.setNumberOfPages(flipView.getFlippableViews().size());
        scrubber.setPosition(currentPageIndex);
        adManager.adPlaced(ad, index);
    }

    int getPageWidth() {
        return flipView != null && flipView.getWidth() > 0 ? flipView.getWidth() : AndroidUtil.getScreenWidth();
    }

    int getPageHeight() {
        return flipView != null && flipView.getHeight() > 0 ? flipView.getHeight() : AndroidUtil.getScreenHeight();
    }

    /**
     * The pages of a group item: its items grouped as the section's are.
     */
    private List<Group> expandGroupItem(FeedItem groupItem, List<Group> groups) {
        List<Group> expanded = new ArrayList<>();
        if (groupItem.items != null) {
            List<FeedItem> items = new ArrayList<>(groupItem.items);
            List<Group> previous = new ArrayList<>(groups);
            Group group;
            while ((group = Grouper.createGroup(section, items, previous, new ArrayList<SidebarGroup>(), getPageWidth(), getPageHeight(), true)) != null) {
                expanded.add(group);
                previous.add(group);
            }
        }
        return expanded;
    }

    private FlipboardActivity getFlipboardActivity() {
        return (FlipboardActivity) getActivity();
    }

    static FlipboardActivity getFlipboardActivity(SectionFragment fragment) {
        return fragment.getFlipboardActivity();
    }

    static void rebuildPages(SectionFragment fragment) {
        fragment.updateItems(fragment.section.items, false);
    }

    static void clearPendingRefresh(SectionFragment fragment) {
        fragment.manager.pendingRefresh = null;
    }

    static void loadIfViewCreated(SectionFragment fragment) {
        if (fragment.getView() != null) {
            fragment.load();
        }
    }

    static List<Group> expandGroupItem(SectionFragment fragment, FeedItem groupItem, List<Group> groups) {
        return fragment.expandGroupItem(groupItem, groups);
    }
}
