/*
 * Pair of type and id strings set only by the constructor and read through getters. toString
 * renders, for example, objType:A objId:7.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

public class ObjEventVo {
    private String objType;
    private String objId;

    public ObjEventVo(String objType, String objId) {
        this.objType = objType;
        this.objId = objId;
    }

    @Override
    public String toString() {
        return "objType:" + objType + " objId:" + objId;
    }

    public String getObjType() {
        return objType;
    }

    public String getObjId() {
        return objId;
    }
}
