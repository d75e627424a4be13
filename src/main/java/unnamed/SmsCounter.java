package unnamed;

/**
 * State of the SMS-code button: op 0 idle, 1 counting down (time = seconds left), 2 sending,
 * 3 and 4 finished sending.
 */
public class SmsCounter {
    private final int op;
    private final int time;

    public SmsCounter(int op, int time) {
        this.op = op;
        this.time = time;
    }

    public int getOp() {
        return op;
    }

    public int getTime() {
        return time;
    }
}
