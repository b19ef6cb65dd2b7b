package flipboard.gui.section;

import flipboard.model.FeedItem;
import flipboard.model.SectionPageTemplate;
import flipboard.service.FLAdManager$AdAsset;
import flipboard.service.Section;

/**
 * A page holding one ad, with the creative picked for it.
 */
public class Group$AdGroup extends Group {
    public final FLAdManager$AdAsset asset;

    public Group$AdGroup(Section section, SectionPageTemplate template, FeedItem adItem, FLAdManager$AdAsset asset) {
        super(section, template, adItem, Group$Type.AD);
        this.asset = asset;
    }
}
