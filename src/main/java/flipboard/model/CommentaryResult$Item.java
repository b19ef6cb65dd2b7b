package flipboard.model;

import java.util.List;

/**
 * The social counts of one item.
 */
public class CommentaryResult$Item {
    public int commentCount;
    public int likeCount;
    public int shareCount;
    public List<Metric> profileMetrics;
}
