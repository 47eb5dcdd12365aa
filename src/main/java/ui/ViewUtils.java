package ui;

/**
 * Shared instance, created by the first app.flatbuffers.Table.
 */
public final class ViewUtils {
    public static ViewUtils instance;
}
