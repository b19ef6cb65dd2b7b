/*
 * Fixed set of origins for navigating to an item; constants carry no data.
 */
package flipboard.toolbox.usage;

public enum UsageEvent$FlipItemNavFrom {
        layout, detail, widget, other_app, link_mode, social_card, cover_page, conversation
    }
