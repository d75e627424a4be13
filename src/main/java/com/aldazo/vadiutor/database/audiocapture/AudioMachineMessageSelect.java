/*
 * Pairs one AudioMachineMessage with two UI flags, selected and already played, through plain
 * getters and setters.
 */
package com.aldazo.vadiutor.database.audiocapture;

public class AudioMachineMessageSelect {
    private AudioMachineMessage xfTransFreelyMessage;
    private boolean isSelect;
    /**
     * The constructor does not set this, so it starts false until setAlreadyPlayed is called.
     */
    private boolean alreadyPlayed;

    /**
     * The flag comes first in the argument list, then the message.
     */
    public AudioMachineMessageSelect(boolean isSelect, AudioMachineMessage xfTransFreelyMessage) {
        this.isSelect = isSelect;
        this.xfTransFreelyMessage = xfTransFreelyMessage;
    }

    public boolean isAlreadyPlayed() {
        return alreadyPlayed;
    }

    public void setAlreadyPlayed(boolean alreadyPlayed) {
        this.alreadyPlayed = alreadyPlayed;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public AudioMachineMessage getXfTransFreelyMessage() {
        return xfTransFreelyMessage;
    }

    public void setXfTransFreelyMessage(AudioMachineMessage xfTransFreelyMessage) {
        this.xfTransFreelyMessage = xfTransFreelyMessage;
    }
}
