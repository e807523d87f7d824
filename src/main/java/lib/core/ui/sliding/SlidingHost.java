package lib.core.ui.sliding;

/**
 * Marks an activity whose content is closed by a sideways swipe through a SlidingHelper.
 */
public interface SlidingHost {
}
