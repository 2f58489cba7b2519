/*
 * Declares an empty class with no fields or methods.
 */
package com.sylefen.saas_reconfiguration.modules.base.holder;

public final class EmptyHolder {}
