package com.app.core.common.event;

/**
 * Asks the registration screen for a fresh image code.
 */
public class RefreshImageCodeEvent {
}
