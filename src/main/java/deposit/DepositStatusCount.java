package deposit;

import e8.c_2;

import java.io.Serializable;

/**
 * One count per deposit status; any count left unset stays 0.
 */
public class DepositStatusCount implements Serializable {

    @c_2("CREATED")
    private int created;
    @c_2("RECEIVED")
    private int received;
    @c_2("COMPLETED")
    private int completed;
    @c_2("CANCELLED")
    private int cancelled;

    public int getCancelled() {
        return cancelled;
    }

    public int getCompleted() {
        return completed;
    }

    public int getCreated() {
        return created;
    }

    public int getReceived() {
        return received;
    }

}
