/*
 * Declares an empty final class that has no fields or methods.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.offline;

public final class OfflineSync {
}
