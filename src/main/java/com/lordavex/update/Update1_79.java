/*
 * An empty update class with no fields or constructor logic.
 */
package com.lordavex.update;

public class Update1_79 {
}
