/*
 * Holds a timespan, a type, a hint and a selected flag with plain getters and setters. It is
 * Serializable, so it can travel as a Bundle or Intent extra.
 */
package com.ralmerex.argun_en.app_modules.module_home.item;

import java.io.Serializable;

/**
 * A game length to choose (minutes), or the length the room sent (seconds).
 */
public class TimeSpanItem implements Serializable {
    /**
     * No conversion happens here; the reader must know which unit the value came in.
     */
    private int timespan;
    private int type;
    private String hint;
    private boolean selected;

    public int getTimespan() {
        return timespan;
    }

    public void setTimespan(int timespan) {
        this.timespan = timespan;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
