package flipboard.toolbox.usage;

/**
 * Values of UsageEvent.prod_type: the product that sends the event.
 */
public enum UsageEvent$ProductType {
        app
    }
