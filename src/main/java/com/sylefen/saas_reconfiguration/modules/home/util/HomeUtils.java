/*
 * Declares an empty final class that has no fields or methods.
 */
package com.sylefen.saas_reconfiguration.modules.home.util;

public final class HomeUtils {
}
