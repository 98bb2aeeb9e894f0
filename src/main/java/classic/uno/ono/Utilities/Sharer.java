/*
 * Declares a single share action for sharing something from the game.
 */
package classic.uno.ono.Utilities;

public interface Sharer
{
    void share();
}
