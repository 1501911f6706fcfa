/*
 * Declares a final class that has no fields, methods or behavior.
 */
package github.nisrulz.lantern;

public final class Utils {}
