/*
 * A final class that declares no members or constants.
 */
package com.sylefen.saas_reconfiguration.modules.study.model;

public final class StudyConstants {
}
