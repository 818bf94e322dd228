/*
 * Subclasses Facmes1 without adding members, so its fields and constructor behaviour are
 * identical.
 */
package com.lordavex.fd;

public class Facmes1Cot extends Facmes1 {
}
