package app.event;

/**
 * Does not extend AppEvent; it holds progress out of a maximum that defaults to 100.
 */
public class ProgressInfo {
    public int maxProgress = 100;
    public int progress = 0;

    public ProgressInfo(int maxProgress, int progress) {
        this.maxProgress = maxProgress;
        this.progress = progress;
    }
}
