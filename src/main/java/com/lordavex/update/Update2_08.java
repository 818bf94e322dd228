package com.lordavex.update;

/**
 * Update a la version 2.08
 * Its changes are unknown: the original step is not in the source, so this one does nothing.
 */
public class Update2_08 {
}
