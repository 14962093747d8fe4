package com.example.Poster_v1.Helper;

/**
 * A boolean that tells its listener each time it is set.
 */
public class CustomChangeListener {
    private boolean cl;
    private ChangeListener listener;

    public boolean isCl() {
        return cl;
    }

    public void setCl(boolean cl) {
        this.cl = cl;
        listener.onChange();
    }

    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    public interface ChangeListener {
        void onChange();
    }
}
