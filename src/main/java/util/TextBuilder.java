package util;

/**
 * Starts a StringBuilder with the given text, for the toString() methods of the models.
 */
public final class TextBuilder {
    private TextBuilder() {
    }

    public static StringBuilder start(String text) {
        return new StringBuilder(text);
    }
}
