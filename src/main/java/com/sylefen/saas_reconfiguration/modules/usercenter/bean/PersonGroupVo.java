/*
 * Person group with numeric id, name, logo URL and description. Unlike most of these holders, id,
 * name and description have setters, so code can build or edit an entry; logoUrl has none and
 * stays as filled.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.bean;

/**
 * 人群：id、名称、图标与说明。
 */
public class PersonGroupVo {

    private long id;
    private String name;
    private String logoUrl;
    private String description;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
