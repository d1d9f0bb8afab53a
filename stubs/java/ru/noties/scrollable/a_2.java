// Stand-in for the scrollable-header library's content check (ru.noties.scrollable, name as the app
// uses it): tells ScrollableLayout whether its content can still scroll in a direction.
package ru.noties.scrollable;

public interface a_2 {

    /**
     * Whether the content below the header can scroll in this direction, as in
     * View.canScrollVertically: negative asks about scrolling back up toward its top.
     */
    boolean a(int direction);
}
