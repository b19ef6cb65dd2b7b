package flipboard.model;

/**
 * One count shown about an item, e.g. type "readers", value "12", displayName "readers".
 */
public class Metric {
    public String type;
    public String value;
    public String displayName;
}
