/*
 * Declares no fields of its own, only a serialVersionUID fixed at 1 so that id does not follow
 * class edits.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

/**
 * 能力分类树的顶层节点：与子节点同形（competencyId、competencyName、smallIcon、
 * subCompetency4SearchLs），故沿用 SubCompetency4SearchLsVo 的字段。
 */
public class Competency4SearchLsVo extends SubCompetency4SearchLsVo {

    private static final long serialVersionUID = 1L;
}
