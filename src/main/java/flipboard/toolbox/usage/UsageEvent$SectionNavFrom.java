/*
 * Fixed set of origins for navigating to a section; the constants are plain identifiers carrying
 * no extra data.
 */
package flipboard.toolbox.usage;

public enum UsageEvent$SectionNavFrom {
        toc, search, section_item, startup, simple_content_guide, fast_section_switcher,
        content_guide, content_guide_brick, layout, pagebox, background, topic_tag,
        samsung_my_magazine,
        tab,
        first_time_startup, notification, profile, conversation
    }
