package flipboard.service;

/**
 * A stored object: its row id and the table it lives in.
 */
public interface DatabaseRow {
    int getDatabaseId();

    String getTableName();
}
