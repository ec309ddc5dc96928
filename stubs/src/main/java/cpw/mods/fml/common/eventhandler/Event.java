package cpw.mods.fml.common.eventhandler;

/** Stand-in of the host (FML): base of every posted event. */
public class Event {

    private boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        canceled = cancel;
    }
}
