/*
 * Empty, instantiable class with no members; the font test passes a fresh instance.
 */
package app.shared;

public class SourceProvider {
}
