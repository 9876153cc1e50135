package com.mirelor.game.bean;

import java.io.Serializable;

/**
 * One card of the collect-card grid. type is the adapter slot (1 white, 2 blue, 3 diamond,
 * 4 purple); resId is the local picture shown until imgUrl holds the collected card's picture.
 */
public class GameCardBean implements Serializable {

    private int type;
    private int resId;
    private String imgUrl;

    public GameCardBean(int type, int resId) {
        this.type = type;
        this.resId = resId;
    }

    public int getType() {
        return type;
    }

    public int getResId() {
        return resId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
