// Stand-in for LiteOrm's AssignType: how a primary key gets its value.
package com.litesuits.orm.db.enums;

public enum AssignType {
    /** The entity sets the key itself. */
    BY_MYSELF,
    /** The database assigns a numeric key on insert while the field is 0/null. */
    AUTO_INCREMENT
}
