package com.lordavex.update;

/**
 * Update a la version 1.61
 * Its changes are unknown: the original step is not in the source, so this one does nothing.
 */
public class Update1_61 {
}
