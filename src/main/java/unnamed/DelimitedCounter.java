/*
 * Parse context that carries a delimiter and a counter, both taken from the ParserConfig at
 * construction; increaseCounter adds one to the counter, which callers can also write directly.
 */
package unnamed;

public class DelimitedCounter extends ParseContext {
    public int counter;
    public final char delimiter;

    public DelimitedCounter(ParseContext parseContext, ParserConfig cfg) {
        super(parseContext);
        this.delimiter = cfg.getDelimiter();
        this.counter = cfg.getStartNumber();
    }

    public int getCounter() {
        return counter;
    }

    public char getDelimiter() {
        return delimiter;
    }

    public void increaseCounter() {
        counter++;
    }
}
