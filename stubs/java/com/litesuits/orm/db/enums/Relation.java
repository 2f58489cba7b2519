// Stand-in for LiteOrm's Relation: the kind of a @Mapping relation.
package com.litesuits.orm.db.enums;

public enum Relation {
    /**
     * Only OneToOne here; LiteOrm also defines OneToMany, ManyToOne and ManyToMany.
     */
    OneToOne
}
