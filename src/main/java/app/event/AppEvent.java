/*
 * Abstract base with no members; most event types in this package extend it.
 */
package app.event;

public abstract class AppEvent {
    // 给事件的基类
}
