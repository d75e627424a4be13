/*
 * Records one run of the same delimiter character met while parsing inline Markdown, with its node
 * and whether it may open or close a span, and links it to neighbouring runs through previous and
 * next.
 */
package unnamed;

import org.commonmark.node.Node;

public class DelimiterRun implements org.commonmark.parser.delimiter.DelimiterRun {

    public final Node node;
    public final char delimiterChar;
    /**
     * Both lengths start at one character and are public and mutable, so whoever builds the run
     * sets the real counts.
     */
    public int length = 1;
    public final boolean canOpen;
    public final boolean canClose;
    public DelimiterRun previous;
    /**
     * Not set by the constructor, so it stays null unless assigned later.
     */
    public DelimiterRun next;
    public int originalLength = 1;

    public DelimiterRun(Node node, char delimiterChar, boolean canOpen, boolean canClose, DelimiterRun previous) {
        this.node = node;
        this.delimiterChar = delimiterChar;
        this.canOpen = canOpen;
        this.canClose = canClose;
        this.previous = previous;
    }

    @Override
    public boolean canOpen() {
        return canOpen;
    }

    @Override
    public boolean canClose() {
        return canClose;
    }

    @Override
    public int length() {
        return length;
    }

    @Override
    public int originalLength() {
        return originalLength;
    }
}
