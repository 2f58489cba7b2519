/*
 * Game list entry holding id, name, image and description, all as strings; the id is text, not a
 * number, and no method here sets any field.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

/**
 * 闯关游戏列表项。
 */
public class GameVo {

    private String gameId;
    private String name;
    private String image;
    private String description;

    public String getGameId() {
        return gameId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }
}
