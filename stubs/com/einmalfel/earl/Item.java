// Stand-in for the earl RSS/Atom parser's com.einmalfel.earl.Item (earl is not served to this build):
// one parsed news item (an RSS <item> or an Atom <entry>). Members absent from the feed are null.
package com.einmalfel.earl;

public class Item {

    private final String title;
    private final String description;
    private final String link;
    private final String imageLink;

    Item(String title, String description, String link, String imageLink) {
        this.title = title;
        this.description = description;
        this.link = link;
        this.imageLink = imageLink;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public String getImageLink() {
        return imageLink;
    }
}
