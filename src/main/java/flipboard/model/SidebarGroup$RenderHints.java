package flipboard.model;

import java.util.Arrays;
import java.util.Collection;

/**
 * How and where a sidebar group is shown.
 */
public class SidebarGroup$RenderHints {
    /** Page box types that teach a feature rather than show items. */
    public static final Collection<String> EDU_MODULES = Arrays.asList("edu_follow", "edu_flip", "edu_share");

    /** "pagebox", ... */
    public String style;
    /** The kind of page box. */
    public String type;
    /** The feed page at or after which it is shown. */
    public int pageIndex;
}
