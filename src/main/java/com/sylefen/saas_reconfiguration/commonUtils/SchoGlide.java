/*
 * Declares a final class that adds no members to its superclass.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

public final class SchoGlide extends com.bumptech.glide.d.a_2 {
}
