/*
 * Builds a TOCView of the user's sections, six tiles per page, each page a vertical LinearLayout
 * wrapped in a FlippingContainer. The pages are rebuilt from scratch when the view is created and
 * whenever the tab becomes visible. A tap on a tile starts the section's activity with the table
 * of contents as its navigation source. Hovering a tile asks the TOCView to show the section's
 * preview.
 */
package flipboard.gui.toc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import flipboard.activities.FlipboardFragment;
import flipboard.app.R;
import flipboard.gui.flipping.FlippingContainer;
import flipboard.gui.flipping.FlippingContainer$ChildGenerator;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.toolbox.usage.UsageEvent$SectionNavFrom;

import java.util.ArrayList;
import java.util.List;

/**
 * The following tab: the sections the user has, as tiles by title (by id while a title is
 * unknown) on the pages of a TOCView. Hovering a tile shows the section's preview; a tap opens
 * the section.
 */
public class TocSubTabsFragment extends FlipboardFragment {
    /** Tiles on a page. */
    private static final int TILES_PER_PAGE = 6;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TOCView toc = new TOCView(getActivity(), null);
        showSections(inflater, toc);
        return toc;
    }

    /**
     * Builds the tiles again when the tab is shown: sections may have come or got their titles.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView is null before onCreateView, so a hint that comes earlier builds nothing here
        // and onCreateView builds instead.
        if (isVisibleToUser && getView() != null) {
            showSections(LayoutInflater.from(getActivity()), (TOCView) getView());
        }
    }

    private void showSections(final LayoutInflater inflater, final TOCView toc) {
        // Clearing first keeps the old pages from piling up on each rebuild.
        toc.removeAllFlippableViews();
        // Copied, so the subList views below rest on a list that later changes to the user's
        // sections do not touch.
        final List<Section> sections = new ArrayList<>(FlipboardManager.instance.user.getSections());
        // Each step starts one page: 14 sections give pages of 6, 6 and 2, with first at 0, 6 and
        // 12.
        for (int first = 0; first < sections.size(); first += TILES_PER_PAGE) {
            final List<Section> onPage = sections.subList(first, Math.min(first + TILES_PER_PAGE, sections.size()));
            FlippingContainer$ChildGenerator generator = new FlippingContainer$ChildGenerator() {
                @Override
                public View createView() {
                    LinearLayout page = new LinearLayout(getActivity());
                    page.setOrientation(LinearLayout.VERTICAL);
                    for (Section section : onPage) {
                        page.addView(createTile(inflater, page, toc, section));
                    }
                    return page;
                }
            };
            // The generator is handed to the container along with a first view it has already
            // made. Each page is appended after the pages already there.
            toc.addFlippableView(toc.getFlippableViews().size(), new FlippingContainer(getActivity(), generator.createView(), generator));
        }
    }

    private View createTile(LayoutInflater inflater, ViewGroup page, final TOCView toc, final Section section) {
        final TextView tile = (TextView) inflater.inflate(R.layout.toc_tile, page, false);
        // A section with no title yet shows its remote id.
        tile.setText(section.getTitle() != null ? section.getTitle() : section.meta.remoteid);
        tile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle usageExtras = new Bundle();
                usageExtras.putString("source", UsageEvent$SectionNavFrom.toc.toString());
                startActivity(section.createIntent(getActivity(), usageExtras));
            }
        });
        // The preview shows the section's first items, so a section not loaded yet loads first.
        final Runnable showPreview = new Runnable() {
            @Override
            public void run() {
                // The check is made when the runnable runs, because the section update or the
                // posted run may finish after the pen has left the tile.
                if (tile.isHovered()) {
                    toc.showSectionPreview(section, tile);
                }
            }
        };
        tile.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                    if (section.items == null) {
                        section.update(showPreview);
                    } else {
                        // Posting runs the preview after this hover event has been handled.
                        v.post(showPreview);
                    }
                }
                // Returning false leaves the hover event to the tile's other handling.
                return false;
            }
        });
        return tile;
    }
}
