// Stand-in for the scrollable-header library's content check (ru.noties.scrollable, name as the app calls
// it): whether the content can still scroll.

package ru.noties.scrollable;

public interface CanScrollVerticallyDelegate {

    boolean canScrollVertically(int direction);
}
