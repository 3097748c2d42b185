// Stand-in for the earl RSS/Atom parser's com.einmalfel.earl.Feed (earl is not served to this build):
// a parsed feed and its items, in document order.
package com.einmalfel.earl;

import java.util.List;

public class Feed {

    private final List<Item> items;

    Feed(List<Item> items) {
        this.items = items;
    }

    public List<? extends Item> getItems() {
        return items;
    }
}
