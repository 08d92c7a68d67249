// Stand-in for Adjust's log levels (see Adjust).
package com.adjust.sdk;

/**
 * Only VERBOSE exists here; Adjust's LogLevel also has DEBUG, INFO, WARN, ERROR and ASSERT.
 */
public enum LogLevel { VERBOSE }
