package flipboard.model;

import java.util.List;

/**
 * The content of services.json: every service the app knows.
 */
public class ConfigServices {
    public List<ConfigService> services;
}
