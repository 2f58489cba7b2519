package com.sylefen.saas_reconfiguration.modules.base.view.CommentWidget;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * An unsent comment, kept in DbHelper's database under the comment widget's draft key; saving
 * again under the same key replaces it.
 */
@Table(name = "comment_draft")
public class DraftDBVo {
    /**
     * The draft key is the primary key, so each key holds at most one draft.
     */
    @Id(column = "draftKey")
    private String draftKey;
    private String content;

    public DraftDBVo() {
    }

    public DraftDBVo(String draftKey, String content) {
        this.draftKey = draftKey;
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
