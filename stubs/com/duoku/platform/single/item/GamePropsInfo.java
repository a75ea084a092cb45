// Part of the Duoku stand-in (see com.duoku.platform.single.DKPlatform): an item to buy.
package com.duoku.platform.single.item;

public class GamePropsInfo {
    public final String id, price, title, userData;

    public GamePropsInfo(String id, String price, String title, String userData) {
        this.id = id;
        this.price = price;
        this.title = title;
        this.userData = userData;
    }
}
