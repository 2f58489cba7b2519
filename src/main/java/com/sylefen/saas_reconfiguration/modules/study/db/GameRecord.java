/*
 * Maps one row of the game_record table through LiteOrm annotations, with id, user, pass and game
 * columns; only gameId has a getter.
 */
package com.sylefen.saas_reconfiguration.modules.study.db;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * 闯关记录（本地库）：某用户在某闯关（passId）中最近进入的关卡（gameId 存关卡 id）。
 * 闯关详情按 _userId、_passId 查询，按 _id 倒序取最新一条来标记当前位置。
 */
@Table("game_record")
public class GameRecord {

    /**
     * Filled by the database's auto-increment on insert; a newly built object holds 0 here.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    @Column("_id")
    private long id;
    @Column("_userId")
    private String userId;
    @Column("_passId")
    private String passId;
    @Column("_gameId")
    private String gameId;

    public GameRecord() {
    }

    /**
     * Sets the three data columns and leaves id unset, so the key is chosen on insert.
     */
    public GameRecord(String userId, String passId, String gameId) {
        this.userId = userId;
        this.passId = passId;
        this.gameId = gameId;
    }

    public String getGameId() {
        return gameId;
    }
}
